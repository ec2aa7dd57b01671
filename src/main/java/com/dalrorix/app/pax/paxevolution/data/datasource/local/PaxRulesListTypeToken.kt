/*
 * Subclassing TypeToken keeps the full generic type List<Pair<OrderSource, PaxRulesEntity>> at
 * runtime, so Gson can deserialize it despite type erasure.
 */
package com.dalrorix.app.pax.paxevolution.data.datasource.local

import com.google.gson.reflect.TypeToken
import com.dalrorix.app.pax.paxevolution.data.entity.PaxRulesEntity
import com.dalrorix.app.order.presenter.model.navigation.OrderSource

class PaxRulesListTypeToken : TypeToken<List<Pair<OrderSource, PaxRulesEntity>>>()
