/*
 * Describes a train search: route codes and display names, dates, the passenger mix, the ticket
 * category, and whether it is a round trip or an exclusive compartment. It moves between Android
 * components as a Parcel, with the Parcel constructor reading fields in the order writeToParcel
 * writes them. There are two ways to copy it: the static clone builds a new object through the
 * getters and accepts null, while the instance clone is a field-for-field shallow copy.
 */
package com.dalrorix.app.train.repository.model;

import ac.a_2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalrorix.app.train.repository.enums.TrainPassengerKind;

import lombok.SneakyThrows;

@Keep
public class SearchTrainRequest implements Parcelable, Cloneable{
    @a_2("origin")
    private String origin;

    @a_2("destination")
    private String destination;

    @a_2("departureDate")
    private String departureDate;

    @a_2("returnDate")
    private String returnDate;

    /**
     * Stored and parcelled, but getPassengers computes its result from the three age counts
     * instead of reading this field.
     */
    @a_2("passengers")
    private int passengers;

    @a_2("fromShowName")
    private String fromShowName;

    @a_2("toShowName")
    private String toShowName;

    @a_2("adult")
    private int adult;

    @a_2("child")
    private int child;

    @a_2("infant")
    private int infant;

    @a_2("ticketType")
    private TrainPassengerKind ticketType;

    @a_2("isReturn")
    private boolean isReturn;

    @a_2("exclusiveCompartment")
    private boolean exclusiveCompartment;

    public SearchTrainRequest() {
    }

    /**
     * Field order must match writeToParcel exactly, since Parcel data carries no field names.
     */
    public SearchTrainRequest(Parcel in) {
        origin = in.readString();
        destination = in.readString();
        departureDate = in.readString();
        returnDate = in.readString();
        passengers = in.readInt();
        fromShowName = in.readString();
        toShowName = in.readString();
        adult = in.readInt();
        child = in.readInt();
        infant = in.readInt();
        // Indexes values() with the parcelled number, which works because each TrainPassengerKind
        // value equals its position; a kind whose value differed from its position would come back
        // wrong, and a number outside 0 to 3 throws ArrayIndexOutOfBoundsException. Example:
        // female writes 2, and values()[2] is female.
        ticketType = TrainPassengerKind.values()[in.readInt()];
        // Booleans travel as 1 or 0, and any nonzero number reads back as true.
        isReturn = in.readInt() != 0;
        exclusiveCompartment = in.readInt() != 0;
    }

    public int getAdult() {
        return adult;
    }

    public int getChild() {
        return child;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDestination() {
        return destination;
    }

    public String getFromShowName() {
        return fromShowName;
    }

    public int getInfant() {
        return infant;
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * Sums all three age counts: 2 adults, 1 child and 1 infant give 4.
     */
    public int getPassengers() {
        return adult + child + infant;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public TrainPassengerKind getTicketType() {
        return ticketType;
    }

    public String getToShowName() {
        return toShowName;
    }

    public boolean isExclusiveCompartment() {
        return exclusiveCompartment;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setExclusiveCompartment(boolean exclusiveCompartment) {
        this.exclusiveCompartment = exclusiveCompartment;
    }

    public void setFromShowName(String fromShowName) {
        this.fromShowName = fromShowName;
    }

    public void setInfant(int infant) {
        this.infant = infant;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPassengers(int passengers) {
        this.passengers = passengers;
    }

    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setTicketType(TrainPassengerKind ticketType) {
        this.ticketType = ticketType;
    }

    public void setToShowName(String toShowName) {
        this.toShowName = toShowName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origin);
        dest.writeString(destination);
        dest.writeString(departureDate);
        dest.writeString(returnDate);
        dest.writeInt(passengers);
        dest.writeString(fromShowName);
        dest.writeString(toShowName);
        dest.writeInt(adult);
        dest.writeInt(child);
        dest.writeInt(infant);
        // Writes the category's value rather than its ordinal, and the Parcel constructor reads it
        // back as an index; ticketType must be non-null here because getValue is called on it.
        dest.writeInt(ticketType.getValue());
        dest.writeInt(isReturn ? 1 : 0);
        dest.writeInt(exclusiveCompartment ? 1 : 0);
    }

    /**
     * Android uses this to rebuild requests and request arrays from a Parcel.
     */
    public static final Creator<SearchTrainRequest> CREATOR = new Creator<SearchTrainRequest>() {
        @Override
        public SearchTrainRequest createFromParcel(Parcel in) {
            return new SearchTrainRequest(in);
        }

        @Override
        public SearchTrainRequest[] newArray(int size) {
            return new SearchTrainRequest[size];
        }
    };

    /**
     * Copies through getters into a fresh object, so passengers becomes the computed sum of adult,
     * child and infant rather than the source's stored field; a null source yields a request with
     * default values.
     */
    public static SearchTrainRequest clone(SearchTrainRequest searchRequestEntity) {
        SearchTrainRequest request = new SearchTrainRequest();
        if (searchRequestEntity == null) {
            return request;
        }
        request.setReturn(searchRequestEntity.isReturn());
        request.setDepartureDate(searchRequestEntity.getDepartureDate());
        request.setReturnDate(searchRequestEntity.getReturnDate());
        request.setExclusiveCompartment(searchRequestEntity.isExclusiveCompartment());
        request.setPassengers(searchRequestEntity.getPassengers());
        request.setAdult(searchRequestEntity.getAdult());
        request.setChild(searchRequestEntity.getChild());
        request.setInfant(searchRequestEntity.getInfant());
        request.setTicketType(searchRequestEntity.getTicketType());
        request.setDestination(searchRequestEntity.getDestination());
        request.setOrigin(searchRequestEntity.getOrigin());
        request.setFromShowName(searchRequestEntity.getFromShowName());
        request.setToShowName(searchRequestEntity.getToShowName());
        return request;
    }

    @SneakyThrows
    @Override
    public SearchTrainRequest clone() {
        return (SearchTrainRequest) super.clone();
    }
}
