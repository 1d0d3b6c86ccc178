/*
 * Holds login credentials in a native struct: int ids, two short version numbers and three
 * ko_str_t string fields. Numbers are copied in and out through ko_battle_jniJNI. Strings are
 * exchanged as ko_str_t wrappers, and the ones returned by getters are created without ownership.
 * The no-arg constructor allocates an owned struct that delete or finalize frees once.
 */
package cn.elreza.battle.sdk.jni;

public class ko_lobby_auth_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  /**
   * Wraps an existing pointer. Passing false for cMemoryOwn means delete never frees it, which
   * suits pointers that another object owns.
   */
  protected ko_lobby_auth_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ko_lobby_auth_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that two delete calls, including the one from finalize, cannot both see
   * ownership and free twice. Afterwards the pointer is 0 and further calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_lobby_auth_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDevelop_id(int value) {
    ko_battle_jniJNI.ko_lobby_auth_t_develop_id_set(swigCPtr, this, value);
  }

  public int getDevelop_id() {
    return ko_battle_jniJNI.ko_lobby_auth_t_develop_id_get(swigCPtr, this);
  }

  /**
   * A null value is sent as pointer 0. The wrapper object is passed along so it stays reachable
   * during the native call.
   */
  public void setDeviceid(ko_str_t value) {
    ko_battle_jniJNI.ko_lobby_auth_t_deviceid_set(swigCPtr, this, ko_str_t.getCPtr(value), value);
  }

  /**
   * Returns null when the native side yields 0. Otherwise it returns a non-owning wrapper, so
   * calling delete on it makes no native call.
   */
  public ko_str_t getDeviceid() {
    long cPtr = ko_battle_jniJNI.ko_lobby_auth_t_deviceid_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ko_str_t(cPtr, false);
  }

  public void setGame_id(int value) {
    ko_battle_jniJNI.ko_lobby_auth_t_game_id_set(swigCPtr, this, value);
  }

  public int getGame_id() {
    return ko_battle_jniJNI.ko_lobby_auth_t_game_id_get(swigCPtr, this);
  }

  /**
   * Java short covers -32768 to 32767.
   */
  public void setVersion_sdk(short value) {
    ko_battle_jniJNI.ko_lobby_auth_t_version_sdk_set(swigCPtr, this, value);
  }

  public short getVersion_sdk() {
    return ko_battle_jniJNI.ko_lobby_auth_t_version_sdk_get(swigCPtr, this);
  }

  public void setVersion_game(short value) {
    ko_battle_jniJNI.ko_lobby_auth_t_version_game_set(swigCPtr, this, value);
  }

  public short getVersion_game() {
    return ko_battle_jniJNI.ko_lobby_auth_t_version_game_get(swigCPtr, this);
  }

  public void setField_id(int value) {
    ko_battle_jniJNI.ko_lobby_auth_t_field_id_set(swigCPtr, this, value);
  }

  public int getField_id() {
    return ko_battle_jniJNI.ko_lobby_auth_t_field_id_get(swigCPtr, this);
  }

  public void setService_id(int value) {
    ko_battle_jniJNI.ko_lobby_auth_t_service_id_set(swigCPtr, this, value);
  }

  public int getService_id() {
    return ko_battle_jniJNI.ko_lobby_auth_t_service_id_get(swigCPtr, this);
  }

  public void setSignature(ko_str_t value) {
    ko_battle_jniJNI.ko_lobby_auth_t_signature_set(swigCPtr, this, ko_str_t.getCPtr(value), value);
  }

  public ko_str_t getSignature() {
    long cPtr = ko_battle_jniJNI.ko_lobby_auth_t_signature_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ko_str_t(cPtr, false);
  }

  public void setPackagename(ko_str_t value) {
    ko_battle_jniJNI.ko_lobby_auth_t_packagename_set(swigCPtr, this, ko_str_t.getCPtr(value), value);
  }

  public ko_str_t getPackagename() {
    long cPtr = ko_battle_jniJNI.ko_lobby_auth_t_packagename_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ko_str_t(cPtr, false);
  }

  public ko_lobby_auth_t() {
    this(ko_battle_jniJNI.new_ko_lobby_auth_t(), true);
  }

}
