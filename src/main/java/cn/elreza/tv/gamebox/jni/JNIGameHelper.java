/*
 * Declares native entry points backed by the GameHelper native library, plus two static wrappers
 * over CryptoUtils: one hashes bytes to an MD5 hex string and one decrypts a DES-encrypted string.
 */
package cn.elreza.tv.gamebox.jni;

import android.content.Context;

import cn.elreza.crypto.CryptoUtils;

public class JNIGameHelper {



    public static native String key(Context context , String src) ;

    public static native int memoryClean(int type);

    public static native void stopMemoryClean();

    static {
        // The library loads when the class is first initialized, before any of the native methods
        // can be called.
        System.loadLibrary("GameHelper");
    }

    public static String peri(byte[] input){
        return CryptoUtils.md5Hex(input) ;
    }

    // Returns an empty string when decoding fails
    public static String beast(String encr,String secretKey){
        String dEncData = "";
        try{
            dEncData = CryptoUtils.decryptDesString(encr, secretKey);

        }catch (Exception e){
            e.printStackTrace();
        }
        return  dEncData;
    }

}
