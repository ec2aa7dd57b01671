package ir.jalvetix.utils;

/**
 * The process-wide state GlobalApplication creates once and hands out (getAppState()).
 */
public class AppState {
}
