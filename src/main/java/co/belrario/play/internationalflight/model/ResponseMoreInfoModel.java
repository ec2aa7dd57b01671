/*
 * Pairs a Proposal with an int identifying the selected view holder, so both can be passed as one
 * object. It has no Gson annotations and stores the proposal reference as given, without copying
 * it.
 */
package co.belrario.play.internationalflight.model;

public class ResponseMoreInfoModel {
    private Proposal flightProposal;
    private int selectedViewHolderId;

    public ResponseMoreInfoModel(Proposal flightProposal, int selectedViewHolderId) {
        this.flightProposal = flightProposal;
        this.selectedViewHolderId = selectedViewHolderId;
    }

    public ResponseMoreInfoModel() {
    }

    public Proposal getFlightProposal() {
        return flightProposal;
    }

    public void setFlightProposal(Proposal flightProposal) {
        this.flightProposal = flightProposal;
    }

    public int getSelectedViewHolderId() {
        return selectedViewHolderId;
    }

    public void setSelectedViewHolderId(int selectedViewHolderId) {
        this.selectedViewHolderId = selectedViewHolderId;
    }
}
