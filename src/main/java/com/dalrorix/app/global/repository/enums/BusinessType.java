/*
 * Lists the business kinds. Each kind carries a numeric code, a display name, a cache directory
 * taken from AppPaths, a deep-link path segment and a business name. Each static lookup scans
 * values() in declaration order, returns the first match and falls back to Unknown when nothing
 * matches.
 */
package com.dalrorix.app.global.repository.enums;

import app.startup.AppPaths;

public enum BusinessType {

    DomesticFlight(1, "پرواز داخلی", AppPaths.domesticFlightCacheDir, "domestic-flight","DomesticFlight"),
    DomesticTrain(2, "قطار", AppPaths.domesticTrainCacheDir, "train","Train"),
    InternationalFlight(4, "پرواز خارجی", AppPaths.internationalFlightCacheDir, "international-flight","InternationalFlight"),
    DomesticBus(5, "اتوبوس", AppPaths.domesticBusCacheDir, "bus","Bus"),
    /**
     * TrainPackage shares the business name "Train" with DomesticTrain but has its own deep-link
     * segment.
     */
    TrainPackage(7, "تور ویژه هتل قطار", AppPaths.trainPackageCacheDir,"train-package","Train"),
    /**
     * Hotel and Tour both use code 3, and Hotel is declared first, so findTypeNameByValue(3)
     * always returns Hotel and never Tour.
     */
    Hotel(3, "هتل", AppPaths.hotelVoucherCacheDir, "hotel", "Hotel"),
    Tour(3, "تور", AppPaths.tourCacheDir, "tour", "Tour"),
    Unknown(8, "نامشخص", AppPaths.unknownCacheDir, "unknown", "General");

    private int value;
    private String faName;
    private String downloadPath;
    private String deepLinkPathName;
    private String businessName;

    BusinessType(int value, String faName, String downloadPath,String deepLinkPathName,String businessName) {
        this.value = value;
        this.faName = faName;
        this.downloadPath = downloadPath;
        this.deepLinkPathName = deepLinkPathName;
        this.businessName = businessName;
    }

    public int getValue() {
        return value;
    }

    public String getFaName() {
        return faName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getDeepLinkPathName() {
        return deepLinkPathName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public static BusinessType findTypeNameByValue(int value) {
        for (BusinessType businessType : BusinessType.values()) {
            if (businessType.value == value)
                return businessType;
        }
        // A code with no constant, such as 6, lands here.
        return Unknown;
    }

    /**
     * Returns the constant's name as a string rather than the enum itself, so an unmatched or null
     * faName gives the string "Unknown".
     */
    public static String findTypeNameByFaName(String faName){
        for (BusinessType businessType : BusinessType.values()) {
            if (businessType.faName.equals(faName)) {
                return businessType.name();
            }
        }
        return Unknown.name();
    }

    public static BusinessType findEnumByName(String name){
        for (BusinessType businessType : BusinessType.values()) {
            // Unlike valueOf, an unmatched or null name returns Unknown instead of throwing.
            // Matching is exact and case-sensitive.
            if (businessType.name().equals(name)) {
                return businessType;
            }
        }
        return Unknown;
    }

    public static BusinessType findEnumByDeepLinkPathName(String deepLinkPathName) {
        for (BusinessType businessType : BusinessType.values()) {
            // Matching is exact, so "train" gives DomesticTrain and "train-package" gives
            // TrainPackage.
            if (businessType.deepLinkPathName.equals(deepLinkPathName)) {
                return businessType;
            }
        }
        return Unknown;
    }
}
