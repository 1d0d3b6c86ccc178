/*
 * Keeps a native address as a long behind a distinct Java type, so it cannot be mixed up with
 * other handles; getCPtr returns 0 for null.
 */
package cn.elreza.battle.sdk.jni;

public class SWIGTYPE_p_f_int_p_struct_ko_buf_s__void {
    private transient long swigCPtr;

    protected SWIGTYPE_p_f_int_p_struct_ko_buf_s__void(final long cPtr, final boolean futureUse) {
        this.swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_f_int_p_struct_ko_buf_s__void() {
        this.swigCPtr = 0;
    }

    protected static long getCPtr(final SWIGTYPE_p_f_int_p_struct_ko_buf_s__void obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
