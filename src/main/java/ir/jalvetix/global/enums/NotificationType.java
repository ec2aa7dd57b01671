package ir.jalvetix.global.enums;

public enum NotificationType {

    /**
     *  بازرسی هوشمند
     */
    AutoAlertPro(1),   // Pro

    /**
     *  بازرسی هوشمند
     */
    AutoAlert(2),  // API

    /**
     * اطلاعیه تخفیفی
     */
    Promotion(3),

    /**
     * بروزرسانی برنامه
     */
    Update(4),

    /**
     * هتل
     */
    Hotel(5),

    /**
     * بسته شدن مرحله رد اخذ رای
     */
    Vote(6),

    /**
     * بسته شدن کاربر
     */
    User(7),

    /**
     *  پرواز خارجی
     */
    InternationalFlight(13),

    /**
     * بیزینسی
     */
    BusinessPromotion(14),

    /**
     * تبلیغات
     */
    Campaign(8),

    ReserveBaseUrl(9),

    /**
     * تغییر حقظ وضعیت مسافر
     */
    FlightStatus(10),
    /**
     * قطعی شدن سفارش
     */
    OrderFinalized(11);

    private int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() { return value; }
}
