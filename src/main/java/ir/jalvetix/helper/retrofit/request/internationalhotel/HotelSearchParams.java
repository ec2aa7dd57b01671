package ir.jalvetix.helper.retrofit.request.internationalhotel;

/** The international hotel searched for: the key the hotel list gave it. */
public class HotelSearchParams {

    private final String uniqueKey;

    public HotelSearchParams(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }
}
