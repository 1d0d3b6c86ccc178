/*
 * Typed wrapper around one native address stored in a long; the no-argument constructor makes a
 * handle with address 0, matching what getCPtr returns for null.
 */
package cn.elreza.battle.sdk.jni;

public class SWIGTYPE_p_f_p_struct_ko_lobby_user_state_s_int__void {
    private transient long swigCPtr;

    protected SWIGTYPE_p_f_p_struct_ko_lobby_user_state_s_int__void(final long cPtr, final boolean futureUse) {
        this.swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_f_p_struct_ko_lobby_user_state_s_int__void() {
        this.swigCPtr = 0;
    }

    protected static long getCPtr(final SWIGTYPE_p_f_p_struct_ko_lobby_user_state_s_int__void obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
