/*
 * Represents a lobby room as a native struct with short room id, status and user count, an int
 * owner id, and a users field exposed as an opaque int pointer. The other wrappers here keep their
 * pointer constructor protected, but this one is public. Code outside the package can therefore
 * wrap an existing room pointer.
 */
package cn.elreza.battle.sdk.jni;

public class ko_lobby_room_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  /**
   * Pass cMemoryOwn true only if this wrapper should free the struct. Otherwise delete would hand
   * the pointer to delete_ko_lobby_room_t.
   */
  public ko_lobby_room_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ko_lobby_room_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_lobby_room_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRoomid(short value) {
    ko_battle_jniJNI.ko_lobby_room_t_roomid_set(swigCPtr, this, value);
  }

  public short getRoomid() {
    return ko_battle_jniJNI.ko_lobby_room_t_roomid_get(swigCPtr, this);
  }

  public void setStatus(short value) {
    ko_battle_jniJNI.ko_lobby_room_t_status_set(swigCPtr, this, value);
  }

  public short getStatus() {
    return ko_battle_jniJNI.ko_lobby_room_t_status_get(swigCPtr, this);
  }

  /**
   * Java short is signed, so values range from -32768 to 32767.
   */
  public void setUsernum(short value) {
    ko_battle_jniJNI.ko_lobby_room_t_usernum_set(swigCPtr, this, value);
  }

  public short getUsernum() {
    return ko_battle_jniJNI.ko_lobby_room_t_usernum_get(swigCPtr, this);
  }

  public void setOwnerid(int value) {
    ko_battle_jniJNI.ko_lobby_room_t_ownerid_set(swigCPtr, this, value);
  }

  public int getOwnerid() {
    return ko_battle_jniJNI.ko_lobby_room_t_ownerid_get(swigCPtr, this);
  }

  public void setUsers(SWIGTYPE_p_int value) {
    ko_battle_jniJNI.ko_lobby_room_t_users_set(swigCPtr, this, SWIGTYPE_p_int.getCPtr(value));
  }

  public SWIGTYPE_p_int getUsers() {
    long cPtr = ko_battle_jniJNI.ko_lobby_room_t_users_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_int(cPtr, false);
  }

  public ko_lobby_room_t() {
    this(ko_battle_jniJNI.new_ko_lobby_room_t(), true);
  }

}
