/*
 * Carries a dist id and a delay in a native struct. Each getter and setter reads or writes that
 * struct through ko_battle_jniJNI using the stored pointer.
 */
package cn.elreza.battle.sdk.jni;

public class ko_lobby_dist_ping_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ko_lobby_dist_ping_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ko_lobby_dist_ping_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only an owned struct, such as one made by the no-arg constructor. Wrappers returned by
   * ko_lobby_ping_report_t.getItem are not owned and are only detached here.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_lobby_dist_ping_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDist_id(int value) {
    ko_battle_jniJNI.ko_lobby_dist_ping_t_dist_id_set(swigCPtr, this, value);
  }

  public int getDist_id() {
    return ko_battle_jniJNI.ko_lobby_dist_ping_t_dist_id_get(swigCPtr, this);
  }

  public void setDelay(int value) {
    ko_battle_jniJNI.ko_lobby_dist_ping_t_delay_set(swigCPtr, this, value);
  }

  public int getDelay() {
    return ko_battle_jniJNI.ko_lobby_dist_ping_t_delay_get(swigCPtr, this);
  }

  public ko_lobby_dist_ping_t() {
    this(ko_battle_jniJNI.new_ko_lobby_dist_ping_t(), true);
  }

}
