/*
 * Maps a paged JSON reply with Gson. The outer object carries the envelope flags and diagnostics.
 * Result carries the page numbers, a list of Item rows and a Metadata block whose Field entries
 * describe the columns. Gson binds each field by its @SerializedName key, so Java names can change
 * freely but the quoted keys must match the server's JSON exactly. Result, Metadata, Item and
 * Field are inner (non-static) classes, so code that builds them by hand needs an enclosing
 * instance, for example phoneBook.new Item(). No method does more than get or set a field.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhoneBook {

    /**
     * Typed as Object so any JSON shape is accepted. Gson turns an object into a map, an array
     * into a list, a number into a Double and text into a String, so callers must check the
     * runtime type before casting.
     */
    @SerializedName("error")
    private Object error;
    @SerializedName("result")
    private Result result;
    /**
     * Boolean wrappers stay null when the key is missing or null, so unboxing them directly throws
     * a NullPointerException. Boolean.TRUE.equals(getSuccess()) reads a missing flag as false.
     */
    @SerializedName("success")
    private Boolean success;
    @SerializedName("targetUrl")
    private Object targetUrl;
    /**
     * The JSON keys start with two underscores while the Java fields do not; the annotation is
     * what links them.
     */
    @SerializedName("__traceId")
    private String traceId;
    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;
    @SerializedName("__wrapped")
    private Boolean wrapped;

    public Object getError() {
        return error;
    }

    public Result getResult() {
        return result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public Object getTargetUrl() {
        return targetUrl;
    }

    public String getTraceId() {
        return traceId;
    }

    public Boolean getUnauthorizedRequest() {
        return unauthorizedRequest;
    }

    public Boolean getWrapped() {
        return wrapped;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTargetUrl(Object targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUnauthorizedRequest(Boolean unauthorizedRequest) {
        this.unauthorizedRequest = unauthorizedRequest;
    }

    public void setWrapped(Boolean wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Holds one page of rows plus the paging counters exactly as sent. Nothing here computes or
     * checks that items.size() agrees with pageSize or totalCount.
     */
    public class Result {

        @SerializedName("metadata")
        private Metadata metadata;
        @SerializedName("pageNumber")
        private Integer pageNumber;
        @SerializedName("pageSize")
        private Integer pageSize;
        @SerializedName("totalCount")
        private Integer totalCount;
        /**
         * Left null when the reply has no "items" key, so loops over getItems() need a null check.
         * An empty JSON array gives an empty list instead.
         */
        @SerializedName("items")
        private List<Item> items = null;

        public List<Item> getItems() {
            return items;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public Integer getPageNumber() {
            return pageNumber;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setMetadata(Metadata metadata) {
            this.metadata = metadata;
        }

        public void setPageNumber(Integer pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * Describes the row columns as a list of Field entries. Like items, the list is null when the
     * key is absent.
     */
    public class Metadata {
        @SerializedName("fields")
        private List<Field> fields = null;

        public List<Field> getFields() {
            return fields;
        }

        public void setFields(List<Field> fields) {
            this.fields = fields;
        }
    }

    /**
     * One row of the page. birthDate stays a raw string, so any date parsing is the caller's job.
     * id and userUniqueNumber are Long, and Gson rejects the whole reply if either holds a
     * fraction or a value outside the long range.
     */
    public class Item {
        @SerializedName("birthDate")
        private String birthDate;
        @SerializedName("gender")
        private String gender;
        @SerializedName("id")
        private Long id;
        /**
         * Reuses the identification type nested in the passengers reply (helper.retrofit.response.passenger.PhoneBook), so changes there alter
         * what this key accepts.
         */
        @SerializedName("identifications")
        private List<com.dalrorix.app.helper.retrofit.response.passenger.PhoneBook.Identification> identifications;
        @SerializedName("lastName")
        private String lastName;
        /**
         * Latin and Persian spellings of each name arrive as separate keys and are kept side by
         * side. Nothing here falls back from one to the other when one is missing.
         */
        @SerializedName("lastNamePersian")
        private String lastNamePersian;
        @SerializedName("name")
        private String name;
        @SerializedName("namePersian")
        private String namePersian;
        @SerializedName("phone")
        private String phone;
        @SerializedName("placeOfBirth")
        private String placeOfBirth;
        @SerializedName("userUniqueNumber")
        private Long userUniqueNumber;

        public String getBirthDate() {
            return birthDate;
        }

        public String getGender() {
            return gender;
        }

        public Long getId() {
            return id;
        }

        public List<com.dalrorix.app.helper.retrofit.response.passenger.PhoneBook.Identification> getIdentifications() {
            return identifications;
        }

        public String getLastName() {
            return lastName;
        }

        public String getLastNamePersian() {
            return lastNamePersian;
        }

        public String getName() {
            return name;
        }

        public String getNamePersian() {
            return namePersian;
        }

        public String getPhone() {
            return phone;
        }

        public String getPlaceOfBirth() {
            return placeOfBirth;
        }

        public Long getUserUniqueNumber() {
            return userUniqueNumber;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setIdentifications(List<com.dalrorix.app.helper.retrofit.response.passenger.PhoneBook.Identification> identifications) {
            this.identifications = identifications;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setLastNamePersian(String lastNamePersian) {
            this.lastNamePersian = lastNamePersian;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNamePersian(String namePersian) {
            this.namePersian = namePersian;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPlaceOfBirth(String placeOfBirth) {
            this.placeOfBirth = placeOfBirth;
        }

        public void setUserUniqueNumber(Long userUniqueNumber) {
            this.userUniqueNumber = userUniqueNumber;
        }
    }

    /**
     * One column descriptor from the metadata "fields" list. name, title and type arrive as plain
     * strings with no enum check. isFilterable and isSortable are nullable wrappers, so read them
     * with Boolean.TRUE.equals.
     */
    public class Field {
        /**
         * Its own "fields" key is typed Object, so nested content arrives as raw Gson maps and
         * lists rather than Field objects.
         */
        @SerializedName("fields")
        private Object fields;
        @SerializedName("isFilterable")
        private Boolean isFilterable;
        @SerializedName("isSortable")
        private Boolean isSortable;
        @SerializedName("name")
        private String name;
        @SerializedName("title")
        private String title;
        @SerializedName("type")
        private String type;

        public Object getFields() {
            return fields;
        }

        public Boolean getIsFilterable() {
            return isFilterable;
        }

        public Boolean getIsSortable() {
            return isSortable;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setFields(Object fields) {
            this.fields = fields;
        }

        public void setIsFilterable(Boolean isFilterable) {
            this.isFilterable = isFilterable;
        }

        public void setIsSortable(Boolean isSortable) {
            this.isSortable = isSortable;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
