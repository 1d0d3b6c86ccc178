package cn.elreza.ko.util;

/**
 * Stands in for the platform library's file helpers (cn.elreza.ko.util): config keeps the product and
 * channel that the platform's files are kept under (ko/<pid>/<channel>).
 */
public final class FileSystemBasicUtils {

    private static int pid;
    private static String channel;

    private FileSystemBasicUtils() {
    }

    public static void config(int pPid, String pChannel) {
        pid = pPid;
        channel = pChannel;
    }
}
