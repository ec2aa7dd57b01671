package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.global.repository.model.LoyaltyScoreHistoriesResponse;
import com.dalrorix.app.room.entity.LoyaltyScoreMilestone;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The signed-in user's loyalty scores: the level reached with its milestones, and the score history page by page. */
public interface LoyaltyService {

    @GET("api/v1/loyalty/milestone")
    Call<LoyaltyScoreMilestone> getMilestone();

    @GET("api/v1/loyalty/histories")
    Call<LoyaltyScoreHistoriesResponse> getHistories(@Query("pageSize") int pageSize, @Query("pageNumber") int pageNumber);
}
