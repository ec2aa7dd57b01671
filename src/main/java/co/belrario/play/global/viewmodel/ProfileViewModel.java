/*
 * Holds LiveData for three profile reads from the ProfileRepository singleton (the stored user, a
 * cached profile, and a profile fetched with a ProfileRequest), plus fixed display strings. The
 * labels and titles are read from string resources once in the constructor, so they use the locale
 * current at creation. Each load call replaces its field with a new LiveData from the repository.
 */
package co.belrario.play.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import co.belrario.play.global.repository.ProfileRepository;
import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.global.model.UserProfileResponse;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.request.login.ProfileRequest;
import co.belrario.play.room.entity.ProfileEntity;
import co.belrario.play.room.entity.UserEntity;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileViewModel extends AndroidViewModel {

    private LiveData<DataWrapper<UserEntity>> profileLiveData;
    private LiveData<DataWrapper<ProfileEntity>> cachedProfile;
    private LiveData<DataWrapper<UserProfileResponse>> userProfile;

    /**
     * Filled in a fixed order (email, phone, sex, national code, birthday), so callers can index
     * it by position; it holds five entries after construction.
     */
    private List<String> fieldLabels = new ArrayList<>();
    /**
     * Index 0 holds the ms title and index 1 the mr title.
     */
    private String[] titles = new String[2];


    public ProfileViewModel(@NonNull Application application) {
        super(application);
        addFieldLabels();
        addTitles();
    }

    public LiveData<DataWrapper<UserEntity>> loadProfile() {
        profileLiveData = ProfileRepository.getInstance().getUser();
        return profileLiveData;
    }

    public LiveData<DataWrapper<UserProfileResponse>> fetchProfile(ProfileRequest profileRequest) {
        userProfile = ProfileRepository.getInstance().getUserProfile(profileRequest);
        return userProfile;
    }

    public LiveData<DataWrapper<ProfileEntity>> loadCachedProfile() {
        cachedProfile = ProfileRepository.getInstance().getProfile();
        return cachedProfile;
    }

    private void addFieldLabels() {
        // Reads from the global application context rather than the Application passed to the
        // constructor.
        fieldLabels.add(GlobalApplication.getAppContext().getString(R.string.email_with_equal));
        fieldLabels.add(GlobalApplication.getAppContext().getString(R.string.phone_with_equal));
        fieldLabels.add(GlobalApplication.getAppContext().getString(R.string.sex_with_equal));
        fieldLabels.add(GlobalApplication.getAppContext().getString(R.string.national_code_with_equal));
        fieldLabels.add(GlobalApplication.getAppContext().getString(R.string.birthday_with_equal));
    }

    private void addTitles() {
        titles[0] = GlobalApplication.getAppContext().getString(R.string.ms);
        titles[1] = GlobalApplication.getAppContext().getString(R.string.mr);
    }

    public List<String> getFieldLabels() {
        // Returns the internal list itself, so a caller that modifies it changes the labels that
        // every later caller sees.
        return fieldLabels;
    }

    public String[] getTitles() {
        return titles;
    }
}
