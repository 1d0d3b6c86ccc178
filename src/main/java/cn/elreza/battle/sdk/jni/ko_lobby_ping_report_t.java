/*
 * Describes a ping report in native memory: four int descriptors (net, OS, engine, performance), a
 * dist_count and ko_lobby_dist_ping_t entries. getItems wraps the items field, while getItem and
 * setItem reach single entries by index through dedicated native calls. Every entry wrapper handed
 * out is non-owning. The report itself is owned when built with the no-arg constructor.
 */
package cn.elreza.battle.sdk.jni;

public class ko_lobby_ping_report_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ko_lobby_ping_report_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ko_lobby_ping_report_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_lobby_ping_report_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNet_type(int value) {
    ko_battle_jniJNI.ko_lobby_ping_report_t_net_type_set(swigCPtr, this, value);
  }

  public int getNet_type() {
    return ko_battle_jniJNI.ko_lobby_ping_report_t_net_type_get(swigCPtr, this);
  }

  public void setOs_type(int value) {
    ko_battle_jniJNI.ko_lobby_ping_report_t_os_type_set(swigCPtr, this, value);
  }

  public int getOs_type() {
    return ko_battle_jniJNI.ko_lobby_ping_report_t_os_type_get(swigCPtr, this);
  }

  public void setEngine_type(int value) {
    ko_battle_jniJNI.ko_lobby_ping_report_t_engine_type_set(swigCPtr, this, value);
  }

  public int getEngine_type() {
    return ko_battle_jniJNI.ko_lobby_ping_report_t_engine_type_get(swigCPtr, this);
  }

  public void setPerformance(int value) {
    ko_battle_jniJNI.ko_lobby_ping_report_t_performance_set(swigCPtr, this, value);
  }

  public int getPerformance() {
    return ko_battle_jniJNI.ko_lobby_ping_report_t_performance_get(swigCPtr, this);
  }

  /**
   * dist_count is stored on its own; nothing in this class ties it to how many items were set.
   */
  public void setDist_count(int value) {
    ko_battle_jniJNI.ko_lobby_ping_report_t_dist_count_set(swigCPtr, this, value);
  }

  public int getDist_count() {
    return ko_battle_jniJNI.ko_lobby_ping_report_t_dist_count_get(swigCPtr, this);
  }

  public void setItems(ko_lobby_dist_ping_t value) {
    ko_battle_jniJNI.ko_lobby_ping_report_t_items_set(swigCPtr, this, ko_lobby_dist_ping_t.getCPtr(value), value);
  }

  public ko_lobby_dist_ping_t getItems() {
    long cPtr = ko_battle_jniJNI.ko_lobby_ping_report_t_items_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ko_lobby_dist_ping_t(cPtr, false);
  }
  
  /**
   * The index goes to native code as a long. A 0 result becomes null; otherwise the wrapper does
   * not own the entry, so deleting it frees nothing.
   */
  public ko_lobby_dist_ping_t getItem(long index){
	  long cPtr = ko_battle_jniJNI.ko_lobby_ping_report_t_getItem(swigCPtr, this, index);
	  return (cPtr == 0) ? null : new ko_lobby_dist_ping_t(cPtr, false);
  }
  
  /**
   * Passes the pointer of p, or 0 when p is null, together with p itself for the duration of the
   * call.
   */
  public void setItem(long index,ko_lobby_dist_ping_t p){
	  ko_battle_jniJNI.ko_lobby_ping_report_t_setItem(swigCPtr, this,index,ko_lobby_dist_ping_t.getCPtr(p), p);
  }

  public ko_lobby_ping_report_t() {
    this(ko_battle_jniJNI.new_ko_lobby_ping_report_t(), true);
  }

}
