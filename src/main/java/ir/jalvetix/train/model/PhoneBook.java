/*
 * Holds one passenger or contact entry: Persian and Latin names, national code, gender, birth and
 * passport details, age type, a price text, and a success flag with an error message. Most members
 * are plain getters and setters. Two setters do more. setBirthDate normalizes the date text, and
 * setTrainPassengerAgeType also fills the backup age type and the Persian age label. CustomFilter
 * uses IsSelected and selectedId to list selected entries first, in selectedId order.
 */
package ir.jalvetix.train.model;

import ir.jalvetix.train.enums.TrainPassengerAgeType;

public class PhoneBook {
    private Long id;
    private String FirstNamePersian;
    private String LastNamePersian;
    private String NationalCode;
    private String FirstName;
    private String LastName;
    private boolean IsMale;
    /**
     * Starts false; CustomFilter places entries with this set ahead of all others.
     */
    private boolean IsSelected = false;
    /**
     * Sort key among selected entries in CustomFilter, smaller values first; it defaults to 0.
     */
    private int selectedId;


    private boolean Successful;

    private String Cost;
    private String ErrorMessage;
    private String BirthDate;
    /**
     * Changed only by its own setter or by the first setTrainPassengerAgeType call that finds it
     * null, so it keeps the first age type while trainPassengerAgeType changes.
     */
    private TrainPassengerAgeType backupTrainPassengerAgeType;
    private TrainPassengerAgeType trainPassengerAgeType;
    private String PersianAgeType;
    private String classPrice;
    private String plateNumber;
    private String BirthPlace;
    private String PassportIssuePlace;
    private String BirthPlaceName;
    private String PassportIssuePlaceName;
    private boolean IsSpinnerAgeTypeSelected;
    private String PassportNo;

    public String getPassportNo() {
        return PassportNo;
    }

    public void setPassportNo(String value) {
        this.PassportNo = value;
    }

    private String PassportExpireDate;

    public String getPassportExpireDate() {
        return PassportExpireDate;
    }

    public void setPassportExpireDate(String value) {
        this.PassportExpireDate = value;
    }

    public String getBirthPlace() {
        return BirthPlace;
    }

    public void setBirthPlace(String value) {
        this.BirthPlace = value;
    }

    public String getPassportIssuePlace() {
        return PassportIssuePlace;
    }

    public void setPassportIssuePlace(String value) {
        this.PassportIssuePlace = value;
    }

    public String getBirthPlaceName() {
        return BirthPlaceName;
    }

    public void setBirthPlaceName(String value) {
        this.BirthPlaceName = value;
    }

    public String getPassportIssuePlaceName() {
        return PassportIssuePlaceName;
    }

    public void setPassportIssuePlaceName(String value) {
        this.PassportIssuePlaceName = value;
    }

    public boolean isSpinnerAgeTypeSelected() {
        return IsSpinnerAgeTypeSelected;
    }

    public void setSpinnerAgeTypeSelected(boolean spinnerAgeTypeSelected) {
        IsSpinnerAgeTypeSelected = spinnerAgeTypeSelected;
    }


    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setFirstNamePersian(String value) {
        this.FirstNamePersian = value;
    }

    public String getFirstNamePersian() {
        return FirstNamePersian;
    }

    public void setLastNamePersian(String value) {
        this.LastNamePersian = value;
    }

    public String getLastNamePersian() {
        return LastNamePersian;
    }

    public void setNationalCode(String value) {
        this.NationalCode = value;
    }

    public String getNationalCode() {
        return NationalCode;
    }

    public void setSelected(boolean value) {
        this.IsSelected = value;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    public void setSuccessful(boolean value) {
        this.Successful = value;
    }

    public boolean isSuccessful() {
        return Successful;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String value) {
        this.ErrorMessage = value;
    }

    public String getCost() {
        return this.Cost;
    }

    public void setCost(String value) {
        this.Cost = value;
    }


    public String getBirthDate() {
        return this.BirthDate;
    }

    public void setBirthDate(String value) {
        // Expects at least three slash-separated parts. Fewer parts make the format call below
        // throw ArrayIndexOutOfBoundsException, and a null value throws NullPointerException here.
        String[] birthDate = value.split("/");

        for (int i = 0; i < birthDate.length; i++) {
            // Pads only one-character parts, so "1370/1/5" becomes "1370/01/05". Empty parts stay
            // empty, and parts of two or more characters are kept as they are.
            if (birthDate[i].length() == 1) {
                birthDate[i] = "0" + birthDate[i];
            }
        }

        // Only the first three parts are kept; any fourth part is dropped.
        this.BirthDate = String.format("%s/%s/%s", birthDate[0], birthDate[1], birthDate[2]);
    }

    public TrainPassengerAgeType getBackupTrainPassengerAgeType() {
        return backupTrainPassengerAgeType;
    }

    public void setBackupTrainPassengerAgeType(TrainPassengerAgeType backupTrainPassengerAgeType) {
        this.backupTrainPassengerAgeType = backupTrainPassengerAgeType;
    }

    public TrainPassengerAgeType getTrainPassengerAgeType() {
        return trainPassengerAgeType;
    }

    public void setTrainPassengerAgeType(TrainPassengerAgeType trainPassengerAgeType) {
        // The argument must not be null: it is stored before any check, and the equals calls below
        // would then throw NullPointerException.
        this.trainPassengerAgeType = trainPassengerAgeType;

        // Records the first age type ever set, and later calls leave the backup unchanged unless
        // it was reset to null. The chain below then sets a fixed Persian label for each of the
        // five listed values; any other value leaves PersianAgeType as it was.
        if (getBackupTrainPassengerAgeType() == null)
            setBackupTrainPassengerAgeType(trainPassengerAgeType);

        //set age type persian
        if (trainPassengerAgeType.equals(TrainPassengerAgeType.Adult))
            setPersianAgeType("بزرگسال");
        else if (trainPassengerAgeType.equals(TrainPassengerAgeType.Child))
            setPersianAgeType("کودک");
        else if (trainPassengerAgeType.equals(TrainPassengerAgeType.Infant))
            setPersianAgeType("طفل");
        else if (trainPassengerAgeType.equals(TrainPassengerAgeType.Veteran))
            setPersianAgeType("جانباز");
        else if (trainPassengerAgeType.equals(TrainPassengerAgeType.Shahed))
            setPersianAgeType("خانواده\u200cی شهدا");

    }

    public String getPersianAgeType() {
        return PersianAgeType;
    }

    /**
     * setTrainPassengerAgeType also calls this, so a label set here is replaced on the next change
     * to one of the listed age types.
     */
    public void setPersianAgeType(String persianAgeType) {
        PersianAgeType = persianAgeType;
    }

    public String getClassPrice() {
        return classPrice;
    }

    public void setClassPrice(String classPrice) {
        this.classPrice = classPrice;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }


    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String value) {
        this.FirstName = value;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String value) {
        this.LastName = value;
    }

    public boolean isMale() {
        return IsMale;
    }

    public void setMale(boolean value) {
        this.IsMale = value;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int id) {
        selectedId = id;
    }
}
