/*
 * Gives Java code access to one native score record. The object holds a native address and an
 * ownership flag. Each getter and setter forwards that address, and the object itself, to a
 * matching ko_battle_jniJNI method that reads or writes one int field. The public constructor
 * allocates the record natively and owns it, and delete or finalization frees an owned record once
 * and then zeroes the address.
 */
package cn.elreza.battle.sdk.jni;

public class ko_lobby_score_t {
  /**
   * True only while this object must free the native record; delete clears it before freeing, so a
   * repeated call cannot free the record again.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the record, or 0 once delete has run; after that, every accessor passes 0 to
   * the native side.
   */
  private transient long swigCPtr;

  /**
   * Wraps an existing address; with cMemoryOwn false, delete only forgets the address and leaves
   * the memory to whoever allocated it.
   */
  protected ko_lobby_score_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Turns a possibly null wrapper into the address native calls take, mapping null to 0.
   */
  protected static long getCPtr(ko_lobby_score_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the collector reclaims the object, so an owned record that was never deleted
   * explicitly is still freed; after an explicit delete the address is 0 and this does nothing.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two threads, or a thread and the finalizer, cannot both see an owned nonzero
   * address and free it twice. Example: owned record at address A: the first call clears
   * ownership, frees A and sets 0; the second call finds 0 and returns.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_lobby_score_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUserID(int value) {
    // Passing this keeps the wrapper reachable for the whole native call, so finalization cannot
    // free the record while the field is being written.
    ko_battle_jniJNI.ko_lobby_score_t_userID_set(swigCPtr, this, value);
  }

  public int getUserID() {
    return ko_battle_jniJNI.ko_lobby_score_t_userID_get(swigCPtr, this);
  }

  public void setStatus(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_status_set(swigCPtr, this, value);
  }

  public int getStatus() {
    return ko_battle_jniJNI.ko_lobby_score_t_status_get(swigCPtr, this);
  }

  public void setRoomID(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_roomID_set(swigCPtr, this, value);
  }

  public int getRoomID() {
    return ko_battle_jniJNI.ko_lobby_score_t_roomID_get(swigCPtr, this);
  }

  public void setRoundID(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_roundID_set(swigCPtr, this, value);
  }

  public int getRoundID() {
    return ko_battle_jniJNI.ko_lobby_score_t_roundID_get(swigCPtr, this);
  }

  public void setA(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_a_set(swigCPtr, this, value);
  }

  public int getA() {
    return ko_battle_jniJNI.ko_lobby_score_t_a_get(swigCPtr, this);
  }

  public void setB(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_b_set(swigCPtr, this, value);
  }

  public int getB() {
    return ko_battle_jniJNI.ko_lobby_score_t_b_get(swigCPtr, this);
  }

  public void setC(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_c_set(swigCPtr, this, value);
  }

  public int getC() {
    return ko_battle_jniJNI.ko_lobby_score_t_c_get(swigCPtr, this);
  }

  /**
   * No range check is made here; any int is forwarded and stored like the other fields.
   */
  public void setExtend_num(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_extend_num_set(swigCPtr, this, value);
  }

  public int getExtend_num() {
    return ko_battle_jniJNI.ko_lobby_score_t_extend_num_get(swigCPtr, this);
  }

  public void setExtend_0(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_extend_0_set(swigCPtr, this, value);
  }

  public int getExtend_0() {
    return ko_battle_jniJNI.ko_lobby_score_t_extend_0_get(swigCPtr, this);
  }

  public void setExtend_1(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_extend_1_set(swigCPtr, this, value);
  }

  public int getExtend_1() {
    return ko_battle_jniJNI.ko_lobby_score_t_extend_1_get(swigCPtr, this);
  }

  public void setExtend_2(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_extend_2_set(swigCPtr, this, value);
  }

  public int getExtend_2() {
    return ko_battle_jniJNI.ko_lobby_score_t_extend_2_get(swigCPtr, this);
  }

  public void setExtend_3(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_extend_3_set(swigCPtr, this, value);
  }

  public int getExtend_3() {
    return ko_battle_jniJNI.ko_lobby_score_t_extend_3_get(swigCPtr, this);
  }

  public void setExtend_4(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_extend_4_set(swigCPtr, this, value);
  }

  public int getExtend_4() {
    return ko_battle_jniJNI.ko_lobby_score_t_extend_4_get(swigCPtr, this);
  }

  public void setExtend_5(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_extend_5_set(swigCPtr, this, value);
  }

  public int getExtend_5() {
    return ko_battle_jniJNI.ko_lobby_score_t_extend_5_get(swigCPtr, this);
  }

  public void setExtend_6(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_extend_6_set(swigCPtr, this, value);
  }

  public int getExtend_6() {
    return ko_battle_jniJNI.ko_lobby_score_t_extend_6_get(swigCPtr, this);
  }

  public void setExtend_7(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_extend_7_set(swigCPtr, this, value);
  }

  public int getExtend_7() {
    return ko_battle_jniJNI.ko_lobby_score_t_extend_7_get(swigCPtr, this);
  }

  public void setExtend_8(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_extend_8_set(swigCPtr, this, value);
  }

  public int getExtend_8() {
    return ko_battle_jniJNI.ko_lobby_score_t_extend_8_get(swigCPtr, this);
  }

  public void setExtend_9(int value) {
    ko_battle_jniJNI.ko_lobby_score_t_extend_9_set(swigCPtr, this, value);
  }

  public int getExtend_9() {
    return ko_battle_jniJNI.ko_lobby_score_t_extend_9_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and passes true, so this instance is the one that frees it
   * through delete or finalization.
   */
  public ko_lobby_score_t() {
    this(ko_battle_jniJNI.new_ko_lobby_score_t(), true);
  }

}
