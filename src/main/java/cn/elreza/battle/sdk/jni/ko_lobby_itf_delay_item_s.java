/*
 * Pairs a user id with a msec count in a native struct reached by pointer. The public constructor
 * allocates one that this object owns and frees on delete or finalization.
 */
package cn.elreza.battle.sdk.jni;

public class ko_lobby_itf_delay_item_s {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ko_lobby_itf_delay_item_s(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Unwraps to the raw pointer for native calls, mapping a null wrapper to 0.
   */
  protected static long getCPtr(ko_lobby_itf_delay_item_s obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_lobby_itf_delay_item_s(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUser_id(int value) {
    ko_battle_jniJNI.ko_lobby_itf_delay_item_s_user_id_set(swigCPtr, this, value);
  }

  public int getUser_id() {
    return ko_battle_jniJNI.ko_lobby_itf_delay_item_s_user_id_get(swigCPtr, this);
  }

  public void setMsec(int value) {
    ko_battle_jniJNI.ko_lobby_itf_delay_item_s_msec_set(swigCPtr, this, value);
  }

  public int getMsec() {
    return ko_battle_jniJNI.ko_lobby_itf_delay_item_s_msec_get(swigCPtr, this);
  }

  /**
   * Allocates natively first, then passes ownership true so the struct is freed along with this
   * object.
   */
  public ko_lobby_itf_delay_item_s() {
    this(ko_battle_jniJNI.new_ko_lobby_itf_delay_item_s(), true);
  }

}
