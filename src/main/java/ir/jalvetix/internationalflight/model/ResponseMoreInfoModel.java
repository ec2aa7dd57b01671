/*
 * Pairs a Proposal with an int selectedViewHolderId, set together through the constructor or
 * separately through the setters.
 */
package ir.jalvetix.internationalflight.model;

public class ResponseMoreInfoModel {
    /**
     * The class has no Gson annotations. The no-argument constructor leaves the proposal null and
     * the id 0.
     */
    private Proposal flightProposal;
    private int selectedViewHolderId;

    public ResponseMoreInfoModel() {
    }

    public ResponseMoreInfoModel(Proposal flightProposal, int selectedViewHolderId) {
        this.flightProposal = flightProposal;
        this.selectedViewHolderId = selectedViewHolderId;
    }

    public Proposal getFlightProposal() {
        return this.flightProposal;
    }

    public void setFlightProposal(Proposal flightProposal) {
        this.flightProposal = flightProposal;
    }

    public int getSelectedViewHolderId() {
        return this.selectedViewHolderId;
    }

    public void setSelectedViewHolderId(int selectedViewHolderId) {
        this.selectedViewHolderId = selectedViewHolderId;
    }
}
