/*
 * Top-level Gson model for the configuration response: BaseModel plus a "result" object holding
 * update fields, a message, a server time string, a nested Configure and the latest version info.
 * Every reference field is initialised and the nested classes have no-argument constructors. So
 * when keys are missing, a chain such as getResult().getConfigs() still reaches default objects
 * instead of null.
 */
package ir.jalvetix.global.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.global.enums.AppConfigStatus;
import ir.jalvetix.helper.retrofit.model.BaseModel;

public class IndraConfigure extends BaseModel {
    @SerializedName("result")
    @NonNull
    private ConfigRootData result = new ConfigRootData();

    @NonNull
    public ConfigRootData getResult() {
        return result;
    }

    public void setResult(@NonNull ConfigRootData result) {
        this.result = result;
    }

    public static class ConfigRootData {
        @SerializedName("updateAvailable")
        private boolean updateAvailable;

        @SerializedName("updateUrl")
        @NonNull
        private String updateUrl = "";

        @SerializedName("configs")
        @NonNull
        private Configure configs = new Configure();

        @SerializedName("message")
        @NonNull
        private String message = "";

        /**
         * The Java field versionInfo is filled from the JSON key "latestApplication".
         */
        @SerializedName("latestApplication")
        @NonNull
        private VersionInfo versionInfo = new VersionInfo();

        /**
         * Kept as the raw string from the payload; nothing here parses it into a date.
         */
        @SerializedName("now")
        @NonNull
        private String now = "";

        private AppConfigStatus appConfigStatus;

        public AppConfigStatus getAppConfigStatus() {
            return appConfigStatus;
        }

        public void setAppConfigStatus(AppConfigStatus appConfigStatus) {
            this.appConfigStatus = appConfigStatus;
        }

        public boolean isUpdateAvailable() {
            return updateAvailable;
        }

        public void setUpdateAvailable(boolean updateAvailable) {
            this.updateAvailable = updateAvailable;
        }

        @NonNull
        public String getUpdateUrl() {
            return updateUrl;
        }

        public void setUpdateUrl(@NonNull String updateUrl) {
            this.updateUrl = updateUrl;
        }

        @NonNull
        public Configure getConfigs() {
            return configs;
        }

        public void setConfigs(@NonNull Configure configs) {
            this.configs = configs;
        }

        @NonNull
        public String getMessage() {
            return message;
        }

        public void setMessage(@NonNull String message) {
            this.message = message;
        }

        @NonNull
        public VersionInfo getVersionInfo() {
            return versionInfo;
        }

        public void setVersionInfo(@NonNull VersionInfo versionInfo) {
            this.versionInfo = versionInfo;
        }

        @NonNull
        public String getNow() {
            return now;
        }

        public void setNow(@NonNull String now) {
            this.now = now;
        }
    }

    public static class VersionInfo {
        @NonNull
        private String version = "";
        @NonNull
        private String name = "";

        @NonNull
        public String getVersion() {
            return version;
        }

        public void setVersion(@NonNull String version) {
            this.version = version;
        }

        @NonNull
        public String getName() {
            return name;
        }

        public void setName(@NonNull String name) {
            this.name = name;
        }
    }
}
