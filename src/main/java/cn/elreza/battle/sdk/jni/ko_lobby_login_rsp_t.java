/*
 * Holds a login response in native memory: an int return code rtn and a ko_lobby_score_t score.
 * The score is read back through wrappers created without ownership.
 */
package cn.elreza.battle.sdk.jni;

public class ko_lobby_login_rsp_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ko_lobby_login_rsp_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ko_lobby_login_rsp_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_lobby_login_rsp_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRtn(int value) {
    ko_battle_jniJNI.ko_lobby_login_rsp_t_rtn_set(swigCPtr, this, value);
  }

  public int getRtn() {
    return ko_battle_jniJNI.ko_lobby_login_rsp_t_rtn_get(swigCPtr, this);
  }

  /**
   * Passes the score's pointer, or 0 for null, along with the wrapper so it stays reachable during
   * the call.
   */
  public void setScore(ko_lobby_score_t value) {
    ko_battle_jniJNI.ko_lobby_login_rsp_t_score_set(swigCPtr, this, ko_lobby_score_t.getCPtr(value), value);
  }

  /**
   * The returned wrapper never owns memory, so its delete makes no native call and leaves this
   * response intact.
   */
  public ko_lobby_score_t getScore() {
    long cPtr = ko_battle_jniJNI.ko_lobby_login_rsp_t_score_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ko_lobby_score_t(cPtr, false);
  }

  public ko_lobby_login_rsp_t() {
    this(ko_battle_jniJNI.new_ko_lobby_login_rsp_t(), true);
  }

}
