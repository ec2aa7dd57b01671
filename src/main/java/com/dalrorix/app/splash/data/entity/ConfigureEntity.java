/*
 * Parses the configuration reply: the IndraApiRoot envelope plus a "result" object with update
 * availability and URL, app configs, a message, the latest application version and the server's
 * "now" string. Every object and string field starts non-null, so a reply that omits a key leaves
 * an empty value rather than null.
 */
package com.dalrorix.app.splash.data.entity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.Configure;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class ConfigureEntity extends IndraApiRoot {

    /**
     * Starts as an empty ConfigRootData, so getResult returns an object even when the reply has no
     * "result" key.
     */
    @SerializedName("result")
    private ConfigRootData result = new ConfigRootData();

    public ConfigRootData getResult() {
        return result;
    }

    public void setResult(ConfigRootData result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created without an enclosing ConfigureEntity instance.
     */
    @Keep
    public static class ConfigRootData {

        @SerializedName("updateAvailable")
        private boolean updateAvailable;

        @SerializedName("updateUrl")
        private String updateUrl = "";

        @SerializedName("configs")
        private Configure configs = new Configure();

        private int appConfigStatus;

        @SerializedName("message")
        private String message = "";

        /**
         * Filled from the "latestApplication" key, not "versionInfo".
         */
        @SerializedName("latestApplication")
        private VersionInfo versionInfo = new VersionInfo();

        /**
         * Kept as the raw string; nothing here parses it into a time.
         */
        @SerializedName("now")
        private String now = "";

        public int getAppConfigStatus() {
            return appConfigStatus;
        }

        public Configure getConfigs() {
            return configs;
        }

        public String getMessage() {
            return message;
        }

        public String getNow() {
            return now;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public VersionInfo getVersionInfo() {
            return versionInfo;
        }

        public boolean isUpdateAvailable() {
            return updateAvailable;
        }

        public void setAppConfigStatus(int appConfigStatus1) {
            appConfigStatus = appConfigStatus1;
        }

        public void setConfigs(Configure configs1) {
            configs = configs1;
        }

        public void setMessage(String message1) {
            message = message1;
        }

        public void setNow(String now1) {
            now = now1;
        }

        public void setUpdateAvailable(boolean updateAvailable1) {
            updateAvailable = updateAvailable1;
        }

        public void setUpdateUrl(String updateUrl1) {
            updateUrl = updateUrl1;
        }

        public void setVersionInfo(VersionInfo versionInfo1) {
            versionInfo = versionInfo1;
        }
    }

    @Keep
    public static class VersionInfo {

        /**
         * Unannotated like appConfigStatus, so the keys for version and name come from the field
         * names.
         */
        private String version = "";

        private String name = "";

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }

        public void setName(String name1) {
            name = name1;
        }

        public void setVersion(String version1) {
            version = version1;
        }
    }
}
