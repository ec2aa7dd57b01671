/*
 * Gson type token for deserializing JSON into a list of hotel rooms.
 */
package com.dalrorix.app.room.converter

import com.google.gson.reflect.TypeToken
import hotelroom.HotelRoom

class HotelRoomListType : TypeToken<List<HotelRoom>>()
