/*
 * Holds a native string by address: data and size are read and written through ko_battle_jniJNI
 * using swigCPtr, and delete frees the native memory only when this object owns it, at most once,
 * then zeroes the pointer.
 */
package cn.elreza.battle.sdk.jni;

/**
 * Java handle for a native string: the characters and their count.
 */
public class ko_str_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public ko_str_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so callers pass a null native pointer instead of failing.
   */
  protected static long getCPtr(ko_str_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_str_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setData(String value) {
    ko_battle_jniJNI.ko_str_t_data_set(swigCPtr, this, value);
  }

  public String getData() {
    return ko_battle_jniJNI.ko_str_t_data_get(swigCPtr, this);
  }

  public void setSize(int value) {
    ko_battle_jniJNI.ko_str_t_size_set(swigCPtr, this, value);
  }

  public int getSize() {
    return ko_battle_jniJNI.ko_str_t_size_get(swigCPtr, this);
  }

  public ko_str_t() {
    this(ko_battle_jniJNI.new_ko_str_t(), true);
  }

}
