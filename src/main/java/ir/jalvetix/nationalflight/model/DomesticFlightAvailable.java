/*
 * Gson-mapped response for a domestic flight availability search. An outer envelope carries a
 * success flag, an error object, an unauthorized flag, trace data and a Result holding departing
 * and returning lists of FlightInfo. FlightInfo is mostly parsed fields, plus display helpers that
 * turn seat count, status, connection and charter flag into label text and a text color read from
 * the app's resources. Parsed values are not checked: boxed fields stay null when their key is
 * missing, and the helpers unbox some of them, so those must be present before a helper is called.
 */
package ir.jalvetix.nationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.StatusName;
import ir.jalvetix.global.network.ApiResult;
import com.dalrorix.app.global.repository.model.IndraValidationError;
import ir.jalvetix.helper.GlobalApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ApiResult so it can be passed wherever that interface is expected; the accessors
 * below are plain field access with no conversion.
 */
public class DomesticFlightAvailable implements ApiResult {

    /**
     * Java identifiers may contain $, so the JSON key "$id" maps onto a field of the same
     * spelling; Result and FlightInfo repeat the pattern.
     */
    @SerializedName(value = "$id")
    @Expose
    private String $id;
    @SerializedName(value = "result")
    @Expose
    private Result result;
    /**
     * Typed Object, so Gson keeps whatever JSON shape arrives (string, number, map or list)
     * without a fixed schema.
     */
    @SerializedName(value = "targetUrl")
    @Expose
    private Object targetUrl;
    /**
     * Boxed Boolean: null when the key is absent, so check for null before using it in a
     * condition.
     */
    @SerializedName(value = "success")
    @Expose
    private Boolean success;
    @SerializedName(value = "error")
    @Expose
    private Error error;
    /**
     * A separate flag from success; both are boxed and can be null independently of each other.
     */
    @SerializedName(value = "unauthorizedRequest")
    @Expose
    private Boolean unauthorizedRequest;
    /**
     * The JSON keys "__wrapped" and "__traceId" carry leading underscores; SerializedName maps
     * them onto plain Java names.
     */
    @SerializedName(value = "__wrapped")
    @Expose
    private Boolean wrapped;
    @SerializedName(value = "__traceId")
    @Expose
    private String traceId;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Object getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(Object targetUrl) {
        this.targetUrl = targetUrl;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public Boolean getUnauthorizedRequest() {
        return unauthorizedRequest;
    }

    public void setUnauthorizedRequest(Boolean unauthorizedRequest) {
        this.unauthorizedRequest = unauthorizedRequest;
    }

    public Boolean getWrapped() {
        return wrapped;
    }

    public void setWrapped(Boolean wrapped) {
        this.wrapped = wrapped;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing DomesticFlightAvailable;
     * FlightInfo, by contrast, is static and can be built on its own.
     */
    public class Result {

        @SerializedName(value = "$id")
        @Expose
        private String $id;
        @SerializedName(value = "isCompleted")
        @Expose
        private Boolean isCompleted;
        @SerializedName(value = "hasLabel")
        @Expose
        private Boolean hasLabel;
        /**
         * Both lists start null and stay null when their key is missing, so a response without one
         * leaves it null rather than empty; check before iterating.
         */
        @SerializedName(value = "departing")
        @Expose
        private List<FlightInfo> departing = null;
        @SerializedName(value = "returning")
        @Expose
        private List<FlightInfo> returning = null;

        /**
         * hasLabel and isCompleted are boxed, so they are null when their keys are missing.
         */
        public Boolean getHasLabel() {
            return hasLabel;
        }

        public void setHasLabel(Boolean hasLabel) {
            this.hasLabel = hasLabel;
        }

        public String get$id() {
            return $id;
        }

        public void set$id(String $id) {
            this.$id = $id;
        }

        public Boolean getIsCompleted() {
            return isCompleted;
        }

        public void setIsCompleted(Boolean isCompleted) {
            this.isCompleted = isCompleted;
        }

        public List<FlightInfo> getDeparting() {
            return departing;
        }

        public void setDeparting(List<FlightInfo> departing) {
            this.departing = departing;
        }

        public List<FlightInfo> getReturning() {
            return returning;
        }

        public void setReturning(List<FlightInfo> returning) {
            this.returning = returning;
        }

    }

    /**
     * One flight offer. Prices are strings and seat an Integer; the helpers at the end read seat,
     * statusName, isCharter, hasConnection and classTypeName.
     */
    public static class FlightInfo {

        @SerializedName(value = "$id")
        @Expose
        private String $id;
        /**
         * class is a Java keyword, so the field is named _class and SerializedName binds it to the
         * "class" key.
         */
        @SerializedName(value = "class")
        @Expose
        private String _class;
        /**
         * aircraft, airlineName, airlineCode, priceAdult and classTypeName start as "", so a
         * freshly built instance returns empty text for them instead of null; the other strings
         * start null.
         */
        @SerializedName(value = "aircraft")
        @Expose
        private String aircraft = "";
        @SerializedName(value = "airlineName")
        @Expose
        private String airlineName = "";
        @SerializedName(value = "airlineCode")
        @Expose
        private String airlineCode = "";
        @SerializedName(value = "origin")
        @Expose
        private String origin;
        @SerializedName(value = "originName")
        @Expose
        private String originName;
        @SerializedName(value = "destination")
        @Expose
        private String destination;
        @SerializedName(value = "destinationName")
        @Expose
        private String destinationName;
        @SerializedName(value = "flightNumber")
        @Expose
        private String flightNumber;
        @SerializedName(value = "leaveDateTime")
        @Expose
        private String leaveDateTime;
        @SerializedName(value = "arrivalDateTime")
        @Expose
        private String arrivalDateTime;
        @SerializedName(value = "priceAdult")
        @Expose
        private String priceAdult = "";
        @SerializedName(value = "priceChild")
        @Expose
        private String priceChild;
        @SerializedName(value = "priceInfant")
        @Expose
        private String priceInfant;
        @SerializedName(value = "classType")
        @Expose
        private String classType;
        @SerializedName(value = "classTypeName")
        @Expose
        private String classTypeName = "";
        /**
         * Compared with 0 in getStatusNameText and getVerticalTextColor; a null seat would throw
         * on unboxing there, so it must be set before those are called.
         */
        @SerializedName(value = "seat")
        @Expose
        private Integer seat;
        @SerializedName(value = "flightId")
        @Expose
        private String flightId;
        @SerializedName(value = "description")
        @Expose
        private String description;
        @SerializedName(value = "status")
        @Expose
        private String status;
        @SerializedName(value = "statusName")
        @Expose
        private String statusName;
        @SerializedName(value = "displayIndex")
        @Expose
        private Integer displayIndex;
        /**
         * isCharter, isSelectableInRoundtrip and isRefundable each have two accessor pairs
         * (getCharter and getIsCharter, and so on); both pairs read and write the same field.
         */
        @SerializedName(value = "isCharter")
        @Expose
        private Boolean isCharter;
        @SerializedName(value = "isSelectableInRoundtrip")
        @Expose
        private Boolean isSelectableInRoundtrip;
        @SerializedName(value = "isRefundable")
        @Expose
        private Boolean isRefundable;
        @SerializedName(value = "stars")
        @Expose
        private Integer stars;
        @SerializedName(value = "hasConnection")
        @Expose
        private Boolean hasConnection;
        @SerializedName(value = "proposalId")
        @Expose
        private String proposalId;
        @SerializedName(value = "terminal")
        @Expose
        private String terminal;
        @SerializedName(value = "uniqueKey")
        @Expose
        private String uniqueKey;
        /**
         * Starts as an empty map, so getCrcn returns a usable map when nothing has replaced it.
         */
        @SerializedName(value = "crcn")
        @Expose
        private Map<String, String> crcn = new HashMap<>();
        /**
         * Defaults to 0 rather than null.
         */
        @SerializedName(value = "promoted")
        @Expose
        private Integer promoted = 0;

        public Integer getPromoted() {
            return promoted;
        }

        public void setPromoted(Integer promoted) {
            this.promoted = promoted;
        }

        public Boolean getCharter() {
            return isCharter;
        }

        public void setCharter(Boolean charter) {
            isCharter = charter;
        }

        public Boolean getSelectableInRoundtrip() {
            return isSelectableInRoundtrip;
        }

        public void setSelectableInRoundtrip(Boolean selectableInRoundtrip) {
            isSelectableInRoundtrip = selectableInRoundtrip;
        }

        public Boolean getRefundable() {
            return isRefundable;
        }

        public void setRefundable(Boolean refundable) {
            isRefundable = refundable;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public String getUniqueKey() {
            return uniqueKey;
        }

        public void setUniqueKey(String uniqueKey) {
            this.uniqueKey = uniqueKey;
        }

        public Map<String, String> getCrcn() {
            return crcn;
        }

        public void setCrcn(Map<String, String> crcn) {
            this.crcn = crcn;
        }

        public String getMaxAllowedBaggage() {
            return maxAllowedBaggage;
        }

        public void setMaxAllowedBaggage(String maxAllowedBaggage) {
            this.maxAllowedBaggage = maxAllowedBaggage;
        }

        /**
         * Declared after its accessors; field order has no effect on Gson's mapping.
         */
        @SerializedName(value = "maxAllowedBaggage")
        @Expose
        private String maxAllowedBaggage;


        public String get$id() {
            return $id;
        }

        public void set$id(String $id) {
            this.$id = $id;
        }


        public String getProposalId() {
            return proposalId;
        }

        public void setProposalId(String proposalId) {
            this.proposalId = proposalId;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getOriginName() {
            return originName;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public void setDestinationName(String destinationName) {
            this.destinationName = destinationName;
        }

        public String getAirlineCode() {
            return airlineCode;
        }

        public void setAirlineCode(String airlineCode) {
            this.airlineCode = airlineCode;
        }

        /**
         * Maps null to "", so callers always get a non-null name, even after setAirlineName(null).
         */
        public String getAirlineName() {
            return airlineName == null ? "" : airlineName;
        }

        public void setAirlineName(String airlineName) {
            this.airlineName = airlineName;
        }

        public String getFlightNumber() {
            return flightNumber;
        }

        public void setFlightNumber(String flightNumber) {
            this.flightNumber = flightNumber;
        }

        public String getLeaveDateTime() {
            return leaveDateTime;
        }

        public void setLeaveDateTime(String leaveDateTime) {
            this.leaveDateTime = leaveDateTime;
        }

        public String getAircraft() {
            return aircraft;
        }

        public void setAircraft(String aircraft) {
            this.aircraft = aircraft;
        }


        public String getPriceChild() {
            return priceChild;
        }

        public void setPriceChild(String priceChild) {
            this.priceChild = priceChild;
        }

        public String getPriceAdult() {
            return priceAdult;
        }

        public void setPriceAdult(String priceAdult) {
            this.priceAdult = priceAdult;
        }

        public String getPriceInfant() {
            return priceInfant;
        }

        public void setPriceInfant(String priceInfant) {
            this.priceInfant = priceInfant;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFlightId() {
            return flightId;
        }

        public void setFlightId(String flightId) {
            this.flightId = flightId;
        }

        /**
         * Named getClass_ because Object.getClass() is final and returns a Class, so a
         * String-returning getClass() could not be declared.
         */
        public String getClass_() {
            return _class;
        }

        public void setClass_(String _class) {
            this._class = _class;
        }

        public String getClassType() {
            return classType;
        }

        public void setClassType(String classType) {
            this.classType = classType;
        }

        public String getClassTypeName() {
            return classTypeName;
        }

        public void setClassTypeName(String classTypeName) {
            this.classTypeName = classTypeName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public Integer getDisplayIndex() {
            return displayIndex;
        }

        public void setDisplayIndex(Integer displayIndex) {
            this.displayIndex = displayIndex;
        }

        public Boolean getIsCharter() {
            return isCharter;
        }

        public void setIsCharter(Boolean isCharter) {
            this.isCharter = isCharter;
        }

        public Boolean getIsSelectableInRoundtrip() {
            return isSelectableInRoundtrip;
        }

        public void setIsSelectableInRoundtrip(Boolean isSelectableInRoundtrip) {
            this.isSelectableInRoundtrip = isSelectableInRoundtrip;
        }

        public String getArrivalDateTime() {
            return arrivalDateTime;
        }

        public void setArrivalDateTime(String arrivalDateTime) {
            this.arrivalDateTime = arrivalDateTime;
        }

        public Integer getSeat() {
            return seat;
        }

        public void setSeat(Integer seat) {
            this.seat = seat;
        }

        public Integer getStars() {
            return stars;
        }

        public void setStars(Integer stars) {
            this.stars = stars;
        }

        public Boolean getIsRefundable() {
            return isRefundable;
        }

        public void setIsRefundable(Boolean isRefundable) {
            this.isRefundable = isRefundable;
        }

        public Boolean getHasConnection() {
            return hasConnection;
        }

        public void setHasConnection(Boolean hasConnection) {
            this.hasConnection = hasConnection;
        }

        /**
         * Appends a fixed Persian phrase to classTypeName when hasConnection is true and
         * classTypeName is non-null; otherwise returns classTypeName as is, possibly null.
         * Example: hasConnection true and classTypeName "X" give "X", a space and the phrase.
         * hasConnection is unboxed first, so it must not be null.
         */
        public String getConnectionWithStop() {
            return getHasConnection() && getClassTypeName() != null ? String.format("%s با یک توقف", getClassTypeName()) : getClassTypeName();
        }

        public String getStatusNameText(boolean isTitle) {

            // A seat count of 0 wins over any status text, so such a flight always reads as the
            // Full status name; seat must be non-null here.
            if (seat == 0) return StatusName.Full.getName();

            // equals is called on statusName, so it must be non-null whenever seat is not 0. The
            // Exist status is shown only as a title (isTitle false gives ""), and every other
            // status is returned unchanged. Example: seat 3, statusName equal to Exist's name,
            // isTitle false returns "".
            if (statusName.equals(StatusName.Exist.getName())) {
                return !isTitle ? "" : statusName;
            } else return statusName;
        }

        /**
         * Resolves a color through the application context from GlobalApplication, so that context
         * must be available; the result is a color value, not a resource id.
         */
        public int getVerticalTextColor() {
            // No seats means gray_1, whatever the charter flag.
            if (seat == 0) return GlobalApplication.getAppContext().getResources().getColor(R.color.gray_1);
            // Reached only when seats remain: charter flights get white and the rest gray_1.
            // isCharter is unboxed, so it must be non-null.
            return isCharter ?
                    GlobalApplication.getAppContext().getResources().getColor(R.color.white)
                    :
                    GlobalApplication.getAppContext().getResources().getColor(R.color.gray_1);
        }

    }

    public class Crcn {

    }

    /**
     * Error part of a failed response; getError returns null when the JSON has no "error" key.
     */
    public class Error {

        /**
         * Boxed, so null when the response carries no code.
         */
        @SerializedName(value = "errorCode")
        @Expose
        private Integer errorCode;
        @SerializedName(value = "message")
        @Expose
        private String message;
        /**
         * Typed Object, so Gson keeps any JSON shape for details.
         */
        @SerializedName(value = "details")
        @Expose
        private Object details;
        @SerializedName(value = "source")
        @Expose
        private String source;
        /**
         * Parsed from the "validationErrors" key into the validation error type; null when the key
         * is absent.
         */
        @SerializedName(value = "validationErrors")
        @Expose
        private IndraValidationError validationErrors;

        public Integer getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getDetails() {
            return details;
        }

        public void setDetails(Object details) {
            this.details = details;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public IndraValidationError getValidationErrors() {
            return validationErrors;
        }

        public void setValidationErrors(IndraValidationError validationErrors) {
            this.validationErrors = validationErrors;
        }

    }


}
