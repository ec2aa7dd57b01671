package com.dalrorix.app.splash;

import android.text.TextUtils;

import app.prefs.PrefsHolder;

import com.dalrorix.app.global.repository.model.Configure;
import com.dalrorix.app.splash.domain.model.AppUpdateInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The config the start fetched and stored (the "AppConfig" preference), for the native screens:
 * null until a config has been stored. The stored text is read again when it changes.
 */
public final class ConfigureRepositoryLegacy {

    private static final ConfigureRepositoryLegacy INSTANCE = new ConfigureRepositoryLegacy();

    private String storedJson;
    private Configure configure;

    private ConfigureRepositoryLegacy() {
    }

    public static ConfigureRepositoryLegacy getInstance() {
        return INSTANCE;
    }

    public synchronized Configure getConfigure() {
        String json = PrefsHolder.getPreferences().getString("AppConfig", null);
        if (!TextUtils.equals(json, storedJson)) {
            storedJson = json;
            try {
                configure = json == null ? null : new Gson().fromJson(json, Configure.class);
            } catch (JsonParseException e) {
                configure = null;
            }
        }
        return configure;
    }

    /** The update the last config offered (the "UpdateAppConfig" preference); none offered before a config. */
    public AppUpdateInfo getUpdateInfo() {
        String json = PrefsHolder.getPreferences().getString("UpdateAppConfig", null);
        AppUpdateInfo info = null;
        try {
            info = json == null ? null : new Gson().fromJson(json, AppUpdateInfo.class);
        } catch (JsonParseException e) {
            info = null;
        }
        return info != null ? info : new AppUpdateInfo(false, null, null);
    }

    public Configure getConfig() {
        return getConfigure();
    }

    public Configure getConfigureInfo() {
        return getConfigure();
    }
}
