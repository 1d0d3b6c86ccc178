package org.android.util.jni;

import cn.elreza.battle.sdk.internal.KOLobbyInterface;
import cn.elreza.battle.sdk.jni.ko_battle_jni;
import cn.elreza.battle.sdk.jni.ko_battle_jniJNI;
import cn.elreza.battle.sdk.jni.ko_itf_tag_t;
import cn.elreza.ko.net.LocalServer;

/**
 * Stands in for the native helpers of the battle library (org.android.util.jni), in plain Java
 * over the stand-in of the native library ({@link ko_battle_jniJNI}).
 */
public final class JNIHelper {

    private static boolean debugEnv;
    private static String fileDownloadPath;

    private JNIHelper() {
    }

    /**
     * Picks the platform's debug or release servers. The stand-in servers run on this machine:
     * this starts them (see {@link LocalServer}).
     */
    public static void setServerEnv(boolean pDebug) {
        debugEnv = pDebug;
        LocalServer.start();
    }

    public static void setFileDownloadPath(String pPath) {
        fileDownloadPath = pPath;
    }

    /** Keeps the handler that the lobby's answers are called back on. */
    public static void initJNIEnv(KOLobbyInterface pLobby) {
        ko_battle_jniJNI.setCallback(pLobby);
    }

    /** Copies the native int array at pPtr into pOut, as many as both hold. */
    public static void getIntArray(long pPtr, int[] pOut) {
        int[] src = ko_battle_jniJNI.intArray(pPtr);
        System.arraycopy(src, 0, pOut, 0, Math.min(src.length, pOut.length));
    }

    /** Sets a lobby tag: pValues holds the tag's key and value. */
    public static void setKOLobbyTag(int pCmd, int[] pValues) {
        ko_itf_tag_t tag = new ko_itf_tag_t();
        tag.setKey(pValues[0]);
        tag.setValue(pValues[1]);
        ko_battle_jni.setTag(pCmd, 0, tag);
        tag.delete();
    }
}
