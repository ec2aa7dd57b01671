/*
 * Lazily created singleton over ApiService and the Room AppDatabase. loadProfile fetches the
 * profile and, in its mapping step, writes the user into the user profile table before posting it.
 * loadCachedData reads that stored row back and converts it, while updateProfile only sends the
 * change and stores nothing.
 */
package ir.jalvetix.global.repository;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;
import com.google.gson.Gson;

import ir.jalvetix.global.model.UserProfileResponse;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.helper.retrofit.model.profile.ProfileUpdateRequest;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.room.entity.CachedProfileEntity;
import ir.jalvetix.room.entity.UserEntity;

/**
 * The signed-in user's profile: from the server (kept on the device as it comes), updated, or as
 * last kept on the device.
 */
public class ProfileRepository {

    private static ProfileRepository instance;

    public static synchronized ProfileRepository getInstance() {
        if (instance == null) {
            instance = new ProfileRepository();
        }
        return instance;
    }

    private ApiService api() {
        return RetrofitApi.getInstance().createService(ApiService.class);
    }

    public LiveData<DataWrapper<UserEntity>> loadProfile() {
        return ApiLiveData.enqueue(api().getUserProfile(), new Function<UserProfileResponse, UserEntity>() {
            @Override
            public UserEntity apply(UserProfileResponse reply) {
                // A null reply or a null result posts null data and stores nothing.
                UserEntity user = reply == null ? null : reply.getResult();
                if (user != null)
                    AppDatabase.getInstance().getUserProfileDao().insert(user);
                return user;
            }
        });
    }

    public LiveData<DataWrapper<UserProfileResponse>> updateProfile(ProfileUpdateRequest request) {
        return ApiLiveData.enqueue(api().updateProfile(request));
    }

    /**
     * The DAO read happens on the calling thread. postValue then delivers the ready value on a
     * later main-thread pass, not during this call.
     */
    public LiveData<DataWrapper<CachedProfileEntity>> loadCachedData() {
        MutableLiveData<DataWrapper<CachedProfileEntity>> data = new MutableLiveData<>();
        UserEntity user = AppDatabase.getInstance().getUserProfileDao().getUser();
        Gson gson = new Gson();
        // Converts UserEntity to CachedProfileEntity by serialising to JSON and parsing it back,
        // so only fields with matching names carry over.
        data.postValue(new DataWrapper<>(user == null ? null : gson.fromJson(gson.toJson(user), CachedProfileEntity.class)));
        return data;
    }
}
