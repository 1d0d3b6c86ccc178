/*
 * Carries one native address, stored as a long at construction, under a type of its own; getCPtr
 * exposes it to package code and reports 0 for null.
 */
package cn.elreza.battle.sdk.jni;

public class SWIGTYPE_p_f_p_struct_ko_lobby_login_rsp_s__void {
    private transient long swigCPtr;

    protected SWIGTYPE_p_f_p_struct_ko_lobby_login_rsp_s__void(final long cPtr, final boolean futureUse) {
        this.swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_f_p_struct_ko_lobby_login_rsp_s__void() {
        this.swigCPtr = 0;
    }

    protected static long getCPtr(final SWIGTYPE_p_f_p_struct_ko_lobby_login_rsp_s__void obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
