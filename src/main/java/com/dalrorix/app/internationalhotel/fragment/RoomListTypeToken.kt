/*
 * Captures List<Room> as a full generic type so Gson can deserialize room lists.
 */
package com.dalrorix.app.internationalhotel.fragment

import com.google.gson.reflect.TypeToken
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room

class RoomListTypeToken : TypeToken<List<Room>>() {}
