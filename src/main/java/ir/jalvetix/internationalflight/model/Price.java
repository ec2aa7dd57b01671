package ir.jalvetix.internationalflight.model;

/**
 * One price line of an international flight proposal.
 */
public class Price {
}
