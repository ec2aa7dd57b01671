/*
 * Gson type token for deserializing JSON into a list of loyalty levels.
 */
package com.dalrorix.app.room.converter

import com.google.gson.reflect.TypeToken
import com.dalrorix.app.room.entity.LoyaltyScoreMilestone

class LevelItemsListType : TypeToken<List<LoyaltyScoreMilestone.Level>>()
