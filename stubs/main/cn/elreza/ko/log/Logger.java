package cn.elreza.ko.log;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Stands in for the platform's logger (cn.elreza.ko.log): logs to android.util.Log under the
 * class's simple name. With arguments the text is a String.format pattern.
 */
public final class Logger {

    private final String tag;

    private Logger(String pTag) {
        tag = pTag;
    }

    public static Logger getLogger(Class<?> pClass) {
        return new Logger(pClass.getSimpleName());
    }

    public void d(String pText, Object... pArgs) {
        log(Log.DEBUG, pText, pArgs);
    }

    public void dd(String pFormat, Object... pArgs) {
        log(Log.DEBUG, pFormat, pArgs);
    }

    public void w(String pText, Object... pArgs) {
        log(Log.WARN, pText, pArgs);
    }

    public void ww(String pFormat, Object... pArgs) {
        log(Log.WARN, pFormat, pArgs);
    }

    public void e(String pText, Object... pArgs) {
        log(Log.ERROR, pText, pArgs);
    }

    public void ee(String pFormat, Object... pArgs) {
        log(Log.ERROR, pFormat, pArgs);
    }

    private void log(int pPriority, String pFormat, Object... pArgs) {
        String text = pFormat;
        if (pArgs != null && pArgs.length > 0) {
            try {
                text = String.format(pFormat, pArgs);
            } catch (IllegalFormatException e) {
                text = pFormat + " " + java.util.Arrays.toString(pArgs);
            }
        }
        Log.println(pPriority, tag, String.valueOf(text));
    }
}
