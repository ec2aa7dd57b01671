/*
 * Holds fixed cache directories for ticket and voucher files and resolves the service base URLs.
 * The directory constants are computed when the class loads, from GlobalApplication.b's external
 * cache directory. That object and that directory must therefore be available before any member
 * here is first used. getBaseUrl reads the saved AppConfig JSON, republishes it through
 * ConfigHolder's data and live data, and returns its getIndraBaseUrl value or a fixed fallback.
 */
package app.startup;

import android.text.TextUtils;

import com.dalrorix.app.global.repository.model.Configure;
import com.dalrorix.app.global.repository.model.DataWrapper;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.splash.data.entity.ConfigureEntity;

import app.json.JsonConverter;
import app.prefs.PrefsHolder;

public final class AppPaths {

    /**
     * Each constant is set once as the external cache path followed by /TravelApp/ and a
     * subfolder. The trailing slash lets callers append a file name directly.
     */
    public static final String domesticFlightCacheDir =
            GlobalApplication.b.getExternalCacheDir()
                    .getAbsolutePath() + "/TravelApp/DomesticFlightTicket/";

    public static final String domesticTrainCacheDir =
            GlobalApplication.b.getExternalCacheDir()
                    .getAbsolutePath() + "/TravelApp/DomesticTrainTicket/";

    public static final String internationalFlightCacheDir =
            GlobalApplication.b.getExternalCacheDir()
                    .getAbsolutePath() + "/TravelApp/InternationalFlightTicket/";

    public static final String hotelVoucherCacheDir =
            GlobalApplication.b.getExternalCacheDir()
                    .getAbsolutePath() + "/TravelApp/HotelVoucher/";

    public static final String domesticBusCacheDir =
            GlobalApplication.b.getExternalCacheDir()
                    .getAbsolutePath() + "/TravelApp/DomesticBus/";

    public static final String trainPackageCacheDir =
            GlobalApplication.b.getExternalCacheDir()
                    .getAbsolutePath() + "/TravelApp/TrainPackageTicket/";

    public static final String tourCacheDir =
            GlobalApplication.b.getExternalCacheDir()
                    .getAbsolutePath() + "/TravelApp/Tour/";

    public static final String unknownCacheDir =
            GlobalApplication.b.getExternalCacheDir()
                    .getAbsolutePath() + "/TravelApp/unknown/";

    /**
     * As a side effect, this refreshes ConfigHolder each time a saved configuration exists, so
     * callers also trigger a live-data update.
     */
    public static String getBaseUrl() {
        String baseUrl;
        Configure configure;
        ConfigHolder configHolder = ConfigHolder.getInstance();
        // The holder and live data change only when AppConfig is stored. Otherwise an empty
        // Configure is used and ConfigHolder keeps whatever it held.
        if (PrefsHolder.getPreferences().getString("AppConfig", null)
                != null) {
            configure = new JsonConverter().fromJson(Configure.class, PrefsHolder
                    .getPreferences().getString("AppConfig", null));
            // The parsed Configure is nested as data, then result, then configs inside a new
            // wrapper, which replaces any earlier holder data.
            configHolder.data = new DataWrapper<>(
                    new ConfigureEntity());
            configHolder.data.getData().setResult(
                    new ConfigureEntity.ConfigRootData());
            configHolder.data.getData().getResult().setConfigs(configure);
            // A second caller before delivery only replaces the pending value.
            configHolder.liveData.postValue(configHolder.data);
        } else
            configure = new Configure();
        baseUrl = configure.getIndraBaseUrl();
        // TextUtils.isEmpty already treats null as empty. A missing URL and a "" URL both fall
        // back to the fixed address.
        if (baseUrl == null || TextUtils.isEmpty(baseUrl))
            baseUrl =
                    "https://analytics.example/";
        return baseUrl;
    }

    /** The API's address: the one "BASE_URL" setting (the web app's address when it is not set). */
    public static String getApiBaseUrl() {
        return RetrofitClient.baseUrl();
    }

}
