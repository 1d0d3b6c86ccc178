package org.android.util.common;

/**
 * Stands in for the platform util library's build settings (org.android.util.common): a release
 * build, which uses the platform's release servers.
 */
public final class Config {

    private static final boolean debugFLag = false;

    private Config() {
    }

    public static boolean getDebugFLag() {
        return debugFLag;
    }

    public static String getBuildMode() {
        return debugFLag ? "debug" : "release";
    }
}
