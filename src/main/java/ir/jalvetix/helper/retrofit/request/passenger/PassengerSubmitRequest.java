package ir.jalvetix.helper.retrofit.request.passenger;

/** The passengers of an international flight booking, as the newer passenger screen sends them. */
public class PassengerSubmitRequest extends AddPassengersRequest {
}
