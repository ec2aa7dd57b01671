package ir.jalvetix.global.network;

/**
 * A polled search's result (the list found so far), as the result screens receive it.
 */
public interface ApiResult {
}
