/*
 * Holds the profile edit screen's state. The profile field is a Room LiveData over the
 * user_profile table that re-runs getUser off the main thread whenever that table changes, so a
 * write by refreshProfile reaches getProfileFromDb's observers with no further call. updateProfile
 * and checkPhoneVerify post the server's reply, or an error, to their own LiveData. refreshProfile
 * posts nothing and only writes the merged profile back to the database.
 */
package com.dalrorix.app.global.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.global.model.UserProfileResponse
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.global.repository.model.IndraError
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.user.ProfileInfo
import com.dalrorix.app.helper.retrofit.model.verify.PhoneVerifyResponse
import com.dalrorix.app.helper.retrofit.service.ProfileService
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.room.entity.UserProfile
import retrofit2.Call
import retrofit2.Response

/**
 * The profile edit's data: the stored profile (kept up to date), the edit's reply, and whether the
 * phone number is verified. refreshProfile stores the profile the server holds now.
 */
class EditProfileViewModel : ViewModel() {

    private val db = AppDatabase.getInstance()
    /**
     * The false argument means each re-read runs outside a transaction. The query runs while the
     * LiveData has active observers.
     */
    private val profile: LiveData<UserProfile?> =
        db.invalidationTracker.createLiveData(arrayOf("user_profile"), false) { db.userDao().getUser() }
    private val updateProfile = MutableLiveData<DataWrapper<UserProfileResponse>>()
    private val phoneVerify = MutableLiveData<DataWrapper<PhoneVerifyResponse>>()

    /**
     * A getter, so RetrofitClient's create is called again on every access instead of keeping one
     * service.
     */
    private val service get() = RetrofitClient.getInstance().create(ProfileService::class.java)

    fun getProfileFromDb(): LiveData<UserProfile?> = profile

    fun getUpdateProfileLiveData(): LiveData<DataWrapper<UserProfileResponse>> = updateProfile

    fun getPhoneVerifyLiveData(): LiveData<DataWrapper<PhoneVerifyResponse>> = phoneVerify

    /** A reply the server refused still reaches the screen, with its error. */
    fun updateProfile(body: ProfileInfo) {
        service.updateProfile(body).enqueue(object : ApiCallback<UserProfileResponse>() {
            override fun onResponse(call: Call<UserProfileResponse>, response: Response<UserProfileResponse>, message: String) {
                // An empty body is turned into a response whose error carries the message. The
                // observer therefore gets a data wrapper here, while a transport failure still
                // arrives as an exception wrapper.
                updateProfile.postValue(DataWrapper(response.body() ?: refused(message)))
            }

            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable, message: String) {
                updateProfile.postValue(DataWrapper(Exception(t), message))
            }
        })
    }

    fun checkPhoneVerify() {
        // The phone is read from the stored profile at the moment of the call. With no stored
        // profile, null is sent.
        service.checkPhoneVerify(db.userDao().getUser()?.phone).enqueue(object : ApiCallback<PhoneVerifyResponse>() {
            override fun onResponse(call: Call<PhoneVerifyResponse>, response: Response<PhoneVerifyResponse>, message: String) {
                // Unlike updateProfile, an empty body here becomes an exception wrapper that
                // carries the message.
                phoneVerify.postValue(response.body()?.let { DataWrapper(it) } ?: DataWrapper(Exception(message), message))
            }

            override fun onFailure(call: Call<PhoneVerifyResponse>, t: Throwable, message: String) {
                phoneVerify.postValue(DataWrapper(Exception(t), message))
            }
        })
    }

    /** Stores the server's profile over the one kept, keeping what it doesn't name. */
    fun refreshProfile() {
        service.getProfile(db.userDao().getUser()?.phone).enqueue(object : ApiCallback<UserProfileResponse>() {
            override fun onResponse(call: Call<UserProfileResponse>, response: Response<UserProfileResponse>, message: String) {
                // Nothing is written when the reply is empty or unsuccessful, or when there is no
                // stored profile to merge into.
                val fresh = response.body()?.takeIf { it.isSuccess }?.result ?: return
                val kept = db.userDao().getUser() ?: return
                // Each field takes the server's value only when it is non-null. For example, a
                // reply with email null keeps the stored email, but a reply with an empty email
                // overwrites it.
                kept.namePersian = fresh.namePersian ?: kept.namePersian
                kept.lastNamePersian = fresh.lastNamePersian ?: kept.lastNamePersian
                kept.birthDate = fresh.birthDate ?: kept.birthDate
                kept.gender = fresh.gender ?: kept.gender
                kept.nationalNumber = fresh.nationalNumber ?: kept.nationalNumber
                kept.email = fresh.email ?: kept.email
                // Writing to user_profile invalidates the table, so the profile LiveData re-reads
                // the merged row.
                db.userDao().insert(kept)
            }

            // On failure the stored profile is left unchanged and nothing is posted.
            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable, message: String) {}
        })
    }

    private fun refused(message: String) = UserProfileResponse().apply { error = IndraError().apply { setMessage(message) } }
}
