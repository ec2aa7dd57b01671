/*
 * Lazily created singleton that fetches the app config with Retrofit and caches the last good
 * reply. fetchIndraConfigure posts one DataWrapper per call. On success it replaces configure and
 * updateInfo, which the getters then return; before any successful fetch they return the empty
 * objects made at construction.
 */
package ir.jalvetix.global.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;
import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.AppConfigStatus;
import ir.jalvetix.global.model.Configure;
import ir.jalvetix.global.model.IndraConfigure;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The server's config for the app: fetched on each call, kept for the screens that read it. The
 * reply's HTTP status tells its AppConfigStatus (426 force update, 423 blocked user, 200 OK).
 */
public class ConfigManager {

    /** The application's id on the config server. */
    private static final int APP_ID = 284;

    private static ConfigManager instance;

    /**
     * These start as empty objects so the getters never return null before a fetch succeeds. Each
     * good reply replaces them rather than merging into them.
     */
    private Configure configure = new Configure();
    private IndraConfigure.ConfigRootData updateInfo = new IndraConfigure.ConfigRootData();

    interface ConfigApi {
        @GET("api/v1/devices/mobile/{appId}/configs")
        Call<IndraConfigure> fetchConfig(@Path("appId") int appId);
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public LiveData<DataWrapper<IndraConfigure>> fetchIndraConfigure() {
        final MutableLiveData<DataWrapper<IndraConfigure>> data = new MutableLiveData<>();
        RetrofitApi.getInstance().createService(ConfigApi.class).fetchConfig(APP_ID).enqueue(new Callback<IndraConfigure>() {
            @Override
            public void onResponse(Call<IndraConfigure> call, Response<IndraConfigure> response) {
                IndraConfigure result = response.body();
                // Non-2xx replies such as 426 or 423 leave body() null, so the error body is
                // parsed with Gson as the same IndraConfigure shape. A parse failure is ignored
                // and result stays null.
                if (result == null && response.errorBody() != null) {
                    try {
                        result = new Gson().fromJson(response.errorBody().charStream(), IndraConfigure.class);
                    } catch (RuntimeException ignore) {
                    }
                }
                AppConfigStatus status = null;
                // Maps the HTTP code to its AppConfigStatus. The loop does not break, so if two
                // values shared a code the last would win. A code that none of them has, such as
                // 500, leaves status null.
                for (AppConfigStatus value : AppConfigStatus.values()) {
                    if (value.getValue() == response.code()) {
                        status = value;
                    }
                }
                // Either no parsable reply or an unknown status gives an error wrapper with the
                // network message, and the cached config is left as it was.
                if (result == null || status == null) {
                    data.postValue(new DataWrapper<IndraConfigure>(new Exception("HTTP " + response.code()), networkMessage()));
                    return;
                }
                // Sets the status derived from the HTTP code on the reply's root data, then caches
                // its configs and the root data itself.
                result.getResult().setAppConfigStatus(status);
                configure = result.getResult().getConfigs();
                updateInfo = result.getResult();
                data.postValue(new DataWrapper<>(result));
            }

            @Override
            public void onFailure(Call<IndraConfigure> call, Throwable t) {
                data.postValue(new DataWrapper<IndraConfigure>(new Exception(t), networkMessage()));
            }
        });
        return data;
    }

    /**
     * Returns the same cached Configure as getConfigure and getConfig.
     */
    public Configure getAppConfig() {
        return getConfigure();
    }

    public Configure getConfigure() {
        return configure;
    }

    /** The last config reply's update offer: whether a newer version exists, and its message. */
    public IndraConfigure.ConfigRootData getUpdateInfo() {
        return updateInfo;
    }

    private static String networkMessage() {
        return GlobalApplication.getAppContext().getString(R.string.failed_message_check_your_network);
    }

    /** The same config, as the bus screens ask for it. */
    public Configure getConfig() {
        return getConfigure();
    }
}
