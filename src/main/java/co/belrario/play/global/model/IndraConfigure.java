/*
 * Models the application configuration reply as Gson reads it. The top level holds a
 * ConfigRootData under "result", which carries an update flag and link, a nested Configure block,
 * a message, the latest published version and the server's "now" string. Every object and string
 * field except appConfigStatus starts with an empty value. A key missing from the JSON therefore
 * leaves an empty string or empty object rather than null, and callers can read through the
 * getters without null checks.
 */
package co.belrario.play.global.model;

import android.support.annotation.NonNull;

import co.belrario.play.global.enums.AppConfigStatus;
import co.belrario.play.helper.retrofit.model.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class IndraConfigure extends BaseResponse {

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


        private AppConfigStatus appConfigStatus;

        /**
         * in this case update is available!
         */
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
         * The JSON key is "latestApplication", not the field name; its version and name strings
         * default to empty.
         */
        @SerializedName("latestApplication")
        @NonNull
        private VersionInfo versionInfo = new VersionInfo();

        /**
         * Kept as the raw string from the reply; nothing here parses it into a time.
         */
        @SerializedName("now")
        @NonNull
        private String now = "";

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
