package com.dalrorix.app.internationalhotel.enums;

/**
 * The hotel list's sort choices: the title the menu shows, and the field and order the server sorts by.
 */
public enum SortOption {
    MAX_SCORE("بیشترین امتیاز", "score", "desc"),
    MIN_PRICE("کمترین قیمت", "price", "asc"),
    MAX_PRICE("بیشترین قیمت", "price", "desc");

    public final String nameFa;
    public final String nameEn;
    public final String order;

    SortOption(String nameFa, String nameEn, String order) {
        this.nameFa = nameFa;
        this.nameEn = nameEn;
        this.order = order;
    }

    public static SortOption findByNameFa(String nameFa) {
        for (SortOption option : values()) {
            if (option.nameFa.equals(nameFa)) {
                return option;
            }
        }
        return MAX_SCORE;
    }
}
