/*
 * Models a cancellation policy, mapped by Gson and carried as a Parcelable. The top level holds an
 * option id and a Policy. A Policy holds a non-refundable flag, a General entry and a list of
 * Room__ entries, each with policy text lines and a deadline string. Each class writes its fields
 * in writeToParcel in the exact order its Parcel constructor reads them, and nested objects are
 * rebuilt through their own CREATOR fields, so adding a field means changing both methods in step.
 */
package com.dalrorix.app.internationalhotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CancellationPolicyModel implements Parcelable {
    @SerializedName("optionId")
    @Expose
    private String optionId;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    @SerializedName("policy")
    @Expose
    private Policy policy;

    public Policy getPolicy() {
        return policy;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public CancellationPolicyModel(Parcel in) {
        // Reads policy before optionId, mirroring writeToParcel; Policy's class loader lets the
        // Parcel resolve the stored class name to Policy.CREATOR.
        policy = in.readParcelable(Policy.class.getClassLoader());
        optionId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name, or a null marker that reads back as null when
        // policy is unset.
        dest.writeParcelable(policy, flags);
        dest.writeString(optionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel rebuilds instances through this field; newArray only allocates an empty typed
     * array.
     */
    public static final Creator<CancellationPolicyModel> CREATOR = new Creator<CancellationPolicyModel>() {
        @Override
        public CancellationPolicyModel createFromParcel(Parcel in) {
            return new CancellationPolicyModel(in);
        }

        @Override
        public CancellationPolicyModel[] newArray(int size) {
            return new CancellationPolicyModel[size];
        }
    };

    /**
     * Combines the refundability flag with the general and per-room terms; Gson fills all three
     * from the "policy" object.
     */
    public static class Policy implements Parcelable {
        @SerializedName("nonRefundable")
        @Expose
        private boolean nonRefundable;

        public boolean isNonRefundable() {
            return nonRefundable;
        }

        public void setNonRefundable(boolean nonRefundable) {
            this.nonRefundable = nonRefundable;
        }

        @SerializedName("general")
        @Expose
        private General general;

        public General getGeneral() {
            return general;
        }

        public void setGeneral(General general) {
            this.general = general;
        }

        @SerializedName("rooms")
        @Expose
        private List<Room__> rooms;

        public List<Room__> getRooms() {
            return rooms;
        }

        public void setRooms(List<Room__> rooms) {
            this.rooms = rooms;
        }

        public Policy(Parcel in) {
            // The flag travels as one byte, 1 for true and 0 for false.
            nonRefundable = in.readByte() != 0;
            // readArrayList returns an untyped list whose elements writeList stored with their
            // class names. Room__'s class loader resolves them through Room__.CREATOR, and a list
            // written as null reads back as null.
            rooms = in.readArrayList(Room__.class.getClassLoader());
            general = in.readParcelable(General.class.getClassLoader());
        }

        public static final Creator<Policy> CREATOR = new Creator<Policy>() {
            @Override
            public Policy createFromParcel(Parcel in) {
                return new Policy(in);
            }

            @Override
            public Policy[] newArray(int size) {
                return new Policy[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is flag, rooms, then general, matching the constructor above.
            dest.writeByte((byte) (nonRefundable ? 1 : 0));
            dest.writeList(rooms);
            dest.writeParcelable(general, flags);
        }
    }

    /**
     * A per-room entry: policy text lines plus a deadline string, both kept exactly as received.
     */
    public static class Room__ implements Parcelable {
        @SerializedName("policies")
        @Expose
        private List<String> policies = null;

        public List<String> getPolicies() {
            return policies;
        }

        public void setPolicies(List<String> policies) {
            this.policies = policies;
        }

        @SerializedName("deadline")
        @Expose
        private String deadline;

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public Room__(Parcel in) {
            // createStringArrayList reads back what writeStringList wrote, including null for a
            // null list.
            policies = in.createStringArrayList();
            deadline = in.readString();
        }

        public static final Creator<Room__> CREATOR = new Creator<Room__>() {
            @Override
            public Room__ createFromParcel(Parcel in) {
                return new Room__(in);
            }

            @Override
            public Room__[] newArray(int size) {
                return new Room__[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(policies);
            dest.writeString(deadline);
        }
    }

    /**
     * Same two fields as Room__ but a separate type, held once per Policy rather than once per
     * room.
     */
    public static class General implements Parcelable {
        @SerializedName("policies")
        @Expose
        private List<String> policies = null;

        public List<String> getPolicies() {
            return policies;
        }

        public void setPolicies(List<String> policies) {
            this.policies = policies;
        }

        @SerializedName("deadline")
        @Expose
        private String deadline;

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }


        /**
         * Protected, yet CREATOR below can still call it because CREATOR is nested in the same
         * class.
         */
        protected General(Parcel in) {
            policies = in.createStringArrayList();
            deadline = in.readString();
        }

        public static final Creator<General> CREATOR = new Creator<General>() {
            @Override
            public General createFromParcel(Parcel in) {
                return new General(in);
            }

            @Override
            public General[] newArray(int size) {
                return new General[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(policies);
            dest.writeString(deadline);
        }
    }
}
