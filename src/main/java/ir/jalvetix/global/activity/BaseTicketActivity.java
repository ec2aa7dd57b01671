package ir.jalvetix.global.activity;

import ir.jalvetix.domesticbus.activity.DomesticBusShowTicketActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.internationalflight.activity.InternationalFlightShowTicketActivity;
import ir.jalvetix.nationalflight.activity.DomesticFlightShowTicketActivity;
import ir.jalvetix.train.activity.TrainShowTicketActivity;

/**
 * The base of the ticket screens of the products.
 */
public abstract class BaseTicketActivity extends BaseActivity {

    /** The ticket screen of a product; null for a product that has none. */
    public static class TicketActivityFactory {

        public static BaseTicketActivity create(BusinessType businessType) {
            switch (businessType) {
                case DomesticFlight:
                    return new DomesticFlightShowTicketActivity();
                case InternationalFlight:
                    return new InternationalFlightShowTicketActivity();
                case DomesticTrain:
                    return new TrainShowTicketActivity();
                case DomesticBus:
                    return new DomesticBusShowTicketActivity();
                default:
                    return null;
            }
        }
    }
}
