package ir.jalvetix.model;

/**
 * Plain holder for a ticket-issue reply: a success flag, an error message, a reference code and a
 * ticket address, all set and read as given.
 */
public class IssueFlightTicket {
    private boolean Successful;
    private String ErrorMessage;
    private String ReferenceCode;
    private String TicketAddress;

    /**
     * Successful is a primitive boolean, so it reads false until set.
     */
    public boolean isSuccessful() {
        return Successful;
    }

    public void setSuccessful(boolean successful) {
        Successful = successful;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getReferenceCode() {
        return ReferenceCode;
    }

    public void setReferenceCode(String referenceCode) {
        ReferenceCode = referenceCode;
    }

    public String getTicketAddress() {
        return TicketAddress;
    }

    public void setTicketAddress(String ticketAddress) {
        TicketAddress = ticketAddress;
    }
}
