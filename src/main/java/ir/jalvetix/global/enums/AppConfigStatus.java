package ir.jalvetix.global.enums;

/**
 * Values match HTTP status codes: 426 Upgrade Required, 423 Locked, 200 OK.
 */
public enum AppConfigStatus {
    /**
     * آپگرید اجباری
     */
    FORCE_UPDATE(426),

    /**
     * کاربر بلاک است
     */
    USER_BLOCKED(423),

    /**
     * موفقیت آمیز
     */
    OK(200);

    private int value;

    AppConfigStatus(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
