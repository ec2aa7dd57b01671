/*
 * Receives the parsed airline rank; AirlineRankService passes null on failure.
 */
package ir.jalvetix.global.interfaces;

import ir.jalvetix.global.model.ResponseAirlineRank;

public interface ICallbackAirlineRank {
    public void onCallbackAirlineRank(ResponseAirlineRank responseAirlineRank);
}
