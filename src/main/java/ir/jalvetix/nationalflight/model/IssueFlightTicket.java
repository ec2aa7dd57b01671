/*
 * Holds the outcome of a ticket-issue step: a success flag with an error message, plus reference
 * codes and ticket addresses, kept both as a single pair and as From/To pairs. It has no logic,
 * since every setter stores the given value and every getter returns it unchanged. All fields
 * start null, and Successful starts false, until set.
 */
package ir.jalvetix.nationalflight.model;

public class IssueFlightTicket {

    /**
     * The From/To variants sit beside the single ReferenceCode and TicketAddress fields, and
     * nothing here fills one from the other. A caller must read whichever pair the source actually
     * set.
     */
    private String TicketAddressFrom;
    private String TicketAddressTo;
    private String ReferenceCodeTo;
    private String ReferenceCodeFrom;
    private boolean Successful;
    private String ErrorMessage;
    private String ReferenceCode;
    private String TicketAddress;

    public String getTicketAddressFrom() {
        return TicketAddressFrom;
    }

    public void setTicketAddressFrom(String ticketAddressFrom) {
        TicketAddressFrom = ticketAddressFrom;
    }

    public String getTicketAddressTo() {
        return TicketAddressTo;
    }

    public void setTicketAddressTo(String ticketAddressTo) {
        TicketAddressTo = ticketAddressTo;
    }

    public String getReferenceCodeTo() {
        return ReferenceCodeTo;
    }

    public void setReferenceCodeTo(String referenceCodeTo) {
        ReferenceCodeTo = referenceCodeTo;
    }

    public String getReferenceCodeFrom() {
        return ReferenceCodeFrom;
    }

    public void setReferenceCodeFrom(String referenceCodeFrom) {
        ReferenceCodeFrom = referenceCodeFrom;
    }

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
