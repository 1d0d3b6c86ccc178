/*
 * Holds a native byte buffer by address: the BYTE and size accessors pass swigCPtr and this to
 * ko_battle_jniJNI, and delete frees the native memory only when this object owns it, then zeroes
 * the pointer so later calls do nothing.
 */
package cn.elreza.battle.sdk.jni;

/**
 * Java handle for a native byte buffer: the bytes and their count.
 */
public class ko_buf_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public ko_buf_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ko_buf_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native free, so a second delete, or finalize after delete, cannot
        // free the memory twice.
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_buf_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBYTE(byte[] value) {
    ko_battle_jniJNI.ko_buf_t_BYTE_set(swigCPtr, this, value);
  }

  public byte[] getBYTE() {
    return ko_battle_jniJNI.ko_buf_t_BYTE_get(swigCPtr, this);
  }

  public void setSize(int value) {
    ko_battle_jniJNI.ko_buf_t_size_set(swigCPtr, this, value);
  }

  public int getSize() {
    return ko_battle_jniJNI.ko_buf_t_size_get(swigCPtr, this);
  }

  public ko_buf_t() {
    this(ko_battle_jniJNI.new_ko_buf_t(), true);
  }

}
