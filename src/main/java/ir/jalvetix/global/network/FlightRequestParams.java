package ir.jalvetix.global.network;

/**
 * A search request that a result screen sends (a domestic flight or train search).
 */
public interface FlightRequestParams {
}
