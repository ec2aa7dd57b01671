/*
 * Models, for Gson, the JSON reply of a domestic flight availability search. An envelope with
 * success, error, authorization and trace fields wraps a Result, which holds departing and
 * returning lists of FlightInfo offers. Most members are plain accessors. The logic is in
 * FlightInfo's display helpers, which turn the seat count, status, charter and connection fields
 * into label text and a text color read from the application's resources.
 */
package co.belrario.play.nationalflight.model;

import co.belrario.play.global.enums.StatusName;
import co.belrario.play.global.interfaces.ResponseModel;
import co.belrario.play.global.model.IndraValidationError;
import co.belrario.play.helper.GlobalApplication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomesticFlightAvailable implements ResponseModel {

    /**
     * $id is a legal Java identifier mapped from the same JSON key; Result and FlightInfo each
     * carry their own $id as well.
     */
    @Expose
    @SerializedName("$id")
    private String $id;
    @Expose
    @SerializedName("result")
    private co.belrario.play.nationalflight.model.DomesticFlightAvailable.Result result;
    /**
     * Typed Object, so Gson fills it with whatever generic value the JSON holds: a String, Double,
     * Boolean, map, list or null.
     */
    @Expose
    @SerializedName("targetUrl")
    private Object targetUrl;
    /**
     * success, unauthorizedRequest and wrapped are boxed Booleans and are null when the key is
     * absent, so code that unboxes them must check for null first.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("error")
    private co.belrario.play.nationalflight.model.DomesticFlightAvailable.Error error;
    @Expose
    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;
    /**
     * The Java name drops the double underscore of the JSON key; the annotation keeps the mapping.
     */
    @Expose
    @SerializedName("__wrapped")
    private Boolean wrapped;
    @Expose
    @SerializedName("__traceId")
    private String traceId;



    /**
     * Declares no fields; FlightInfo reads its crcn key into a Map<String, String> rather than
     * this type.
     */
    public class Crcn {
    }

    /**
     * Holds the failure part of the envelope. It is a non-static inner class, so code outside must
     * create it through a DomesticFlightAvailable instance.
     */
    public class Error {

        @Expose
        @SerializedName("errorCode")
        private Integer errorCode;
        @Expose
        @SerializedName("message")
        private String message;
        /**
         * Also typed Object, so it takes the generic shape of the JSON value.
         */
        @Expose
        @SerializedName("details")
        private Object details;
        @Expose
        @SerializedName("source")
        private String source;
        @Expose
        @SerializedName("validationErrors")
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

    /**
     * Holds the flight lists of one search; isCompleted and hasLabel are boxed and may be null.
     */
    public class Result {

        @Expose
        @SerializedName("$id")
        private String $id;
        @Expose
        @SerializedName("isCompleted")
        private Boolean isCompleted;
        /**
         * departing and returning start as null, so getDeparting and getReturning return null
         * rather than an empty list when the JSON omits them.
         */
        @Expose
        @SerializedName("departing")
        private List<FlightInfo> departing = null;
        @Expose
        @SerializedName("returning")
        private List<FlightInfo> returning = null;
        @Expose
        @SerializedName("hasLabel")
        private Boolean hasLabel;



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
     * One flight offer. It is static, unlike Result, so it can be created without an outer
     * instance. Several fields start with defaults (empty strings, an empty map, promoted 0) set
     * by their initializers. A setter or a deserialized null can still replace them, and
     * getAirlineName is the only getter that maps null back to an empty string.
     */
    public static class FlightInfo {



        @Expose
        @SerializedName("airlineCode")
        private String airlineCode = "";
        @Expose
        @SerializedName("airlineName")
        private String airlineName = "";
        @Expose
        @SerializedName("aircraft")
        private String aircraft = "";
        /**
         * priceChild and priceInfant have no initializer, so they start as null while priceAdult
         * starts as an empty string. All prices are Strings, so any arithmetic needs parsing
         * first.
         */
        @Expose
        @SerializedName("priceChild")
        private String priceChild;
        @Expose
        @SerializedName("priceAdult")
        private String priceAdult = "";
        @Expose
        @SerializedName("priceInfant")
        private String priceInfant;
        @Expose
        @SerializedName("classTypeName")
        private String classTypeName = "";
        @Expose
        @SerializedName("crcn")
        private Map<String, String> crcn = new HashMap<>();
        /**
         * Starts at 0 rather than null.
         */
        @Expose
        @SerializedName("promoted")
        private Integer promoted = 0;
        @Expose
        @SerializedName("isCharter")
        private Boolean isCharter;
        @Expose
        @SerializedName("isSelectableInRoundtrip")
        private Boolean isSelectableInRoundtrip;
        @Expose
        @SerializedName("maxAllowedBaggage")
        private String maxAllowedBaggage;
        @Expose
        @SerializedName("terminal")
        private String terminal;
        @Expose
        @SerializedName("isRefundable")
        private Boolean isRefundable;

        public Integer getPromoted() {
            return promoted;
        }

        public void setPromoted(Integer promoted) {
            this.promoted = promoted;
        }

        /**
         * getCharter and getIsCharter read the same isCharter field, and both setter forms write
         * it. The two accessor pairs for isSelectableInRoundtrip and for isRefundable work the
         * same way.
         */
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

        /**
         * uniqueKey is declared below its accessors; the order of fields does not change how Gson
         * maps them.
         */
        public String getUniqueKey() {
            return uniqueKey;
        }

        public void setUniqueKey(String uniqueKey) {
            this.uniqueKey = uniqueKey;
        }

        @Expose
        @SerializedName("uniqueKey")
        private String uniqueKey;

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

        @Expose
        @SerializedName("$id")
        private String $id;


        public String get$id() {
            return $id;
        }

        public void set$id(String $id) {
            this.$id = $id;
        }

        @Expose
        @SerializedName("proposalId")
        private String proposalId;
        @Expose
        @SerializedName("origin")
        private String origin;
        @Expose
        @SerializedName("originName")
        private String originName;
        @Expose
        @SerializedName("destination")
        private String destination;
        @Expose
        @SerializedName("destinationName")
        private String destinationName;
        @Expose
        @SerializedName("flightNumber")
        private String flightNumber;
        @Expose
        @SerializedName("leaveDateTime")
        private String leaveDateTime;
        @Expose
        @SerializedName("arrivalDateTime")
        private String arrivalDateTime;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("flightId")
        private String flightId;
        /**
         * class is a Java keyword, so the JSON key "class" is held in _class and reached through
         * getClass_ and setClass_. A method named getClass would clash with Object.getClass.
         */
        @Expose
        @SerializedName("class")
        private String _class;
        @Expose
        @SerializedName("classType")
        private String classType;
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("statusName")
        private String statusName;
        @Expose
        @SerializedName("displayIndex")
        private Integer displayIndex;
        /**
         * getStatusNameText and getVerticalTextColor unbox seat, so a null seat makes both throw
         * NullPointerException.
         */
        @Expose
        @SerializedName("seat")
        private Integer seat;
        @Expose
        @SerializedName("stars")
        private Integer stars;
        @Expose
        @SerializedName("hasConnection")
        private Boolean hasConnection;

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
         * Returns "" in place of null, so display code can use the airline name directly even when
         * the JSON or a setter supplied null.
         */
        public String getAirlineName() {
            if (airlineName == null) return "";
            return airlineName;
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
         * When hasConnection is true and classTypeName is non-null, appends a fixed suffix phrase
         * after a space through String.format; for example, "Economy" becomes "Economy" followed
         * by that phrase. Otherwise classTypeName is returned as is, which may be null.
         * hasConnection is unboxed first, so it must not be null.
         */
        public String getConnectionWithStop() {
            if (this.getHasConnection() && this.getClassTypeName() != null)
            return String.format("%s با یک توقف", this.getClassTypeName());
            else
            return this.getClassTypeName();
        }

        /**
         * Picks the label in this order. A seat count of 0 gives the Full label whatever
         * statusName holds. A statusName equal to the Exist label is returned only when
         * IsAllowExist is true and becomes "" otherwise. Any other statusName is returned
         * unchanged. Example: seat 5, statusName equal to the Exist label and IsAllowExist false
         * gives "". statusName is dereferenced after the seat check, so it must be non-null
         * whenever seat is not 0.
         */
        public String getStatusNameText(boolean IsAllowExist) {
            if (seat == 0)
                return StatusName.Full.getName();
             if (statusName.equals(StatusName.Exist.getName())) {
                if (!IsAllowExist)
                    return "";
                 return statusName;
            }else {
                 return statusName;
             }

        }

        /**
         * Gives white only for a charter flight with seats left (seat not 0 and isCharter true),
         * and gray_1 for everything else, including every flight with seat 0. The &&
         * short-circuits, so isCharter is not read when seat is 0. The color is resolved through
         * the context that GlobalApplication.getAppContext returns, so that context must exist
         * when this runs.
         */
        public int getVerticalTextColor() {
           if( this.seat != 0 && this.isCharter ) return GlobalApplication.getAppContext().getResources().getColor(R.color.white);
           else return GlobalApplication.getAppContext().getResources().getColor(R.color.gray_1);
        }
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }


    /**
     * Returns null when the JSON had no result key.
     */
    public Result getResult() {
        return result;
    }

    public void setResult(co.belrario.play.nationalflight.model.DomesticFlightAvailable.Result result) {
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

    public co.belrario.play.nationalflight.model.DomesticFlightAvailable.Error getError() {
        return error;
    }

    public void setError(co.belrario.play.nationalflight.model.DomesticFlightAvailable.Error error) {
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

}
