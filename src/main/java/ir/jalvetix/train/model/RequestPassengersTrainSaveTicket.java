package ir.jalvetix.train.model;

/**
 * A passenger of a train ticket being saved, with the meal chosen on each leg (its service code,
 * its title and its price; "0" for none).
 */
public class RequestPassengersTrainSaveTicket {

    private String FirstName;
    private String LastName;
    private String FromServiceTypeCode;
    private String FromFoodTitle;
    private String FromFoodPrice;
    private String ToServiceTypeCode;
    private String ToFoodTitle;
    private String ToFoodPrice;

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setFromServiceTypeCode(String fromServiceTypeCode) {
        FromServiceTypeCode = fromServiceTypeCode;
    }

    public void setFromFoodTitle(String fromFoodTitle) {
        FromFoodTitle = fromFoodTitle;
    }

    public void setFromFoodPrice(String fromFoodPrice) {
        FromFoodPrice = fromFoodPrice;
    }

    public void setToServiceTypeCode(String toServiceTypeCode) {
        ToServiceTypeCode = toServiceTypeCode;
    }

    public void setToFoodTitle(String toFoodTitle) {
        ToFoodTitle = toFoodTitle;
    }

    public void setToFoodPrice(String toFoodPrice) {
        ToFoodPrice = toFoodPrice;
    }
}
