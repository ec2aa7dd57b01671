package ir.jalvetix.nationalflight.model;

/** One refund (cancellation) rule of a flight: when it applies and the penalty percent. */
public class Crcn {

    private String description;
    private String percent;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
