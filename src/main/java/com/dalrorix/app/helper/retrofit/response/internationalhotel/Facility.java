/*
 * Describes one hotel facility: an id, a numeric group id, a priority, a bilingual Name, and a
 * Group whose name is an InternationalHotelAvailable.Info. Gson fills the fields by their
 * @SerializedName keys. InternationalHotelAvailable.Info holds a List of Facility and compares
 * those lists element by element, so its equality depends on the equals here.
 */
package com.dalrorix.app.helper.retrofit.response.internationalhotel;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class Facility {
    @SerializedName("group")
    private Group group;
    /**
     * groupId and priority are primitive longs, so a missing key reads as 0 rather than null.
     */
    @SerializedName("groupId")
    private long groupId;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private Name name;
    @SerializedName("priority")
    private long priority;

    @Keep
    public static class Group {
        @SerializedName("name")
        private InternationalHotelAvailable.Info name;

        /**
         * Two Groups are equal when their names match under Objects.equals. Nothing else is
         * compared.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Group)) {
                return false;
            }
            return Objects.equals(this.name, ((Group) o).name);
        }

        public InternationalHotelAvailable.Info getName() {
            return this.name;
        }

        public void setName(InternationalHotelAvailable.Info name) {
            this.name = name;
        }
    }

    /**
     * Equal only when groupId, priority, id, name and group all match. name is compared through
     * Name.equals, and group through Group.equals, which compares the two groups' Info names. The
     * local flag is never changed, so reaching the end returns true.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof Facility)) {
            return false;
        }
        Facility facility = (Facility) o;
        if (this.groupId != facility.groupId || this.priority != facility.priority || !Objects.equals(this.id, facility.id) || !Objects.equals(this.name, facility.name) || !Objects.equals(this.group, facility.group)) {
            return false;
        }
        return equal;
    }

    public Group getGroup() {
        return this.group;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public String getId() {
        return this.id;
    }

    public Name getName() {
        return this.name;
    }

    public long getPriority() {
        return this.priority;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }
}
