package ir.jalvetix.global.enums;

/**
 * getValue() returns the numeric tag for each service. Tags follow no declaration order, span 1 to
 * 90 with gaps, and are not unique. 24 is both SetAirlineRank and UserUpdateProfile. 68 is
 * TrainAvailableSearch, TrainAvailable and DomHotelWeather. 39 is DomFlightSearchFlight and
 * DomFlightRetryIssue. 44 is UserTransactions and IntFlightAirport. 81 to 84 each appear twice,
 * e.g. ChargeBalance and DomFlightDiscount both use 81. A tag therefore cannot be turned back into
 * a single constant. Before adding a constant, check whether its number is already in use.
 */
public enum  ServiceTagName {
    /**
     * نیم کد
     */
    Configure(1),
    /**
     * فراموشی کلمه عبور
     */
    ForgotPassword(19),
    /**
     * رتبه ایرلاین
     */
    GetAirlineRank(21),
    /**
     * تغییر کلمه عبور
     */
    ChangePassword(22),
    /**
     * کشور
     */
    Country(23),
    /**
     * امتیاز دهی رتبه ایرلاین
     */
    SetAirlineRank(24),
    /**
     * بروزرسانی پروفایل کاربر
     */
    UserUpdateProfile(24),
    /**
     * دریافت پروفایل کاربر
     */
    GetUserProfile(28),
    /**
     * ثبت ورود کاربر
     */
    Signin(25),
    /**
     * ثبت خروج کاربر
     */
    Signout(26),
    /**
     * ثبت نام کاربر
     */
    Signup(27),
    /**
     * دریافت مسافر
     */
    GetPassengers(29),
    /**
     * ثبت مسافر در بانک
     */
    AddPassenger(30),
    /**
     * به روز رسانی مسافر
     */
    UpdatePassenger(31),
    /**
     * حذف مسافر
     */
    DeletePassenger(32),
    /**
     * تراکنش های کاربر
     */
    UserTransactions(44),
    /**
     * شارژ کیف پول
     */
    ChargeBalance(81),
    /**
     * دانلود لینک بلیط
     */
    DownloadTicketLink(82),
    /**
     * دانلود پی دی اف بلیط
     */
    DownloadTicketPdf(83),
    /**
     * sign in with fingerprint
     */
    FingerPrint(84),
    /**
     * لیست اهدافی که بیشترین مسافر پروازهای خارجی رو دارند
     */
    PopularInternationalAirport(89),
    /**
     * دانلود بلیط قطار در پی دی اف
     */
    DomTrainDownloadPDF(86),
    /**
     * لیست بلیط ها
     */
    BusMyTickets(38),
    /**
     * حذف کد تخفیف
     */
    deleteDiscount(90),

    /**
     * لیست شهرهای قطار
     */
    DomTrainCity(18),
    /**
     * لیست بلیت های قطار
     */
    TrainMyTickets(36),
    /**
     * تهیه لینک دریافت فهرست غذایی قطار
     */
    TrainFoodList(67),
    /**
     * نمایش ظرفیت صندلی های مقصد قطار
     */
    TrainAvailableSearch(68),
    /**
     * استعلام جودجوی قطار
     */
    TrainAvailable(68),
    /**
     * صدور بلیت قطار
     */
    TrainIssue(69),
    /**
     * رزرو نهایی قطار
     */
    TrainReserve(70),
    /**
     * ذخیره معلومات بلیط قطار
     */
    TrainSaveTicket(71),
    /**
     * تائید نهایی صدور بلیت قطار
     */
    TrainConfirm(72),
    /**
     * ثبت تخفیف قطار
     */
    DomTrainDiscount(85),
    /**
     * رهگیری وضعیت سفارش قطار
     */
    DomTrainOrderStatus(84),
    /**
     * درخواست لیستی جزئیات استرداد قطار
     */
    RefundDetail(87),
    /**
     * استرداد قطار
     */
    Refund(88),

    /**
     * لیست شهرهای پرواز داخلی
     */
    DomFlightCity(14),
    /**
     *  افزودن به سبد خرید پرواز داخلی
     */
    DomFlightAddBasket(73),
    /**
     * چک اوت سمت روف پرواز داخلی ( چک کردن قیمت - ویرایش ، قیمت، کاربر )
     */
    DomFlightCheckout(74),
    /**
     *  اطلاعات سفارش پرواز داخلی(برای پرداخت)
     */
    DomFlightOrderDetail(75),
    /**
     *  پرداخت سفارش پرواز داخلی
     */
    DomFlightConfirmOrder(76),
    /**
     * پرداخت توسط بانک پرواز داخلی
     */
    DomFlightPayByBank(77),
    /**
     * پرداخت توسط حساب نقدی پرواز داخلی
     */
    DomFlightPayByAccount(78),
    /**
     * استعلام وضعیت سفارش پرواز داخلی
     */
    DomFlightOrderStatus(79),
    /**
     * دانلود بلیط پی دی اف پرواز داخلی
     */
    DomFlightDownloadPDF(80),
    /**
     *  ثبت تخفیف پرواز داخلی
     */
    DomFlightDiscount(81),
    /**
     * حساب اعتباری پرواد داخلی
     */
    ProfileBalance(82),
    /**
     * افزایش حساب پرواد داخلی
     */
    AccountCharge(83),
    /**
     * پرواز داخلی
     */
    DomFlightConfirm(16),
    /**
     *  ثبت کد تخفیف پرواز داخلی با تغییرات قیمت
     */
    DomFlightConfirmWithChangePrice(17),
    /**
     * فیلتر پرواز داخلی با شماره آیدی
     */
    DomFilterById(20),
    /**
     *  ارزانترین پرواز
     */
    DomFlightCheapest(29),
    /**
     * 30 and 31 are also AddPassenger and UpdatePassenger, and 29 is both GetPassengers and
     * DomFlightCheapest.
     */
    DomFlightGetFlight(30),
    DomFlightGetFlightFake(31),
    /**
     *  جستجوی پرواز داخلی
     */
    DomFlightSearchFlight(39),
    /**
     *  جستجوی پرواز داخلی
     */
    DomFlightSearchFlightFake(40),
    /**
     *  رهگیری وضعیت پرواز داخلی
     */
    DomFlightStatusByID(33),
    /**
     * صدور بلیت پرواز داخلی
     */
    DomFlightIssue(34),
    /**
     * صدور مجدد بلیت پرواز داخلی
     */
    DomFlightRetryIssue(39),
    /**
     * پرواز های خریداری شده پرواز داخلی
     */
    DomFlightMyTickets(35),
    /**
     * رزرو نهایی
     */
    DomFlightReserve(37),
    /**
     * بازرسی هوشمند حذف آلرت
     */
    DomFlightDeleteAutoAlert(40),
    /**
     * بازرسی هوشمند دریافت لیست از آلرت ها
     */
    DomFlightGetAutoAlertList(41),
    /**
     * بازرسی هوشمند تنظیم آلرت
     */
    DomFlightSetAutoAlert(42),
    /**
     * بازرسی هوشمند بروزرسانی آلرت
     */
    DomFlightUpdateAutoAlert(43),
    /**
     * فرودگاه پرواز خارجی
     */
    IntFlightAirport(44),
    /**
     * جستجوی پرواز خارجی
     */
    IntFlightAvailable(45),
    /**
     * تایید پرواز خارجی
     */
    IntFlightConfirm(46),
    /**
     * همه قوانین پرواز خارجی
     */
    IntFlightFareRule(47),
    /**
     * دریافت فیلتر اولیه پرواز خارجی
     */
    IntFlightGetFilter(48),
    /**
     * پالیسی پرواز خارجی
     */
    IntFlightPolicy(49),
    /**
     * وضعیت پرواز خارجی
     */
    IntFlightGetOrderStatus(50),
    /**
     * پرداخت
     */
    IntFlightPayment(51),
    /**
     * رزرو پرواز خارجی
     */
    IntFlightReserve(52),
    /**
     * چاپ بلیط پرواز خارجی
     */
    IntFlightDownloadPdfTicket(53),
    /**
     * درخواست لیست چارتری پرواز خارجی
     */
    IntFlightGetTicketList(54),
    /**
     * اطلاعات درخواست چارتری پرواز خارجی
     */
    IntFlightProposalMoreInfo(55),
    /**
     * اعمال فیلتر پرواز خارجی
     */
    IntFlightSetFilter(56),

    /**
     * ارسال درخواست چارتری پرواز خارجی
     */
    IntFlightProposalsRequest(70),

    /**
     * درخواست اطلاعات واچر رزرو هتل داخلی
     */
    DomHotelReserveInfo(28),
    /**
     * لیست بلیط های گرفته شده هتل داخلی
     */
    DomHotelMyTickets(38),
    /**
     * دریافت شهرها و هتلهای داخلی
     */
    DomHotelCityAndHotel(57),
    /**
     * درخواست انصراف از رزرو هتل داخلی
     */
    DomHotelCancel(58),
    /**
     * درخواست لیست شهرهای هتل داخلی
     */
    DomHotelCityList(59),
    /**
     * درخواست پرداخت در سایت برای هتل داخلی
     */
    DomHotelPayment(60),
    /**
     * دریافت وچر رزرو هتل داخلی
     */
    DomHotelDownloadVoucher(61),
    /**
     * جستجوی هتل داخلی
     */
    DomHotelAvailable(63),
    /**
     * دریافت جزئیات هتل داخلی
     */
    DomHotelDetail(64),
    /**
     * دریافت لیست رزرو هتل داخلی
     */
    DomHotelMyReserveList(65),
    /**
     * وضعیت رزرو هتل داخلی
     */
    DomHotelReserveStatus(66),
    /**
     * درخواست رزرو هتل داخلی
     */
    DomHotelReserve(67),
    /**
     * لیست شهرهای هواشناسی
     */
    DomHotelWeather(68),
    /**
     * آب و هوای فعلی هر شهر با استفاده از آیدی شهر
     */
    DomHotelCurrentWeather(69),

    /**
     * گزینه های اتاق هتل خارجی
     */
    IntHotelRoomOption(13),
    /**
     * قوانین کنسلی هتل خارجی
     */
    IntHotelCancellationPolicy(12),
    /**
     * بررسی قیمت و اتاق انتخابی هتل خارجی
     */
    IntHotelCheckPrice(11),
    /**
     * لیست شهرها و هتل های خارجی
     */
    IntHotelCityAndHotelList(9),
    /**
     * ثبت درخواست پرداخت هتل خارجی
     */
    IntHotelPayment(8),
    /**
     *رزرو هتل خارجی
     */
    IntHotelBook(7),
    /**
     *استرداد هتل خارجی
     */
    IntHotelRefund(6),
    /**
     * تایید رزرو هتل خارجی
     */
    IntHotelConfirm(5),
    /**
     * جستجوی هتل خارجی
     */
    IntHotelAvailable(4),
    /**
     * اطلاعات هتل خارجی
     */
    IntHotelInfo(2),
    /**
     * گزارش عکس بد هتل خارجی
     */
    IntHotelReportBadImage(3),
    /**
     * چاپ بلیط هتل خارجی
     */
    IntHotelDownloadVoucher(62);


    private int value;

    ServiceTagName(int value) {
        this.value = value;
    }

    /**
     * Equal tags occur, so compare constants by identity or name() when telling them apart, not by
     * this value.
     */
    public int getValue() {
        return value;
    }
}
