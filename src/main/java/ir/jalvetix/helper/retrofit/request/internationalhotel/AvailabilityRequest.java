package ir.jalvetix.helper.retrofit.request.internationalhotel;

/** What an international hotel list is asked again by: the sort chosen, or the rooms' guests. */
public class AvailabilityRequest {

    public static class HotelSortRequest {
    }

    public static class GuestInfo {
    }
}
