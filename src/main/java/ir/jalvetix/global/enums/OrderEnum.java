/*
 * Order lifecycle states coded 0 to 19 in declared order, so getValue() equals ordinal() for every
 * constant; a state inserted mid-list would break that match.
 */
package ir.jalvetix.global.enums;

public enum OrderEnum {

    Unknown(0),
    Confirm(1),
    Reserve(2),
    Paid(3),
    Issued(4),
    TicketSucceed(5),
    ReIssued(6),
    Refunded(7),
    IncompletedIssue(8),
    SendToGateWay(9),
    TempPayment(10),
    ConfirmOnlinePayment(11),
    ConfirmCreditPayment(12),
    GatewayError(13),
    IssuePending(14),
    IssueOffline(15),
    IssueFailed(16),
    ReserveFailed(17),
    LeavingRefunded(18),
    ReturningRefunded(19);

    private int value;

    OrderEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
