package ir.jalvetix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {

    public static final class permission {
        /**
         * Permission name prefixed with the app's package name, kept as a constant for code
         * references.
         */
        public static final String C2D_MESSAGE = "ir.jalvetix.permission.C2D_MESSAGE";
    }
}
