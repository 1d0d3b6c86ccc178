/*
 * Java handle for a native address kept as a long under this type's name; getCPtr returns the
 * stored value, or 0 when the handle is null.
 */
package cn.elreza.battle.sdk.jni;

public class SWIGTYPE_p_f_p_struct_ko_lobby_score_s_int__void {
    private transient long swigCPtr;

    protected SWIGTYPE_p_f_p_struct_ko_lobby_score_s_int__void(final long cPtr, final boolean futureUse) {
        this.swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_f_p_struct_ko_lobby_score_s_int__void() {
        this.swigCPtr = 0;
    }

    protected static long getCPtr(final SWIGTYPE_p_f_p_struct_ko_lobby_score_s_int__void obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
