/*
 * Static facade over ko_battle_jniJNI, with one method per native entry point. Plain int and char
 * arguments are passed through unchanged. Each wrapper-object argument becomes two arguments, its
 * native address from that type's getCPtr followed by the object itself. Every method returns the
 * native int result without checking or translating it. The class keeps no state of its own, so
 * any required call order or shared state lives on the native side.
 */
package cn.elreza.battle.sdk.jni;

public class ko_battle_jni {
    public static int ko_lobby_set_server(final int server) {
        return ko_battle_jniJNI.ko_lobby_set_server(server);
    }

    public static int ko_lobby_init(final ko_lobby_t lobby) {
        // The address comes first and the wrapper second; what a null lobby turns into depends on
        // ko_lobby_t.getCPtr.
        return ko_battle_jniJNI.ko_lobby_init(ko_lobby_t.getCPtr(lobby), lobby);
    }

    public static int ko_lobby_auth_set(final ko_lobby_auth_t auth, final int auth_port_num) {
        return ko_battle_jniJNI.ko_lobby_auth_set(ko_lobby_auth_t.getCPtr(auth), auth, auth_port_num);
    }

    public static int ko_lobby_game_login(final ko_str_t game_token) {
        return ko_battle_jniJNI.ko_lobby_game_login(ko_str_t.getCPtr(game_token), game_token);
    }

    /**
     * host and ext_hi are passed as given, and only tag is expanded into an address and object
     * pair.
     */
    public static int setTag(final int host, final long ext_hi, final ko_itf_tag_t tag) {
        return ko_battle_jniJNI.setTag(host, ext_hi, ko_itf_tag_t.getCPtr(tag), tag);
    }

    public static int ko_lobby_room_in(final int type) {
        return ko_battle_jniJNI.ko_lobby_room_in(type);
    }

    public static int ko_lobby_ready() {
        return ko_battle_jniJNI.ko_lobby_ready();
    }

    public static int ko_lobby_start() {
        return ko_battle_jniJNI.ko_lobby_start();
    }

    public static int ko_lobby_cancel_ready() {
        return ko_battle_jniJNI.ko_lobby_cancel_ready();
    }

    public static int ko_lobby_over(final int flag, final ko_lobby_score_t score) {
        return ko_battle_jniJNI.ko_lobby_over(flag, ko_lobby_score_t.getCPtr(score), score);
    }

    public static int ko_lobby_room_out(final int flag) {
        return ko_battle_jniJNI.ko_lobby_room_out(flag);
    }

    public static int ko_lobby_game_logout() {
        return ko_battle_jniJNI.ko_lobby_game_logout();
    }

    /**
     * on_off is a Java char, a 16-bit unsigned value, and it reaches the native call without any
     * range check; ko_lobby_news_onoff_userlist below does the same.
     */
    public static int ko_lobby_news_onoff_room(final char on_off) {
        return ko_battle_jniJNI.ko_lobby_news_onoff_room(on_off);
    }

    public static int ko_lobby_news_onoff_userlist(final char on_off) {
        return ko_battle_jniJNI.ko_lobby_news_onoff_userlist(on_off);
    }

    /**
     * The two wrappers expand into four arguments in the order users address, users, buf address,
     * buf; ko_lobby_send_reliable takes the same arguments in the same order.
     */
    public static int ko_lobby_send(final ko_lobby_room_users_t users, final ko_buf_t buf) {
        return ko_battle_jniJNI.ko_lobby_send(ko_lobby_room_users_t.getCPtr(users), users, ko_buf_t.getCPtr(buf), buf);
    }

    /**
     * Neither cnt nor bytes is checked here for zero or negative values; the native side alone
     * decides what they mean.
     */
    public static int ko_lobby_set_Limit_GameDataSend(final int cnt, final int bytes) {
        return ko_battle_jniJNI.ko_lobby_set_Limit_GameDataSend(cnt, bytes);
    }

    public static int ko_lobby_send_reliable(final ko_lobby_room_users_t users, final ko_buf_t buf) {
        return ko_battle_jniJNI.ko_lobby_send_reliable(ko_lobby_room_users_t.getCPtr(users), users, ko_buf_t.getCPtr(buf), buf);
    }

    public static int ko_lobby_set_transfer_mode(final int mode) {
        return ko_battle_jniJNI.ko_lobby_set_transfer_mode(mode);
    }

    public static int ko_lobby_room_num() {
        return ko_battle_jniJNI.ko_lobby_room_num();
    }

    public static int ko_lobby_report_ping(final ko_lobby_ping_report_t stats) {
        return ko_battle_jniJNI.ko_lobby_report_ping(ko_lobby_ping_report_t.getCPtr(stats), stats);
    }

    public static int ko_lobby_leave() {
        return ko_battle_jniJNI.ko_lobby_leave();
    }

    public static int ko_lobby_uninit() {
        return ko_battle_jniJNI.ko_lobby_uninit();
    }

    public static int ko_lobby_entry() {
        return ko_battle_jniJNI.ko_lobby_entry();
    }

    /**
     * msg goes through the same address and object expansion as the buffer argument of
     * ko_lobby_send.
     */
    public static int ko_lobby_message(final ko_buf_t msg) {
        return ko_battle_jniJNI.ko_lobby_message(ko_buf_t.getCPtr(msg), msg);
    }
}
