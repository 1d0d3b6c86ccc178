/*
 * Opaque Java handle for a native address held as a long; getCPtr hands that address back, or 0
 * when given a null handle.
 */
package cn.elreza.battle.sdk.jni;

public class SWIGTYPE_p_f_int__void {
    private transient long swigCPtr;

    protected SWIGTYPE_p_f_int__void(final long cPtr, final boolean futureUse) {
        this.swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_f_int__void() {
        this.swigCPtr = 0;
    }

    protected static long getCPtr(final SWIGTYPE_p_f_int__void obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
