package ir.jalvetix.helper;

import ir.jalvetix.utils.AppConfig;

/** Addresses on the main API: a path joined to the configured base address. */
public class UrlBuilder {

    private static UrlBuilder instance;

    public static synchronized UrlBuilder getInstance() {
        if (instance == null)
            instance = new UrlBuilder();
        return instance;
    }

    public String build(String path) {
        return AppConfig.getBaseUrl() + path;
    }
}
