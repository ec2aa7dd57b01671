/*
 * Models a fare-rule response as a tree: the top level holds status fields and one ResultItem,
 * which holds FareRuleCondition entries (each with ConditionBlock entries) and PenaltyPolicy
 * entries (each with PenaltyPolicyGroup entries holding PolicyDetail entries). Gson fills the tree
 * from PascalCase JSON keys, matched exactly as written in each @SerializedName. The nested
 * classes are non-static inner classes, so building one in code needs an enclosing FareRule
 * instance, for example fareRule.new ResultItem(). Every list starts null and every scalar is
 * boxed or a String, so readers must null-check each level before descending.
 */
package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Successfull, Message and ErrorCode sit beside the payload in ResultItem; all are boxed, so
 * absent keys read back as null.
 */
public class FareRule {
    @Expose
    @SerializedName("ResultItem")
    private ResultItem resultItem;
    /**
     * The JSON key is spelled Successfull and must stay so for Gson to bind it; renaming only the
     * Java field is harmless.
     */
    @Expose
    @SerializedName("Successfull")
    private Boolean successfull;
    @Expose
    @SerializedName("Message")
    private String message;
    @Expose
    @SerializedName("ErrorCode")
    private Integer errorCode;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives, such as a String, a number,
     * a map or a list.
     */
    @Expose
    @SerializedName("LocalErrorMessage")
    private Object localErrorMessage;

    public ResultItem getResultItem() {
        return resultItem;
    }

    public void setResultItem(ResultItem resultItem) {
        this.resultItem = resultItem;
    }

    public Boolean getSuccessfull() {
        return successfull;
    }

    public void setSuccessfull(Boolean successfull) {
        this.successfull = successfull;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Object getLocalErrorMessage() {
        return localErrorMessage;
    }

    public void setLocalErrorMessage(Object localErrorMessage) {
        this.localErrorMessage = localErrorMessage;
    }


    /**
     * Non-static inner class, so creating one outside FareRule needs an enclosing instance; its
     * two lists stay null unless the JSON or a setter fills them.
     */
    public class ResultItem {

        /**
         * Explicit null initial value, so callers must null-check before iterating either list.
         */
        @Expose
        @SerializedName("FareRuleConditions")
        private List<FareRuleCondition> fareRuleConditions = null;
        @Expose
        @SerializedName("PenaltyPolicy")
        private List<PenaltyPolicy> penaltyPolicy = null;
        @Expose
        @SerializedName("SessionId")
        private String sessionId;
        @Expose
        @SerializedName("FlightProposalId")
        private String flightProposalId;

        public String getFlightProposalId() {
            return flightProposalId;
        }

        public void setFlightProposalId(String flightProposalId) {
            this.flightProposalId = flightProposalId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public List<PenaltyPolicy> getPenaltyPolicy() {
            return penaltyPolicy;
        }

        public void setPenaltyPolicy(List<PenaltyPolicy> penaltyPolicy) {
            this.penaltyPolicy = penaltyPolicy;
        }

        public List<FareRuleCondition> getFareRuleConditions() {
            return fareRuleConditions;
        }

        public void setFareRuleConditions(List<FareRuleCondition> fareRuleConditions) {
            this.fareRuleConditions = fareRuleConditions;
        }

    }

    /**
     * One rule section; its text is not held here but in the ConditionBlocks list one level
     * deeper.
     */
    public class FareRuleCondition {

        @Expose
        @SerializedName("Type")
        private String type;
        @Expose
        @SerializedName("IsSeperate")
        private Boolean isSeperate;
        @Expose
        @SerializedName("ConditionBlocks")
        private List<ConditionBlock> conditionBlocks = null;
        @Expose
        @SerializedName("BasicCode")
        private String basicCode;

        public String getBasicCode() {
            return basicCode;
        }

        public void setBasicCode(String basicCode) {
            this.basicCode = basicCode;
        }

        public List<ConditionBlock> getConditionBlocks() {
            return conditionBlocks;
        }

        public void setConditionBlocks(List<ConditionBlock> conditionBlocks) {
            this.conditionBlocks = conditionBlocks;
        }

        public Boolean getIsSeperate() {
            return isSeperate;
        }

        public void setIsSeperate(Boolean isSeperate) {
            this.isSeperate = isSeperate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Holds both a Conditions string list and an HtmlFareRule string next to an isHtml flag;
     * nothing here enforces which of them is filled.
     */
    public class ConditionBlock {

        /**
         * Boxed, so comparing two blocks by OrderID unboxes and throws if either key was absent.
         */
        @Expose
        @SerializedName("OrderID")
        private Integer orderID;
        @Expose
        @SerializedName("Title")
        private String title;
        @Expose
        @SerializedName("Conditions")
        private List<String> conditions = null;
        @Expose
        @SerializedName("BasicCode")
        private String basicCode;
        @Expose
        @SerializedName("HtmlFareRule")
        private String htmlFareRule;
        /**
         * Lower-case JSON key isHtml, unlike the PascalCase keys around it; Gson matches key names
         * exactly.
         */
        @Expose
        @SerializedName("isHtml")
        private Boolean isHtml;

        public String getBasicCode() {
            return basicCode;
        }

        public void setBasicCode(String basicCode) {
            this.basicCode = basicCode;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getOrderID() {
            return orderID;
        }

        public void setOrderID(Integer orderID) {
            this.orderID = orderID;
        }

        public List<String> getConditions() {
            return conditions;
        }

        public void setConditions(List<String> conditions) {
            this.conditions = conditions;
        }

        public Boolean getIsHtml() {
            return isHtml;
        }

        public void setIsHtml(Boolean isHtml) {
            this.isHtml = isHtml;
        }

        public String getHtmlFareRule() {
            return htmlFareRule;
        }

        public void setHtmlFareRule(String htmlFareRule) {
            this.htmlFareRule = htmlFareRule;
        }
    }

    /**
     * Category is stored as a raw Integer, not an enum, and this class does no conversion.
     */
    public class PenaltyPolicy {

        @Expose
        @SerializedName("Category")
        private Integer category;
        @Expose
        @SerializedName("PenaltyPolicyGroup")
        private List<PenaltyPolicyGroup> penaltyPolicyGroup = null;

        public Integer getCategory() {
            return category;
        }

        public void setCategory(Integer category) {
            this.category = category;
        }


        public List<PenaltyPolicyGroup> getPenaltyPolicyGroup() {
            return penaltyPolicyGroup;
        }

        public void setPenaltyPolicyGroup(List<PenaltyPolicyGroup> penaltyPolicyGroup) {
            this.penaltyPolicyGroup = penaltyPolicyGroup;
        }

    }

    /**
     * Title is typed Integer while Text is a String, so a non-numeric Title in the JSON fails to
     * parse.
     */
    public class PenaltyPolicyGroup {

        @Expose
        @SerializedName("PolicyDetail")
        private List<PolicyDetail> policyDetail = null;
        @Expose
        @SerializedName("Title")
        private Integer title;
        @Expose
        @SerializedName("Text")
        private String text;

        public Integer getTitle() {
            return title;
        }

        public void setTitle(Integer title) {
            this.title = title;
        }

        public List<PolicyDetail> getPolicyDetail() {
            return policyDetail;
        }

        public void setPolicyDetail(List<PolicyDetail> policyDetail) {
            this.policyDetail = policyDetail;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Amount is a String, so any arithmetic needs parsing first, and Unit travels as a separate
     * String.
     */
    public class PolicyDetail {

        @Expose
        @SerializedName("Hint")
        private String hint;
        @Expose
        @SerializedName("Amount")
        private String amount;
        @Expose
        @SerializedName("Unit")
        private String unit;
        /**
         * The JSON key is spelled CancelationType; Gson binds it only with that exact spelling.
         */
        @Expose
        @SerializedName("CancelationType")
        private Integer cancelationType;

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public Integer getCancelationType() {
            return cancelationType;
        }

        public void setCancelationType(Integer cancelationType) {
            this.cancelationType = cancelationType;
        }

    }

}
