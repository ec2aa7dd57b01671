/*
 * Carries a success flag, an error message, and reference codes and ticket addresses in three
 * forms each: a single value, a From value and a To value. Every field except Successful is text,
 * and each field has a plain getter and setter.
 */
package ir.jalvetix.train.model;

public class IssueTrainTicket {
    private String ErrorMessage;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String value) {
        this.ErrorMessage = value;
    }

    /**
     * The single ReferenceCode and TicketAddress are kept apart from their From and To
     * counterparts; no setter fills one from another.
     */
    private String ReferenceCode;

    public String getReferenceCode() {
        return ReferenceCode;
    }

    public void setReferenceCode(String value) {
        this.ReferenceCode = value;
    }

    private String TicketAddress;

    public String getTicketAddress() {
        return TicketAddress;
    }

    public void setTicketAddress(String value) {
        this.TicketAddress = value;
    }

    private String ReferenceCodeFrom;

    public String getReferenceCodeFrom() {
        return ReferenceCodeFrom;
    }

    public void setReferenceCodeFrom(String value) {
        this.ReferenceCodeFrom = value;
    }

    private String ReferenceCodeTo;

    public String getReferenceCodeTo() {
        return ReferenceCodeTo;
    }

    public void setReferenceCodeTo(String value) {
        this.ReferenceCodeTo = value;
    }

    private String TicketAddressFrom;

    public String getTicketAddressFrom() {
        return TicketAddressFrom;
    }

    public void setTicketAddressFrom(String value) {
        this.TicketAddressFrom = value;
    }

    private String TicketAddressTo;

    public String getTicketAddressTo() {
        return TicketAddressTo;
    }

    public void setTicketAddressTo(String value) {
        this.TicketAddressTo = value;
    }


    /**
     * Defaults to false, so an object whose flag was never set reads as unsuccessful.
     */
    private boolean Successful;

    public boolean isSuccessful() {
        return Successful;
    }

    public void setSuccessful(boolean value) {
        this.Successful = value;
    }
}
