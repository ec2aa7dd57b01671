/*
 * Loads the user profile, updates it and reads its cached copy, all through the ProfileRepository
 * singleton. It also prepares the localized labels used when profile fields are missing, plus the
 * two gender titles. These strings are resolved once in the constructor from GlobalApplication's
 * context, not from the Application passed in, so they keep the locale that was active when the
 * view model was created.
 */
package ir.jalvetix.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import ir.jalvetix.R;
import ir.jalvetix.global.repository.ProfileRepository;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.global.model.UserProfileResponse;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.room.entity.CachedProfileEntity;
import ir.jalvetix.room.entity.UserEntity;
import ir.jalvetix.helper.retrofit.model.profile.ProfileUpdateRequest;

import java.util.ArrayList;
import java.util.List;

public class ProfileViewModel extends AndroidViewModel {

    private LiveData<DataWrapper<UserEntity>>              profileData;
    private LiveData<DataWrapper<UserProfileResponse>>     updatedProfileData;
    private LiveData<DataWrapper<CachedProfileEntity>>     cachedData;

    private List<String> missingFieldLabels = new ArrayList<>();
    private String[] genderTitles = new String[2];

    public ProfileViewModel(@NonNull Application application) {
        super(application);
        initFieldLabels();
        initGenderTitles();
    }

    /**
     * Each load or update asks the repository for a new LiveData and overwrites the field, so
     * observers of an earlier call stay attached to the old stream.
     */
    public LiveData<DataWrapper<UserEntity>> loadProfile() {
        profileData = ProfileRepository.getInstance().loadProfile();
        return profileData;
    }

    public LiveData<DataWrapper<UserProfileResponse>> updateProfile(ProfileUpdateRequest request) {
        updatedProfileData = ProfileRepository.getInstance().updateProfile(request);
        return updatedProfileData;
    }

    public LiveData<DataWrapper<CachedProfileEntity>> loadCachedData() {
        cachedData = ProfileRepository.getInstance().loadCachedData();
        return cachedData;
    }

    /**
     * Order matters to callers indexing the list: 0 email, 1 phone, 2 sex, 3 national code, 4
     * birthday.
     */
    private void initFieldLabels() {
        missingFieldLabels.add(GlobalApplication.getAppContext().getString(R.string.email_with_equal));
        missingFieldLabels.add(GlobalApplication.getAppContext().getString(R.string.phone_with_equal));
        missingFieldLabels.add(GlobalApplication.getAppContext().getString(R.string.sex_with_equal));
        missingFieldLabels.add(GlobalApplication.getAppContext().getString(R.string.national_code_with_equal));
        missingFieldLabels.add(GlobalApplication.getAppContext().getString(R.string.birthday_with_equal));
    }

    /**
     * Index 0 holds the ms title and index 1 the mr title.
     */
    private void initGenderTitles() {
        genderTitles[0] = GlobalApplication.getAppContext().getString(R.string.ms);
        genderTitles[1] = GlobalApplication.getAppContext().getString(R.string.mr);
    }

    /**
     * Returns the internal list itself, not a copy, so changes made by a caller show up in later
     * reads; the same holds for the gender array.
     */
    public List<String> getMissingFieldLabels() {
        return missingFieldLabels;
    }

    public String[] getGenderTitles() {
        return genderTitles;
    }

}
