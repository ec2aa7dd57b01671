package ir.jalvetix.helper.retrofit.request.booking;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.utils.BookingSession;

import java.util.List;

/**
 * The passenger of a bus seat request: the names and title on the ticket, the phones the ticket
 * goes to, and the contact details (cellphone and chosen seats).
 */
public class AddPassengersRequest {

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("title")
    private String title;

    @SerializedName("phones")
    private List<String> phones;

    @SerializedName("contactDetails")
    private BookingSession.ContactDetails contactDetails;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public void setContactDetails(BookingSession.ContactDetails contactDetails) {
        this.contactDetails = contactDetails;
    }
}
