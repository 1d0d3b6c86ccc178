/*
 * Holds a native address in a long under its own Java type; a handle built without arguments, like
 * a null one passed to getCPtr, reports 0.
 */
package cn.elreza.battle.sdk.jni;

public class SWIGTYPE_p_f_ko_int64_t__void {
    private transient long swigCPtr;

    protected SWIGTYPE_p_f_ko_int64_t__void(final long cPtr, final boolean futureUse) {
        this.swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_f_ko_int64_t__void() {
        this.swigCPtr = 0;
    }

    protected static long getCPtr(final SWIGTYPE_p_f_ko_int64_t__void obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
