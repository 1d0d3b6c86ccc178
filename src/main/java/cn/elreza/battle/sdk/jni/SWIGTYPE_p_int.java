/*
 * Java handle for a native address stored as a long; getCPtr returns it, or 0 for a null handle.
 */
package cn.elreza.battle.sdk.jni;

public class SWIGTYPE_p_int {
    private transient long swigCPtr;

    protected SWIGTYPE_p_int(final long cPtr, final boolean futureUse) {
        this.swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_int() {
        this.swigCPtr = 0;
    }

    protected static long getCPtr(final SWIGTYPE_p_int obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
