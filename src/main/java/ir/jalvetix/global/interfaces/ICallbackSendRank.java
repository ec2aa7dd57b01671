/*
 * Receives the rank submission response; RankService passes null on failure.
 */
package ir.jalvetix.global.interfaces;

import ir.jalvetix.global.model.ResponseRank;

public interface ICallbackSendRank {
    public void onCallbackRank(ResponseRank responseRank);
}
