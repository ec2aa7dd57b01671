package ir.jalvetix.helper.retrofit.request.passenger;

/** A passenger of an international flight booking, as the newer passenger screen names its fields. */
public class PassengerSubmitItem extends PassengerInfo {

    public void setPassengerId(long passengerId) {
        setId(passengerId);
    }

    public void setFirstName(String firstName) {
        setEnglishFirstName(firstName);
    }

    public void setLastName(String lastName) {
        setEnglishLastName(lastName);
    }

    public void setFirstNameFa(String firstName) {
        setPersianFirstName(firstName);
    }

    public void setLastNameFa(String lastName) {
        setPersianLastName(lastName);
    }
}
