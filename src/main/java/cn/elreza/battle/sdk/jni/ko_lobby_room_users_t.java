/*
 * Carries a room user list in native memory: a cmd code, a room id, a num count and a userid field
 * held as an opaque int pointer. Ints are copied through ko_battle_jniJNI. userid is passed in and
 * returned only as a pointer wrapper.
 */
package cn.elreza.battle.sdk.jni;

public class ko_lobby_room_users_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ko_lobby_room_users_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ko_lobby_room_users_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native free and zeroes the pointer afterwards. Repeated calls and
   * the later finalize then do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_lobby_room_users_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCmd(int value) {
    ko_battle_jniJNI.ko_lobby_room_users_t_cmd_set(swigCPtr, this, value);
  }

  public int getCmd() {
    return ko_battle_jniJNI.ko_lobby_room_users_t_cmd_get(swigCPtr, this);
  }

  public void setRoomid(int value) {
    ko_battle_jniJNI.ko_lobby_room_users_t_roomid_set(swigCPtr, this, value);
  }

  public int getRoomid() {
    return ko_battle_jniJNI.ko_lobby_room_users_t_roomid_get(swigCPtr, this);
  }

  public void setNum(int value) {
    ko_battle_jniJNI.ko_lobby_room_users_t_num_set(swigCPtr, this, value);
  }

  public int getNum() {
    return ko_battle_jniJNI.ko_lobby_room_users_t_num_get(swigCPtr, this);
  }

  /**
   * Passes only the raw pointer, or 0 for null; the wrapper object itself is not sent.
   */
  public void setUserid(SWIGTYPE_p_int value) {
    ko_battle_jniJNI.ko_lobby_room_users_t_userid_set(swigCPtr, this, SWIGTYPE_p_int.getCPtr(value));
  }

  /**
   * Returns null for a 0 pointer; otherwise returns a wrapper created without ownership.
   */
  public SWIGTYPE_p_int getUserid() {
    long cPtr = ko_battle_jniJNI.ko_lobby_room_users_t_userid_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_int(cPtr, false);
  }

  public ko_lobby_room_users_t() {
    this(ko_battle_jniJNI.new_ko_lobby_room_users_t(), true);
  }

}
