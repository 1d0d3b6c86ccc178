/*
 * Wraps a native lobby structure whose fields hold callback addresses. Each setter takes the
 * native address held by a callback wrapper and hands it to ko_battle_jniJNI to store in one
 * field. Each getter reads a field back and wraps it in a new wrapper that does not own it, or
 * returns null when the field holds 0. The public constructor allocates and owns the structure,
 * and delete or finalization frees it once and zeroes the address. This object never owns the
 * callback wrappers, so freeing the lobby leaves them alone.
 */
package cn.elreza.battle.sdk.jni;

public class ko_lobby_t {
  /**
   * Cleared by delete before the native free, so repeated or concurrent deletes free the structure
   * at most once.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Address of the native lobby structure; it is 0 after delete, and from then on every accessor
   * passes 0 to the native side.
   */
  private transient long swigCPtr;

  /**
   * With cMemoryOwn false, this object only views a structure owned elsewhere, and delete then
   * leaves that structure allocated.
   */
  protected ko_lobby_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Converts a possibly null wrapper into the address native calls expect, with null mapped to 0.
   */
  protected static long getCPtr(ko_lobby_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * When the collector reclaims this object, this frees an owned structure that was never deleted;
   * after an explicit delete it does nothing.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Order matters here. Ownership is dropped before the native free and the address is zeroed
   * afterwards, so a second call sees 0 and returns. The method is synchronized so the finalizer
   * and another thread cannot race through it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ko_battle_jniJNI.delete_ko_lobby_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Only the address obtained from value through its getCPtr is stored. The Java wrapper itself is
   * not kept, so reading the field later yields a different wrapper object for the same address.
   */
  public void setKo_lobby_news_room(SWIGTYPE_p_f_p_struct_ko_lobby_room_s__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_news_room_set(swigCPtr, this, SWIGTYPE_p_f_p_struct_ko_lobby_room_s__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_struct_ko_lobby_room_s__void getKo_lobby_news_room() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_news_room_get(swigCPtr, this);
    // The wrapper is built with ownership false, so it only names the stored address and does not
    // free it. Each call creates a new object, so comparing results by reference does not tell
    // whether two reads returned the same callback.
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_struct_ko_lobby_room_s__void(cPtr, false);
  }

  public void setKo_lobby_news_user(SWIGTYPE_p_f_p_struct_ko_lobby_user_s__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_news_user_set(swigCPtr, this, SWIGTYPE_p_f_p_struct_ko_lobby_user_s__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_struct_ko_lobby_user_s__void getKo_lobby_news_user() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_news_user_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_struct_ko_lobby_user_s__void(cPtr, false);
  }

  /**
   * room_in and room_owner share the SWIGTYPE_p_f_int__void wrapper type, so one value can be
   * stored into either field without conversion.
   */
  public void setKo_lobby_room_in(SWIGTYPE_p_f_int__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_in_set(swigCPtr, this, SWIGTYPE_p_f_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_int__void getKo_lobby_room_in() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_in_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_int__void(cPtr, false);
  }

  public void setKo_lobby_login(SWIGTYPE_p_f_p_struct_ko_lobby_login_rsp_s__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_login_set(swigCPtr, this, SWIGTYPE_p_f_p_struct_ko_lobby_login_rsp_s__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_struct_ko_lobby_login_rsp_s__void getKo_lobby_login() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_login_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_struct_ko_lobby_login_rsp_s__void(cPtr, false);
  }

  /**
   * err, recv and recv_reliable all take SWIGTYPE_p_f_int_p_struct_ko_buf_s__void, so the Java
   * types alone do not keep a value meant for one of these fields out of the others.
   */
  public void setKo_lobby_err(SWIGTYPE_p_f_int_p_struct_ko_buf_s__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_err_set(swigCPtr, this, SWIGTYPE_p_f_int_p_struct_ko_buf_s__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_int_p_struct_ko_buf_s__void getKo_lobby_err() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_err_get(swigCPtr, this);
    // Returns null rather than a wrapper around address 0 when the err field holds 0.
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_int_p_struct_ko_buf_s__void(cPtr, false);
  }

  public void setKo_lobby_recv(SWIGTYPE_p_f_int_p_struct_ko_buf_s__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_recv_set(swigCPtr, this, SWIGTYPE_p_f_int_p_struct_ko_buf_s__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_int_p_struct_ko_buf_s__void getKo_lobby_recv() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_recv_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_int_p_struct_ko_buf_s__void(cPtr, false);
  }

  public void setKo_lobby_recv_reliable(SWIGTYPE_p_f_int_p_struct_ko_buf_s__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_recv_reliable_set(swigCPtr, this, SWIGTYPE_p_f_int_p_struct_ko_buf_s__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_int_p_struct_ko_buf_s__void getKo_lobby_recv_reliable() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_recv_reliable_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_int_p_struct_ko_buf_s__void(cPtr, false);
  }

  public void setKo_lobby_game_start(SWIGTYPE_p_f_ko_int64_t__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_game_start_set(swigCPtr, this, SWIGTYPE_p_f_ko_int64_t__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_ko_int64_t__void getKo_lobby_game_start() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_game_start_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_ko_int64_t__void(cPtr, false);
  }

  /**
   * A new set replaces the stored address; the wrapper whose address was stored before is neither
   * freed nor changed by this call.
   */
  public void setKo_lobby_game_over(SWIGTYPE_p_f_p_struct_ko_lobby_score_s_int__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_game_over_set(swigCPtr, this, SWIGTYPE_p_f_p_struct_ko_lobby_score_s_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_struct_ko_lobby_score_s_int__void getKo_lobby_game_over() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_game_over_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_struct_ko_lobby_score_s_int__void(cPtr, false);
  }

  /**
   * delay_frame and room_delay share one wrapper type, and so do room_change and room_match below;
   * the same value can go into either field of a pair.
   */
  public void setKo_lobby_delay_frame(SWIGTYPE_p_f_int_p_struct_ko_lobby_itf_delay_item_s_int__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_delay_frame_set(swigCPtr, this, SWIGTYPE_p_f_int_p_struct_ko_lobby_itf_delay_item_s_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_int_p_struct_ko_lobby_itf_delay_item_s_int__void getKo_lobby_delay_frame() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_delay_frame_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_int_p_struct_ko_lobby_itf_delay_item_s_int__void(cPtr, false);
  }

  public void setKo_lobby_room_delay(SWIGTYPE_p_f_int_p_struct_ko_lobby_itf_delay_item_s_int__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_delay_set(swigCPtr, this, SWIGTYPE_p_f_int_p_struct_ko_lobby_itf_delay_item_s_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_int_p_struct_ko_lobby_itf_delay_item_s_int__void getKo_lobby_room_delay() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_delay_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_int_p_struct_ko_lobby_itf_delay_item_s_int__void(cPtr, false);
  }

  public void setKo_lobby_room_change(SWIGTYPE_p_f_p_struct_ko_lobby_user_state_s_int__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_change_set(swigCPtr, this, SWIGTYPE_p_f_p_struct_ko_lobby_user_state_s_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_struct_ko_lobby_user_state_s_int__void getKo_lobby_room_change() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_change_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_struct_ko_lobby_user_state_s_int__void(cPtr, false);
  }

  public void setKo_lobby_room_extend_change(SWIGTYPE_p_f_p_struct_ko_lobby_room_status_ext_s__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_extend_change_set(swigCPtr, this, SWIGTYPE_p_f_p_struct_ko_lobby_room_status_ext_s__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_struct_ko_lobby_room_status_ext_s__void getKo_lobby_room_extend_change() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_extend_change_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_struct_ko_lobby_room_status_ext_s__void(cPtr, false);
  }

  public void setKo_lobby_room_owner(SWIGTYPE_p_f_int__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_owner_set(swigCPtr, this, SWIGTYPE_p_f_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_int__void getKo_lobby_room_owner() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_owner_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_int__void(cPtr, false);
  }

  public void setKo_lobby_room_num(SWIGTYPE_p_f_int_int_int__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_num_set(swigCPtr, this, SWIGTYPE_p_f_int_int_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_int_int_int__void getKo_lobby_room_num() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_num_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_int_int_int__void(cPtr, false);
  }

  public void setKo_lobby_message(SWIGTYPE_p_f_p_struct_ko_buf_s__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_message_set(swigCPtr, this, SWIGTYPE_p_f_p_struct_ko_buf_s__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_struct_ko_buf_s__void getKo_lobby_message() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_message_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_struct_ko_buf_s__void(cPtr, false);
  }

  public void setKo_lobby_room_match(SWIGTYPE_p_f_p_struct_ko_lobby_user_state_s_int__void value) {
    ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_match_set(swigCPtr, this, SWIGTYPE_p_f_p_struct_ko_lobby_user_state_s_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_struct_ko_lobby_user_state_s_int__void getKo_lobby_room_match() {
    long cPtr = ko_battle_jniJNI.ko_lobby_t_ko_lobby_room_match_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_struct_ko_lobby_user_state_s_int__void(cPtr, false);
  }

  /**
   * Allocates a new native lobby structure and passes true, so this instance frees it. This
   * constructor sets no callback field itself.
   */
  public ko_lobby_t() {
    this(ko_battle_jniJNI.new_ko_lobby_t(), true);
  }

}
