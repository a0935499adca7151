package com.minobex.geekomics;

/**
 * Build configuration constants.
 */
public final class BuildConfig {

    /**
     * Whether this is a debug build.
     */
    public static final boolean DEBUG = false;

    /**
     * The application ID.
     */
    public static final String APPLICATION_ID = "com.minobex.geekomics";

    /**
     * The type of build.
     */
    public static final String BUILD_TYPE = "release";
    /**
     * The version code.
     */
    public static final int VERSION_CODE = 8;

    /**
     * The version name.
     */
    public static final String VERSION_NAME = "2.2";
}
