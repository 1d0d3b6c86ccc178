/*
 * Wraps one native struct holding an int key, an int value and two char-typed size fields, reached
 * through a stored native pointer. Each accessor hands that pointer to ko_battle_jniJNI. The
 * no-arg constructor allocates a struct this object owns, and delete or finalize releases it at
 * most once.
 */
package cn.elreza.battle.sdk.jni;

public class ko_itf_tag_t {
  /**
   * True only when this object must free the native struct; delete clears it before freeing, so a
   * second call cannot free again.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ko_itf_tag_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ko_itf_tag_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_itf_tag_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Java char is an unsigned 16-bit value, so sizes range from 0 to 65535 on this side.
   */
  public void setSize_key(char value) {
    ko_battle_jniJNI.ko_itf_tag_t_size_key_set(swigCPtr, this, value);
  }

  public char getSize_key() {
    return ko_battle_jniJNI.ko_itf_tag_t_size_key_get(swigCPtr, this);
  }

  public void setSize_value(char value) {
    ko_battle_jniJNI.ko_itf_tag_t_size_value_set(swigCPtr, this, value);
  }

  public char getSize_value() {
    return ko_battle_jniJNI.ko_itf_tag_t_size_value_get(swigCPtr, this);
  }

  public void setKey(int value) {
    ko_battle_jniJNI.ko_itf_tag_t_key_set(swigCPtr, this, value);
  }

  public int getKey() {
    return ko_battle_jniJNI.ko_itf_tag_t_key_get(swigCPtr, this);
  }

  public void setValue(int value) {
    ko_battle_jniJNI.ko_itf_tag_t_value_set(swigCPtr, this, value);
  }

  public int getValue() {
    return ko_battle_jniJNI.ko_itf_tag_t_value_get(swigCPtr, this);
  }

  public ko_itf_tag_t() {
    this(ko_battle_jniJNI.new_ko_itf_tag_t(), true);
  }

}
