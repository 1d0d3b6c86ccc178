/*
 * Holds a native lobby user by address: userid, status and username are read and written through
 * ko_battle_jniJNI with swigCPtr, and delete frees the struct only when this object owns it, then
 * zeroes the pointer.
 */
package cn.elreza.battle.sdk.jni;

/**
 * Java handle for a native lobby user of the user list news.
 */
public class ko_lobby_user_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public ko_lobby_user_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ko_lobby_user_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_lobby_user_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUserid(int value) {
    ko_battle_jniJNI.ko_lobby_user_t_userid_set(swigCPtr, this, value);
  }

  public int getUserid() {
    return ko_battle_jniJNI.ko_lobby_user_t_userid_get(swigCPtr, this);
  }

  public void setStatus(int value) {
    ko_battle_jniJNI.ko_lobby_user_t_status_set(swigCPtr, this, value);
  }

  public int getStatus() {
    return ko_battle_jniJNI.ko_lobby_user_t_status_get(swigCPtr, this);
  }

  public void setUsername(ko_str_t value) {
    // Passes the username's native pointer, which is 0 for a null argument, together with the Java
    // object itself.
    ko_battle_jniJNI.ko_lobby_user_t_username_set(swigCPtr, this, ko_str_t.getCPtr(value), value);
  }

  public ko_str_t getUsername() {
    long cPtr = ko_battle_jniJNI.ko_lobby_user_t_username_get(swigCPtr, this);
    // The returned ko_str_t is built with ownership false, so deleting or finalizing it never
    // frees the native string it points to.
    return (cPtr == 0) ? null : new ko_str_t(cPtr, false);
  }

  public ko_lobby_user_t() {
    // The no-argument constructor allocates a fresh native struct, and this object owns it.
    this(ko_battle_jniJNI.new_ko_lobby_user_t(), true);
  }

}
