package ir.jalvetix.model;

/**
 * BaseUser's person details plus one class price string.
 */
public class Passenger extends BaseUser{
    private String classPrice;

    public String getClassPrice() {
        return classPrice;
    }

    public void setClassPrice(String classPrice) {
        this.classPrice = classPrice;
    }
}
