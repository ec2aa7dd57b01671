/*
 * Holds one selected room and the guest details kept in the Master fields, as a mutable bean whose
 * getters and setters read and write the fields directly, with no checks, conversion or derived
 * values. Because it implements Serializable and every field is a String or a primitive, a whole
 * instance can be written and read back with Java serialization and handed on as one object.
 */
package co.belrario.play.hotel.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's shape;
 * adding, removing or retyping a field changes that value, and a copy serialized before the change
 * then fails to read back with InvalidClassException.
 */
public class SelectedRoom implements Serializable
{
    /**
     * mRoomservice is free text kept apart from the numeric RoomServiceId; nothing here keeps the
     * two in step, so each must be set on its own.
     */
    private String mRoomservice;
    /**
     * Ids are primitive longs, so an instance whose setters were never called reports 0 rather
     * than null.
     */
    private long Id;
    private long RoomServiceId;
    private int Capacity;
    private String RoomTitle;
    /**
     * Price and count are kept as text exactly as given; callers that need numbers must parse them
     * and handle null or non-numeric values, since the setters accept any string.
     */
    private String RoomPrice;
    private String RoomCount;
    /**
     * Every Master text field starts as null, and its setter stores any value, including null or
     * an empty string, without validation.
     */
    private String MasterPhoneNumber;
    private String MasterName;
    private String MasterFamilyName;
    private String MasterEnglishName;
    private String MasterEnglishLastName;
    private String MasterGender;
    private String MasterAgeType;
    /**
     * The birthday is a plain string; no date format is checked or parsed here.
     */
    private String MasterBirthday;
    private String MasterNationalCode;
    private String MasterPassportNumber;
    private long MasterId;
    /**
     * The availability fields are primitives, so a fresh instance reports 0 certain availability,
     * a threshold of 0 and false for any availability until the setters fill them in.
     */
    private int CertainAvailability;
    private int UncertainDayThreshold;
    private boolean HasAnyAvailability;

    /**
     * The is-prefixed getter lets bean tools see this as the boolean property hasAnyAvailability.
     */
    public boolean isHasAnyAvailability() {
        return HasAnyAvailability;
    }

    public void setHasAnyAvailability(boolean hasAnyAvailability) {
        HasAnyAvailability = hasAnyAvailability;
    }
    public int getCertainAvailability() {
        return CertainAvailability;
    }

    public void setCertainAvailability(int certainAvailability) {
        CertainAvailability = certainAvailability;
    }

    public int getUncertainDayThreshold() {
        return UncertainDayThreshold;
    }

    public void setUncertainDayThreshold(int uncertainDayThreshold) {
        UncertainDayThreshold = uncertainDayThreshold;
    }
    public String getmRoomservice() {
        return mRoomservice;
    }

    public void setmRoomservice(String mRoomservice) {
        this.mRoomservice = mRoomservice;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public long getRoomServiceId() {
        return RoomServiceId;
    }

    public void setRoomServiceId(long roomServiceId) {
        RoomServiceId = roomServiceId;
    }

    public int getCapacity() {
        return Capacity;
    }

    public void setCapacity(int capacity) {
        Capacity = capacity;
    }

    public String getRoomTitle() {
        return RoomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        RoomTitle = roomTitle;
    }

    public String getRoomPrice() {
        return RoomPrice;
    }

    public void setRoomPrice(String roomPrice) {
        RoomPrice = roomPrice;
    }

    public String getRoomCount() {
        return RoomCount;
    }

    public void setRoomCount(String roomCount) {
        RoomCount = roomCount;
    }

    public String getMasterPhoneNumber() {
        return MasterPhoneNumber;
    }

    public void setMasterPhoneNumber(String masterPhoneNumber) {
        MasterPhoneNumber = masterPhoneNumber;
    }

    public String getMasterName() {
        return MasterName;
    }

    public void setMasterName(String masterName) {
        MasterName = masterName;
    }

    public String getMasterFamilyName() {
        return MasterFamilyName;
    }

    public void setMasterFamilyName(String masterFamilyName) {
        MasterFamilyName = masterFamilyName;
    }

    public long getMasterId() {
        return MasterId;
    }

    public void setMasterId(long masterId) {
        MasterId = masterId;
    }

    public String getMasterEnglishName() {
        return MasterEnglishName;
    }

    public void setMasterEnglishName(String masterEnglishName) {
        MasterEnglishName = masterEnglishName;
    }

    public String getMasterEnglishLastName() {
        return MasterEnglishLastName;
    }

    public void setMasterEnglishLastName(String masterEnglishLastName) {
        MasterEnglishLastName = masterEnglishLastName;
    }

    public String getMasterGender() {
        return MasterGender;
    }

    public void setMasterGender(String masterGender) {
        MasterGender = masterGender;
    }

    public String getMasterAgeType() {
        return MasterAgeType;
    }

    public void setMasterAgeType(String masterAgeType) {
        MasterAgeType = masterAgeType;
    }

    public String getMasterBirthday() {
        return MasterBirthday;
    }

    public void setMasterBirthday(String masterBirthday) {
        MasterBirthday = masterBirthday;
    }

    public String getMasterNationalCode() {
        return MasterNationalCode;
    }

    public void setMasterNationalCode(String masterNationalCode) {
        MasterNationalCode = masterNationalCode;
    }

    public String getMasterPassportNumber() {
        return MasterPassportNumber;
    }

    public void setMasterPassportNumber(String masterPassportNumber) {
        MasterPassportNumber = masterPassportNumber;
    }
}
