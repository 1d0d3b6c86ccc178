/*
 * Holds a single native address as a long behind its own Java type, so handles of different types
 * stay apart; getCPtr gives 0 for null.
 */
package cn.elreza.battle.sdk.jni;

public class SWIGTYPE_p_f_p_struct_ko_lobby_user_s__void {
    private transient long swigCPtr;

    protected SWIGTYPE_p_f_p_struct_ko_lobby_user_s__void(final long cPtr, final boolean futureUse) {
        this.swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_f_p_struct_ko_lobby_user_s__void() {
        this.swigCPtr = 0;
    }

    protected static long getCPtr(final SWIGTYPE_p_f_p_struct_ko_lobby_user_s__void obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
