package ir.jalvetix.global.network;

/**
 * A search call's reply, as the result screens receive it.
 */
public interface ApiResponse {
}
