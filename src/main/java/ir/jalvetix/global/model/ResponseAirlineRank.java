package ir.jalvetix.global.model;

/**
 * The airline rank reply: the same envelope as the rank reply, its rank in ViewModel.
 */
public class ResponseAirlineRank extends ResponseRank {
}
