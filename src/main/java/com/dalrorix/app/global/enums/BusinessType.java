/*
 * Maps each booking business to a numeric value, a display label, a download path constant and a
 * deep-link path segment, with four linear lookups that fall back to Unknown when nothing matches.
 */
package com.dalrorix.app.global.enums;

import com.dalrorix.app.utils.AppConstants;

public enum BusinessType {
    DomesticFlight(1, "پرواز داخلی", AppConstants.DOMESTIC_FLIGHT_DOWNLOAD_PATH, "domestic-flight"),
    DomesticTrain(2, "قطار", AppConstants.DOMESTIC_TRAIN_DOWNLOAD_PATH, "train"),
    InternationalFlight(4, "پرواز خارجی", AppConstants.INTERNATIONAL_FLIGHT_DOWNLOAD_PATH, "international-flight"),
    DomesticBus(5, "اتوبوس", AppConstants.DOMESTIC_BUS_DOWNLOAD_PATH, "bus"),
    TrainPackage(7, "تور ویژه هتل قطار", AppConstants.TRAIN_PACKAGE_DOWNLOAD_PATH, "train-package"),
    /**
     * Hotel and Tour share value 3, so findTypeNameByValue(3) returns Hotel, the earlier-declared
     * constant, and never Tour.
     */
    Hotel(3, "هتل", AppConstants.HOTEL_DOWNLOAD_PATH, "hotel"),
    Tour(3, "تور", AppConstants.TOUR_DOWNLOAD_PATH, "tour"),
    Unknown(8, "نامشخص", AppConstants.UNKNOWN_DOWNLOAD_PATH, "unknown");

    private int value;
    private String faName;
    private String downloadPath;
    private String deepLinkPathName;

    BusinessType(int value, String faName, String downloadPath, String deepLinkPathName) {
        this.value = value;
        this.faName = faName;
        this.downloadPath = downloadPath;
        this.deepLinkPathName = deepLinkPathName;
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

    /**
     * Matches the display label exactly and returns the constant's name string, which
     * findEnumByName turns back into the constant; a null or unknown label gives "Unknown".
     */
    public static String findTypeNameByFaName(String faName){
        for (BusinessType item : BusinessType.values()) {
            if (item.faName.equals(faName)) {
                return item.name();
            }
        }
        return BusinessType.Unknown.name();
    }

    public static BusinessType findEnumByName(String name){
        for (BusinessType item : BusinessType.values()) {
            if (item.name().equals(name)) {
                return item;
            }
        }
        return BusinessType.Unknown;
    }

    /**
     * Any value with no constant, such as 6 or 0, returns Unknown, the same result as Unknown's
     * own value 8.
     */
    public static BusinessType findTypeNameByValue(int value) {
        for (BusinessType item : BusinessType.values()) {
            if (item.value==value) {
                return item;
            }
        }
        return BusinessType.Unknown;
    }

    /**
     * A null argument gives Unknown, since equals(null) is false for every stored segment.
     */
    public static BusinessType findEnumByDeepLinkPathName(String deepLinkPathName) {
        for(BusinessType item:BusinessType.values()){
            if(item.deepLinkPathName.equals(deepLinkPathName)){
                return item;
            }
        }
        return BusinessType.Unknown;
    }
}
