/*
 * Carries one native address as a long under its own Java type; protected constructors and getCPtr
 * keep access within the package and subclasses, with null read as 0.
 */
package cn.elreza.battle.sdk.jni;

public class SWIGTYPE_p_ko_lobby_itf_user_state_extend_t {
    /**
     * transient leaves the address out of Java serialization.
     */
    private transient long swigCPtr;

    protected SWIGTYPE_p_ko_lobby_itf_user_state_extend_t(final long cPtr, final boolean futureUse) {
        this.swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_ko_lobby_itf_user_state_extend_t() {
        this.swigCPtr = 0;
    }

    protected static long getCPtr(final SWIGTYPE_p_ko_lobby_itf_user_state_extend_t obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
