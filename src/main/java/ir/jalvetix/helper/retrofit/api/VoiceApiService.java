package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.helper.retrofit.model.voice.VoiceConfigResponse;
import ir.jalvetix.helper.retrofit.model.voice.VoiceRecognitionResponse;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The voice search API: its config (the token) for the user and password, and the recognition of
 * a product's search.
 */
public interface VoiceApiService {

    @Multipart
    @POST("api/v1/voice/recognition")
    Call<VoiceRecognitionResponse> getVoiceRecognition(@Header("Authorization") String authToken, @Part("businessType") RequestBody businessType);

    @Multipart
    @POST("api/v1/voice/config")
    Call<VoiceConfigResponse> getVoiceConfig(@Part("username") RequestBody username, @Part("password") RequestBody password);
}
