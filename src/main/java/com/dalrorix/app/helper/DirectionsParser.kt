package com.dalrorix.app.helper

import org.json.JSONObject

/**
 * Reads the points of each route of a directions reply: for each route, the decoded polylines of
 * its legs' steps in order, each point a map of "lat" and "lng".
 */
class DirectionsParser {

    fun parse(json: JSONObject): List<List<HashMap<String, String>>> {
        val routes = ArrayList<List<HashMap<String, String>>>()
        val jsonRoutes = json.getJSONArray("routes")
        for (i in 0 until jsonRoutes.length()) {
            val path = ArrayList<HashMap<String, String>>()
            val legs = jsonRoutes.getJSONObject(i).getJSONArray("legs")
            for (j in 0 until legs.length()) {
                val steps = legs.getJSONObject(j).getJSONArray("steps")
                for (k in 0 until steps.length()) {
                    decode(steps.getJSONObject(k).getJSONObject("polyline").getString("points")).forEach { (lat, lng) ->
                        path.add(hashMapOf("lat" to lat.toString(), "lng" to lng.toString()))
                    }
                }
            }
            routes.add(path)
        }
        return routes
    }

    /** An encoded polyline's points: each coordinate a delta of 1e-5 degrees in 5-bit chunks. */
    private fun decode(encoded: String): List<Pair<Double, Double>> {
        val points = ArrayList<Pair<Double, Double>>()
        var index = 0
        var lat = 0
        var lng = 0
        fun next(): Int {
            var result = 0
            var shift = 0
            var chunk: Int
            do {
                chunk = encoded[index++].code - 63
                result = result or ((chunk and 0x1f) shl shift)
                shift += 5
            } while (chunk >= 0x20)
            return if (result and 1 != 0) (result shr 1).inv() else result shr 1
        }
        while (index < encoded.length) {
            lat += next()
            lng += next()
            points.add(Pair(lat / 1e5, lng / 1e5))
        }
        return points
    }
}
