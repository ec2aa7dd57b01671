package ir.jalvetix.helper;

/**
 * Names and default values of the older version's stored settings (SessionHelper).
 */
public class PrefKeys {

    /** The voice token stored when there is none. */
    public static final String DEFAULT_VOICE_TOKEN = null;
}
