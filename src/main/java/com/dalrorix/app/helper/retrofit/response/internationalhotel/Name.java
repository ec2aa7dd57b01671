/*
 * Bilingual label with en and fa strings, filled by Gson from JSON and passed between Android
 * components as a Parcelable. equals and hashCode use the same two fields, so equal Names hash
 * alike.
 */
package com.dalrorix.app.helper.retrofit.response.internationalhotel;

import com.google.gson.annotations.SerializedName;


import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class Name implements Parcelable {
    public static final Creator<Name> CREATOR = new Creator<Name>() {
        @Override
        public Name createFromParcel(Parcel parcel) {
            return new Name(parcel);
        }

        @Override
        public Name[] newArray(int size) {
            return new Name[size];
        }
    };
    @SerializedName("en")
    private String en;
    @SerializedName("fa")
    private String fa;

    @Override
    public int describeContents() {
        return 0;
    }

    public Name() {
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof Name)) {
            return false;
        }
        Name name = (Name) o;
        if (!Objects.equals(this.en, name.en) || !Objects.equals(this.fa, name.fa)) {
            return false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.en, this.fa);
    }

    public String getEn() {
        return this.en;
    }

    public String getFa() {
        return this.fa;
    }

    /**
     * Prefers fa, then en, skipping either one when it is null or empty, and never returns null.
     * For example, fa "" with en "Grand" gives "Grand", and both null gives "". A whitespace-only
     * fa still wins, because isEmpty treats it as text.
     */
    public String getValue() {
        String fa = this.fa;
        if (fa != null && !fa.isEmpty()) {
            return this.fa;
        }
        String en = this.en;
        if (en == null || en.isEmpty()) {
            return "";
        }
        return this.en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setFa(String fa) {
        this.fa = fa;
    }

    /**
     * Writes en before fa, and the Parcel constructor reads them back in that same order. Changing
     * one order without the other swaps the two strings.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.en);
        parcel.writeString(this.fa);
    }

    public Name(Parcel parcel) {
        this.en = parcel.readString();
        this.fa = parcel.readString();
    }
}
