/*
 * Describes a room's extended status as a native struct: room id, owner id, a char-typed number,
 * the has_auto and tag_extend ints, and a users field of an opaque pointer type. Scalars are
 * copied in and out through ko_battle_jniJNI. users is exchanged only as a raw pointer wrapper.
 * The no-arg constructor owns its struct, and delete frees it at most once.
 */
package cn.elreza.battle.sdk.jni;

public class ko_lobby_room_status_ext_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ko_lobby_room_status_ext_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ko_lobby_room_status_ext_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_lobby_room_status_ext_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRoom_id(int value) {
    ko_battle_jniJNI.ko_lobby_room_status_ext_t_room_id_set(swigCPtr, this, value);
  }

  public int getRoom_id() {
    return ko_battle_jniJNI.ko_lobby_room_status_ext_t_room_id_get(swigCPtr, this);
  }

  /**
   * char is unsigned 16-bit in Java, so number holds 0 to 65535 on this side.
   */
  public void setNumber(char value) {
    ko_battle_jniJNI.ko_lobby_room_status_ext_t_number_set(swigCPtr, this, value);
  }

  public char getNumber() {
    return ko_battle_jniJNI.ko_lobby_room_status_ext_t_number_get(swigCPtr, this);
  }

  public void setOwner_id(int value) {
    ko_battle_jniJNI.ko_lobby_room_status_ext_t_owner_id_set(swigCPtr, this, value);
  }

  public int getOwner_id() {
    return ko_battle_jniJNI.ko_lobby_room_status_ext_t_owner_id_get(swigCPtr, this);
  }

  public void setHas_auto(int value) {
    ko_battle_jniJNI.ko_lobby_room_status_ext_t_has_auto_set(swigCPtr, this, value);
  }

  public int getHas_auto() {
    return ko_battle_jniJNI.ko_lobby_room_status_ext_t_has_auto_get(swigCPtr, this);
  }

  public void setTag_extend(int value) {
    ko_battle_jniJNI.ko_lobby_room_status_ext_t_tag_extend_set(swigCPtr, this, value);
  }

  public int getTag_extend() {
    return ko_battle_jniJNI.ko_lobby_room_status_ext_t_tag_extend_get(swigCPtr, this);
  }

  /**
   * Unlike the struct-typed setters, this passes only the raw pointer, not the wrapper object.
   */
  public void setUsers(SWIGTYPE_p_ko_lobby_itf_user_state_extend_t value) {
    ko_battle_jniJNI.ko_lobby_room_status_ext_t_users_set(swigCPtr, this, SWIGTYPE_p_ko_lobby_itf_user_state_extend_t.getCPtr(value));
  }

  /**
   * A 0 pointer maps to null; any other value gets a non-owning wrapper.
   */
  public SWIGTYPE_p_ko_lobby_itf_user_state_extend_t getUsers() {
    long cPtr = ko_battle_jniJNI.ko_lobby_room_status_ext_t_users_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_ko_lobby_itf_user_state_extend_t(cPtr, false);
  }

  public ko_lobby_room_status_ext_t() {
    this(ko_battle_jniJNI.new_ko_lobby_room_status_ext_t(), true);
  }

}
