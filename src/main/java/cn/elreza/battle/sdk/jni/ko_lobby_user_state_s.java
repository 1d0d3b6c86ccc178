/*
 * Holds one native user-state record with three int fields, user_id, role_id and state, each read
 * and written through ko_battle_jniJNI with the stored native address. The public constructor
 * allocates and owns the record. delete, which finalization also runs, frees the record only if it
 * is owned and then zeroes the address.
 */
package cn.elreza.battle.sdk.jni;

public class ko_lobby_user_state_s {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ko_lobby_user_state_s(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ko_lobby_user_state_s obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Drops ownership before freeing and zeroes the address afterwards, so the record is freed at
   * most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_lobby_user_state_s(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUser_id(int value) {
    ko_battle_jniJNI.ko_lobby_user_state_s_user_id_set(swigCPtr, this, value);
  }

  public int getUser_id() {
    return ko_battle_jniJNI.ko_lobby_user_state_s_user_id_get(swigCPtr, this);
  }

  public void setRole_id(int value) {
    ko_battle_jniJNI.ko_lobby_user_state_s_role_id_set(swigCPtr, this, value);
  }

  public int getRole_id() {
    return ko_battle_jniJNI.ko_lobby_user_state_s_role_id_get(swigCPtr, this);
  }

  public void setState(int value) {
    ko_battle_jniJNI.ko_lobby_user_state_s_state_set(swigCPtr, this, value);
  }

  public int getState() {
    return ko_battle_jniJNI.ko_lobby_user_state_s_state_get(swigCPtr, this);
  }

  public ko_lobby_user_state_s() {
    this(ko_battle_jniJNI.new_ko_lobby_user_state_s(), true);
  }

}
