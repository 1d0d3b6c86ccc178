package cn.elreza.security.sign;

import android.content.Context;

/**
 * Stands in for the platform's app check (cn.elreza.security.sign), which matches the app's
 * signature against the app key registered with the platform. That is a licence check: the app
 * has no key (VsConfig holds a placeholder) and the platform's registry is not rebuilt, so the
 * stand-in always refuses.
 */
public final class SignVerifier {

    private SignVerifier() {
    }

    /**
     * @param pKeyName name of the manifest meta-data that holds the app key
     * @throws Exception always: no app key is registered here
     */
    public static void verifySign(Context pContext, String pKeyName) throws Exception {
        throw new Exception("no app key registered for " + pContext.getPackageName() + " (" + pKeyName + ")");
    }
}
