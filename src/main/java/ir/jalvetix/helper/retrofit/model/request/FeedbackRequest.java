package ir.jalvetix.helper.retrofit.model.request;

import java.util.ArrayList;

/**
 * A rating of a booked trip as the feedback screen sends it: the booking (its encrypted id), the
 * stars (1 to 5), the reasons ticked (none for 5 stars), a comment, the product and the airline,
 * with the user's token.
 */
public class FeedbackRequest {

    private String token;
    private String encryptedBrId;
    private ArrayList<Integer> reasons;
    private String comment;
    private int businessType;
    private int rank;
    private String airlineName;

    public void setToken(String token) {
        this.token = token;
    }

    public void setEncryptedBrId(String encryptedBrId) {
        this.encryptedBrId = encryptedBrId;
    }

    public void setReasons(ArrayList<Integer> reasons) {
        this.reasons = reasons;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }
}
