/*
 * Distinct Java type that carries one native address as a long, set once at construction; the
 * protected getCPtr lets same-package code read it back, returning 0 for null.
 */
package cn.elreza.battle.sdk.jni;

public class SWIGTYPE_p_f_int_p_struct_ko_lobby_itf_delay_item_s_int__void {
    private transient long swigCPtr;

    protected SWIGTYPE_p_f_int_p_struct_ko_lobby_itf_delay_item_s_int__void(final long cPtr, final boolean futureUse) {
        this.swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_f_int_p_struct_ko_lobby_itf_delay_item_s_int__void() {
        this.swigCPtr = 0;
    }

    protected static long getCPtr(final SWIGTYPE_p_f_int_p_struct_ko_lobby_itf_delay_item_s_int__void obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
