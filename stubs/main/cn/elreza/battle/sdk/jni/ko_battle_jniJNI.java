/*
 * Keeps every native struct as a plain Java object in a static table keyed by a made-up long
 * address, so the generated proxy classes can create, read, write and delete structs without a
 * native library. alloc and allocInts hand out addresses 0x40 apart and store either a field map
 * or a cloned int array; free drops an address and, for a struct, the embedded members that
 * embedded() created for it. Struct-typed members are child structs created on first use, and
 * copy() overwrites their fields, while pointer-typed members only store the long. The lobby calls
 * read the fields they need from these structs and pass them to LobbyServer, and several of them
 * return 0 without doing anything. Every access to the table runs under the class lock.
 */
package cn.elreza.battle.sdk.jni;

import cn.elreza.battle.sdk.internal.KOLobbyInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native battle library (KOFrameWork, its SWIG JNI class), in plain Java. The
 * structs live in a table behind their long pointers: each is a map of its fields, a struct member
 * of struct type is an embedded struct (set copies into it), a pointer member holds the pointer.
 * The lobby calls go to {@link LobbyServer}, the stand-in of the platform's lobby and room server.
 */
public class ko_battle_jniJNI {

    private static final class Struct {
        final Map<String, Object> fields = new HashMap<String, Object>();
        final Map<String, Long> embedded = new HashMap<String, Long>();
    }

    private static final Map<Long, Object> heap = new HashMap<Long, Object>();
    private static long next = 0x1000;

    static synchronized long alloc() {
        // Addresses only ever grow, so a freed address is never handed out again and any later
        // access to it throws from struct(), whereas freed native memory can be silently reused by
        // a later allocation.
        next += 0x40;
        heap.put(next, new Struct());
        return next;
    }

    static synchronized long allocInts(int[] values) {
        next += 0x40;
        heap.put(next, values.clone());
        return next;
    }

    static synchronized void free(long p) {
        Object o = heap.remove(p);
        if (o instanceof Struct) {
            for (long child : ((Struct) o).embedded.values()) {
                free(child);
            }
        }
    }

    private static Struct struct(long p) {
        Object o = heap.get(p);
        if (!(o instanceof Struct)) {
            throw new IllegalArgumentException("no struct at " + p);
        }
        return (Struct) o;
    }

    static synchronized void set(long p, String field, Object value) {
        struct(p).fields.put(field, value);
    }

    static synchronized Object get(long p, String field) {
        return struct(p).fields.get(field);
    }

    static int i(long p, String field) {
        Object v = get(p, field);
        return v == null ? 0 : ((Number) v).intValue();
    }

    static long l(long p, String field) {
        Object v = get(p, field);
        return v == null ? 0 : ((Number) v).longValue();
    }

    /** Pointer to the struct member of struct type, made on first use. */
    static synchronized long embedded(long p, String field) {
        Long child = struct(p).embedded.get(field);
        if (child == null) {
            child = alloc();
            struct(p).embedded.put(field, child);
        }
        return child;
    }

    /** Assignment to a struct member of struct type: the fields of src are copied in. */
    static synchronized void copy(long p, String field, long src) {
        Struct dst = struct(embedded(p, field));
        dst.fields.clear();
        if (src != 0) {
            dst.fields.putAll(struct(src).fields);
        }
    }

    /** The int array behind a native int pointer (see JNIHelper.getIntArray). */
    public static synchronized int[] intArray(long p) {
        Object o = heap.get(p);
        return o instanceof int[] ? (int[]) o : new int[0];
    }

    /** The handler the lobby's answers are called back on (JNIHelper.initJNIEnv). */
    public static void setCallback(KOLobbyInterface pCallback) {
        LobbyServer.get().setCallback(pCallback);
    }

    // lobby API

    public static int ko_lobby_set_server(int server) {
        return 0;
    }

    public static int ko_lobby_init(long p, ko_lobby_t lobby) {
        return LobbyServer.get().init();
    }

    public static int ko_lobby_auth_set(long p, ko_lobby_auth_t auth, int userID) {
        return LobbyServer.get().authSet(userID, i(p, "field_id"));
    }

    public static int ko_lobby_game_login(long p, ko_str_t token) {
        return LobbyServer.get().gameLogin((String) get(p, "data"));
    }

    public static int setTag(int host, long ext_hi, long p, ko_itf_tag_t tag) {
        return LobbyServer.get().setTag(host, i(p, "key"), i(p, "value"));
    }

    public static int ko_lobby_room_in(int type) {
        return LobbyServer.get().roomIn(type);
    }

    public static int ko_lobby_ready() {
        return LobbyServer.get().ready(true);
    }

    public static int ko_lobby_start() {
        return LobbyServer.get().start();
    }

    public static int ko_lobby_cancel_ready() {
        return LobbyServer.get().ready(false);
    }

    public static int ko_lobby_over(int flag, long p, ko_lobby_score_t score) {
        int[] s = new int[14];
        s[0] = i(p, "a");
        s[1] = i(p, "b");
        s[2] = i(p, "c");
        s[3] = i(p, "extend_num");
        for (int k = 0; k < 10; k++) {
            s[4 + k] = i(p, "extend_" + k);
        }
        return LobbyServer.get().over(flag, s);
    }

    public static int ko_lobby_room_out(int flag) {
        return LobbyServer.get().roomOut(flag);
    }

    public static int ko_lobby_game_logout() {
        return LobbyServer.get().logout();
    }

    public static int ko_lobby_news_onoff_room(char on_off) {
        return 0;
    }

    public static int ko_lobby_news_onoff_userlist(char on_off) {
        return 0;
    }

    public static int ko_lobby_send(long users, ko_lobby_room_users_t jusers, long buf, ko_buf_t jbuf) {
        return LobbyServer.get().send((byte[]) get(buf, "BYTE"));
    }

    public static int ko_lobby_set_Limit_GameDataSend(int cnt, int bytes) {
        return 0;
    }

    public static int ko_lobby_send_reliable(long users, ko_lobby_room_users_t jusers, long buf, ko_buf_t jbuf) {
        return LobbyServer.get().send((byte[]) get(buf, "BYTE"));
    }

    public static int ko_lobby_set_transfer_mode(int mode) {
        return 0;
    }

    public static int ko_lobby_room_num() {
        return LobbyServer.get().roomNum();
    }

    public static int ko_lobby_report_ping(long p, ko_lobby_ping_report_t stats) {
        return 0;
    }

    public static int ko_lobby_leave() {
        return LobbyServer.get().logout();
    }

    public static int ko_lobby_uninit() {
        return LobbyServer.get().init();
    }

    public static int ko_lobby_entry() {
        return LobbyServer.get().entry();
    }

    public static int ko_lobby_message(long p, ko_buf_t msg) {
        return 0;
    }

    // struct accessors

    public static long ko_lobby_ping_report_t_getItem(long p, ko_lobby_ping_report_t self, long index) {
        return embedded(p, index == 0 ? "items" : "items" + index);
    }

    public static void ko_lobby_ping_report_t_setItem(long p, ko_lobby_ping_report_t self, long index, long v, ko_lobby_dist_ping_t item) {
        copy(p, index == 0 ? "items" : "items" + index, v);
    }

    // ko_buf_t
    public static long new_ko_buf_t() {
        return alloc();
    }

    public static void delete_ko_buf_t(long p) {
        free(p);
    }

    public static void ko_buf_t_BYTE_set(long p, ko_buf_t self, byte[] v) {
        set(p, "BYTE", v);
    }

    public static byte[] ko_buf_t_BYTE_get(long p, ko_buf_t self) {
        return (byte[]) get(p, "BYTE");
    }

    public static void ko_buf_t_size_set(long p, ko_buf_t self, int v) {
        set(p, "size", v);
    }

    public static int ko_buf_t_size_get(long p, ko_buf_t self) {
        return i(p, "size");
    }

    // ko_itf_tag_t
    public static long new_ko_itf_tag_t() {
        return alloc();
    }

    public static void delete_ko_itf_tag_t(long p) {
        free(p);
    }

    public static void ko_itf_tag_t_size_key_set(long p, ko_itf_tag_t self, char v) {
        set(p, "size_key", (int) v);
    }

    public static char ko_itf_tag_t_size_key_get(long p, ko_itf_tag_t self) {
        return (char) i(p, "size_key");
    }

    public static void ko_itf_tag_t_size_value_set(long p, ko_itf_tag_t self, char v) {
        set(p, "size_value", (int) v);
    }

    public static char ko_itf_tag_t_size_value_get(long p, ko_itf_tag_t self) {
        return (char) i(p, "size_value");
    }

    public static void ko_itf_tag_t_key_set(long p, ko_itf_tag_t self, int v) {
        set(p, "key", v);
    }

    public static int ko_itf_tag_t_key_get(long p, ko_itf_tag_t self) {
        return i(p, "key");
    }

    public static void ko_itf_tag_t_value_set(long p, ko_itf_tag_t self, int v) {
        set(p, "value", v);
    }

    public static int ko_itf_tag_t_value_get(long p, ko_itf_tag_t self) {
        return i(p, "value");
    }

    // ko_lobby_auth_t
    public static long new_ko_lobby_auth_t() {
        return alloc();
    }

    public static void delete_ko_lobby_auth_t(long p) {
        free(p);
    }

    public static void ko_lobby_auth_t_develop_id_set(long p, ko_lobby_auth_t self, int v) {
        set(p, "develop_id", v);
    }

    public static int ko_lobby_auth_t_develop_id_get(long p, ko_lobby_auth_t self) {
        return i(p, "develop_id");
    }

    public static void ko_lobby_auth_t_deviceid_set(long p, ko_lobby_auth_t self, long v, ko_str_t value) {
        copy(p, "deviceid", v);
    }

    public static long ko_lobby_auth_t_deviceid_get(long p, ko_lobby_auth_t self) {
        return embedded(p, "deviceid");
    }

    public static void ko_lobby_auth_t_game_id_set(long p, ko_lobby_auth_t self, int v) {
        set(p, "game_id", v);
    }

    public static int ko_lobby_auth_t_game_id_get(long p, ko_lobby_auth_t self) {
        return i(p, "game_id");
    }

    public static void ko_lobby_auth_t_version_sdk_set(long p, ko_lobby_auth_t self, short v) {
        set(p, "version_sdk", v);
    }

    public static short ko_lobby_auth_t_version_sdk_get(long p, ko_lobby_auth_t self) {
        return (short) i(p, "version_sdk");
    }

    public static void ko_lobby_auth_t_version_game_set(long p, ko_lobby_auth_t self, short v) {
        set(p, "version_game", v);
    }

    public static short ko_lobby_auth_t_version_game_get(long p, ko_lobby_auth_t self) {
        return (short) i(p, "version_game");
    }

    public static void ko_lobby_auth_t_field_id_set(long p, ko_lobby_auth_t self, int v) {
        set(p, "field_id", v);
    }

    public static int ko_lobby_auth_t_field_id_get(long p, ko_lobby_auth_t self) {
        return i(p, "field_id");
    }

    public static void ko_lobby_auth_t_service_id_set(long p, ko_lobby_auth_t self, int v) {
        set(p, "service_id", v);
    }

    public static int ko_lobby_auth_t_service_id_get(long p, ko_lobby_auth_t self) {
        return i(p, "service_id");
    }

    public static void ko_lobby_auth_t_signature_set(long p, ko_lobby_auth_t self, long v, ko_str_t value) {
        copy(p, "signature", v);
    }

    public static long ko_lobby_auth_t_signature_get(long p, ko_lobby_auth_t self) {
        return embedded(p, "signature");
    }

    public static void ko_lobby_auth_t_packagename_set(long p, ko_lobby_auth_t self, long v, ko_str_t value) {
        copy(p, "packagename", v);
    }

    public static long ko_lobby_auth_t_packagename_get(long p, ko_lobby_auth_t self) {
        return embedded(p, "packagename");
    }

    // ko_lobby_dist_ping_t
    public static long new_ko_lobby_dist_ping_t() {
        return alloc();
    }

    public static void delete_ko_lobby_dist_ping_t(long p) {
        free(p);
    }

    public static void ko_lobby_dist_ping_t_dist_id_set(long p, ko_lobby_dist_ping_t self, int v) {
        set(p, "dist_id", v);
    }

    public static int ko_lobby_dist_ping_t_dist_id_get(long p, ko_lobby_dist_ping_t self) {
        return i(p, "dist_id");
    }

    public static void ko_lobby_dist_ping_t_delay_set(long p, ko_lobby_dist_ping_t self, int v) {
        set(p, "delay", v);
    }

    public static int ko_lobby_dist_ping_t_delay_get(long p, ko_lobby_dist_ping_t self) {
        return i(p, "delay");
    }

    // ko_lobby_itf_delay_item_s
    public static long new_ko_lobby_itf_delay_item_s() {
        return alloc();
    }

    public static void delete_ko_lobby_itf_delay_item_s(long p) {
        free(p);
    }

    public static void ko_lobby_itf_delay_item_s_user_id_set(long p, ko_lobby_itf_delay_item_s self, int v) {
        set(p, "user_id", v);
    }

    public static int ko_lobby_itf_delay_item_s_user_id_get(long p, ko_lobby_itf_delay_item_s self) {
        return i(p, "user_id");
    }

    public static void ko_lobby_itf_delay_item_s_msec_set(long p, ko_lobby_itf_delay_item_s self, int v) {
        set(p, "msec", v);
    }

    public static int ko_lobby_itf_delay_item_s_msec_get(long p, ko_lobby_itf_delay_item_s self) {
        return i(p, "msec");
    }

    // ko_lobby_login_rsp_t
    public static long new_ko_lobby_login_rsp_t() {
        return alloc();
    }

    public static void delete_ko_lobby_login_rsp_t(long p) {
        free(p);
    }

    public static void ko_lobby_login_rsp_t_rtn_set(long p, ko_lobby_login_rsp_t self, int v) {
        set(p, "rtn", v);
    }

    public static int ko_lobby_login_rsp_t_rtn_get(long p, ko_lobby_login_rsp_t self) {
        return i(p, "rtn");
    }

    public static void ko_lobby_login_rsp_t_score_set(long p, ko_lobby_login_rsp_t self, long v, ko_lobby_score_t value) {
        copy(p, "score", v);
    }

    public static long ko_lobby_login_rsp_t_score_get(long p, ko_lobby_login_rsp_t self) {
        return embedded(p, "score");
    }

    // ko_lobby_ping_report_t
    public static long new_ko_lobby_ping_report_t() {
        return alloc();
    }

    public static void delete_ko_lobby_ping_report_t(long p) {
        free(p);
    }

    public static void ko_lobby_ping_report_t_net_type_set(long p, ko_lobby_ping_report_t self, int v) {
        set(p, "net_type", v);
    }

    public static int ko_lobby_ping_report_t_net_type_get(long p, ko_lobby_ping_report_t self) {
        return i(p, "net_type");
    }

    public static void ko_lobby_ping_report_t_os_type_set(long p, ko_lobby_ping_report_t self, int v) {
        set(p, "os_type", v);
    }

    public static int ko_lobby_ping_report_t_os_type_get(long p, ko_lobby_ping_report_t self) {
        return i(p, "os_type");
    }

    public static void ko_lobby_ping_report_t_engine_type_set(long p, ko_lobby_ping_report_t self, int v) {
        set(p, "engine_type", v);
    }

    public static int ko_lobby_ping_report_t_engine_type_get(long p, ko_lobby_ping_report_t self) {
        return i(p, "engine_type");
    }

    public static void ko_lobby_ping_report_t_performance_set(long p, ko_lobby_ping_report_t self, int v) {
        set(p, "performance", v);
    }

    public static int ko_lobby_ping_report_t_performance_get(long p, ko_lobby_ping_report_t self) {
        return i(p, "performance");
    }

    public static void ko_lobby_ping_report_t_dist_count_set(long p, ko_lobby_ping_report_t self, int v) {
        set(p, "dist_count", v);
    }

    public static int ko_lobby_ping_report_t_dist_count_get(long p, ko_lobby_ping_report_t self) {
        return i(p, "dist_count");
    }

    public static void ko_lobby_ping_report_t_items_set(long p, ko_lobby_ping_report_t self, long v, ko_lobby_dist_ping_t value) {
        copy(p, "items", v);
    }

    public static long ko_lobby_ping_report_t_items_get(long p, ko_lobby_ping_report_t self) {
        return embedded(p, "items");
    }

    // ko_lobby_room_status_ext_t
    public static long new_ko_lobby_room_status_ext_t() {
        return alloc();
    }

    public static void delete_ko_lobby_room_status_ext_t(long p) {
        free(p);
    }

    public static void ko_lobby_room_status_ext_t_room_id_set(long p, ko_lobby_room_status_ext_t self, int v) {
        set(p, "room_id", v);
    }

    public static int ko_lobby_room_status_ext_t_room_id_get(long p, ko_lobby_room_status_ext_t self) {
        return i(p, "room_id");
    }

    public static void ko_lobby_room_status_ext_t_number_set(long p, ko_lobby_room_status_ext_t self, char v) {
        set(p, "number", (int) v);
    }

    public static char ko_lobby_room_status_ext_t_number_get(long p, ko_lobby_room_status_ext_t self) {
        return (char) i(p, "number");
    }

    public static void ko_lobby_room_status_ext_t_owner_id_set(long p, ko_lobby_room_status_ext_t self, int v) {
        set(p, "owner_id", v);
    }

    public static int ko_lobby_room_status_ext_t_owner_id_get(long p, ko_lobby_room_status_ext_t self) {
        return i(p, "owner_id");
    }

    public static void ko_lobby_room_status_ext_t_has_auto_set(long p, ko_lobby_room_status_ext_t self, int v) {
        set(p, "has_auto", v);
    }

    public static int ko_lobby_room_status_ext_t_has_auto_get(long p, ko_lobby_room_status_ext_t self) {
        return i(p, "has_auto");
    }

    public static void ko_lobby_room_status_ext_t_tag_extend_set(long p, ko_lobby_room_status_ext_t self, int v) {
        set(p, "tag_extend", v);
    }

    public static int ko_lobby_room_status_ext_t_tag_extend_get(long p, ko_lobby_room_status_ext_t self) {
        return i(p, "tag_extend");
    }

    public static void ko_lobby_room_status_ext_t_users_set(long p, ko_lobby_room_status_ext_t self, long v) {
        set(p, "users", v);
    }

    public static long ko_lobby_room_status_ext_t_users_get(long p, ko_lobby_room_status_ext_t self) {
        return l(p, "users");
    }

    // ko_lobby_room_t
    public static long new_ko_lobby_room_t() {
        return alloc();
    }

    public static void delete_ko_lobby_room_t(long p) {
        free(p);
    }

    public static void ko_lobby_room_t_roomid_set(long p, ko_lobby_room_t self, short v) {
        set(p, "roomid", v);
    }

    public static short ko_lobby_room_t_roomid_get(long p, ko_lobby_room_t self) {
        return (short) i(p, "roomid");
    }

    public static void ko_lobby_room_t_status_set(long p, ko_lobby_room_t self, short v) {
        set(p, "status", v);
    }

    public static short ko_lobby_room_t_status_get(long p, ko_lobby_room_t self) {
        return (short) i(p, "status");
    }

    public static void ko_lobby_room_t_usernum_set(long p, ko_lobby_room_t self, short v) {
        set(p, "usernum", v);
    }

    public static short ko_lobby_room_t_usernum_get(long p, ko_lobby_room_t self) {
        return (short) i(p, "usernum");
    }

    public static void ko_lobby_room_t_ownerid_set(long p, ko_lobby_room_t self, int v) {
        set(p, "ownerid", v);
    }

    public static int ko_lobby_room_t_ownerid_get(long p, ko_lobby_room_t self) {
        return i(p, "ownerid");
    }

    public static void ko_lobby_room_t_users_set(long p, ko_lobby_room_t self, long v) {
        set(p, "users", v);
    }

    public static long ko_lobby_room_t_users_get(long p, ko_lobby_room_t self) {
        return l(p, "users");
    }

    // ko_lobby_room_users_t
    public static long new_ko_lobby_room_users_t() {
        return alloc();
    }

    public static void delete_ko_lobby_room_users_t(long p) {
        free(p);
    }

    public static void ko_lobby_room_users_t_cmd_set(long p, ko_lobby_room_users_t self, int v) {
        set(p, "cmd", v);
    }

    public static int ko_lobby_room_users_t_cmd_get(long p, ko_lobby_room_users_t self) {
        return i(p, "cmd");
    }

    public static void ko_lobby_room_users_t_roomid_set(long p, ko_lobby_room_users_t self, int v) {
        set(p, "roomid", v);
    }

    public static int ko_lobby_room_users_t_roomid_get(long p, ko_lobby_room_users_t self) {
        return i(p, "roomid");
    }

    public static void ko_lobby_room_users_t_num_set(long p, ko_lobby_room_users_t self, int v) {
        set(p, "num", v);
    }

    public static int ko_lobby_room_users_t_num_get(long p, ko_lobby_room_users_t self) {
        return i(p, "num");
    }

    public static void ko_lobby_room_users_t_userid_set(long p, ko_lobby_room_users_t self, long v) {
        set(p, "userid", v);
    }

    public static long ko_lobby_room_users_t_userid_get(long p, ko_lobby_room_users_t self) {
        return l(p, "userid");
    }

    // ko_lobby_score_t
    public static long new_ko_lobby_score_t() {
        return alloc();
    }

    public static void delete_ko_lobby_score_t(long p) {
        free(p);
    }

    public static void ko_lobby_score_t_userID_set(long p, ko_lobby_score_t self, int v) {
        set(p, "userID", v);
    }

    public static int ko_lobby_score_t_userID_get(long p, ko_lobby_score_t self) {
        return i(p, "userID");
    }

    public static void ko_lobby_score_t_status_set(long p, ko_lobby_score_t self, int v) {
        set(p, "status", v);
    }

    public static int ko_lobby_score_t_status_get(long p, ko_lobby_score_t self) {
        return i(p, "status");
    }

    public static void ko_lobby_score_t_roomID_set(long p, ko_lobby_score_t self, int v) {
        set(p, "roomID", v);
    }

    public static int ko_lobby_score_t_roomID_get(long p, ko_lobby_score_t self) {
        return i(p, "roomID");
    }

    public static void ko_lobby_score_t_roundID_set(long p, ko_lobby_score_t self, int v) {
        set(p, "roundID", v);
    }

    public static int ko_lobby_score_t_roundID_get(long p, ko_lobby_score_t self) {
        return i(p, "roundID");
    }

    public static void ko_lobby_score_t_a_set(long p, ko_lobby_score_t self, int v) {
        set(p, "a", v);
    }

    public static int ko_lobby_score_t_a_get(long p, ko_lobby_score_t self) {
        return i(p, "a");
    }

    public static void ko_lobby_score_t_b_set(long p, ko_lobby_score_t self, int v) {
        set(p, "b", v);
    }

    public static int ko_lobby_score_t_b_get(long p, ko_lobby_score_t self) {
        return i(p, "b");
    }

    public static void ko_lobby_score_t_c_set(long p, ko_lobby_score_t self, int v) {
        set(p, "c", v);
    }

    public static int ko_lobby_score_t_c_get(long p, ko_lobby_score_t self) {
        return i(p, "c");
    }

    public static void ko_lobby_score_t_extend_num_set(long p, ko_lobby_score_t self, int v) {
        set(p, "extend_num", v);
    }

    public static int ko_lobby_score_t_extend_num_get(long p, ko_lobby_score_t self) {
        return i(p, "extend_num");
    }

    public static void ko_lobby_score_t_extend_0_set(long p, ko_lobby_score_t self, int v) {
        set(p, "extend_0", v);
    }

    public static int ko_lobby_score_t_extend_0_get(long p, ko_lobby_score_t self) {
        return i(p, "extend_0");
    }

    public static void ko_lobby_score_t_extend_1_set(long p, ko_lobby_score_t self, int v) {
        set(p, "extend_1", v);
    }

    public static int ko_lobby_score_t_extend_1_get(long p, ko_lobby_score_t self) {
        return i(p, "extend_1");
    }

    public static void ko_lobby_score_t_extend_2_set(long p, ko_lobby_score_t self, int v) {
        set(p, "extend_2", v);
    }

    public static int ko_lobby_score_t_extend_2_get(long p, ko_lobby_score_t self) {
        return i(p, "extend_2");
    }

    public static void ko_lobby_score_t_extend_3_set(long p, ko_lobby_score_t self, int v) {
        set(p, "extend_3", v);
    }

    public static int ko_lobby_score_t_extend_3_get(long p, ko_lobby_score_t self) {
        return i(p, "extend_3");
    }

    public static void ko_lobby_score_t_extend_4_set(long p, ko_lobby_score_t self, int v) {
        set(p, "extend_4", v);
    }

    public static int ko_lobby_score_t_extend_4_get(long p, ko_lobby_score_t self) {
        return i(p, "extend_4");
    }

    public static void ko_lobby_score_t_extend_5_set(long p, ko_lobby_score_t self, int v) {
        set(p, "extend_5", v);
    }

    public static int ko_lobby_score_t_extend_5_get(long p, ko_lobby_score_t self) {
        return i(p, "extend_5");
    }

    public static void ko_lobby_score_t_extend_6_set(long p, ko_lobby_score_t self, int v) {
        set(p, "extend_6", v);
    }

    public static int ko_lobby_score_t_extend_6_get(long p, ko_lobby_score_t self) {
        return i(p, "extend_6");
    }

    public static void ko_lobby_score_t_extend_7_set(long p, ko_lobby_score_t self, int v) {
        set(p, "extend_7", v);
    }

    public static int ko_lobby_score_t_extend_7_get(long p, ko_lobby_score_t self) {
        return i(p, "extend_7");
    }

    public static void ko_lobby_score_t_extend_8_set(long p, ko_lobby_score_t self, int v) {
        set(p, "extend_8", v);
    }

    public static int ko_lobby_score_t_extend_8_get(long p, ko_lobby_score_t self) {
        return i(p, "extend_8");
    }

    public static void ko_lobby_score_t_extend_9_set(long p, ko_lobby_score_t self, int v) {
        set(p, "extend_9", v);
    }

    public static int ko_lobby_score_t_extend_9_get(long p, ko_lobby_score_t self) {
        return i(p, "extend_9");
    }

    // ko_lobby_t
    public static long new_ko_lobby_t() {
        return alloc();
    }

    public static void delete_ko_lobby_t(long p) {
        free(p);
    }

    public static void ko_lobby_t_ko_lobby_news_room_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_news_room", v);
    }

    public static long ko_lobby_t_ko_lobby_news_room_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_news_room");
    }

    public static void ko_lobby_t_ko_lobby_news_user_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_news_user", v);
    }

    public static long ko_lobby_t_ko_lobby_news_user_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_news_user");
    }

    public static void ko_lobby_t_ko_lobby_room_in_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_room_in", v);
    }

    public static long ko_lobby_t_ko_lobby_room_in_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_room_in");
    }

    public static void ko_lobby_t_ko_lobby_login_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_login", v);
    }

    public static long ko_lobby_t_ko_lobby_login_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_login");
    }

    public static void ko_lobby_t_ko_lobby_err_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_err", v);
    }

    public static long ko_lobby_t_ko_lobby_err_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_err");
    }

    public static void ko_lobby_t_ko_lobby_recv_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_recv", v);
    }

    public static long ko_lobby_t_ko_lobby_recv_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_recv");
    }

    public static void ko_lobby_t_ko_lobby_recv_reliable_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_recv_reliable", v);
    }

    public static long ko_lobby_t_ko_lobby_recv_reliable_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_recv_reliable");
    }

    public static void ko_lobby_t_ko_lobby_game_start_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_game_start", v);
    }

    public static long ko_lobby_t_ko_lobby_game_start_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_game_start");
    }

    public static void ko_lobby_t_ko_lobby_game_over_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_game_over", v);
    }

    public static long ko_lobby_t_ko_lobby_game_over_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_game_over");
    }

    public static void ko_lobby_t_ko_lobby_delay_frame_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_delay_frame", v);
    }

    public static long ko_lobby_t_ko_lobby_delay_frame_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_delay_frame");
    }

    public static void ko_lobby_t_ko_lobby_room_delay_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_room_delay", v);
    }

    public static long ko_lobby_t_ko_lobby_room_delay_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_room_delay");
    }

    public static void ko_lobby_t_ko_lobby_room_change_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_room_change", v);
    }

    public static long ko_lobby_t_ko_lobby_room_change_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_room_change");
    }

    public static void ko_lobby_t_ko_lobby_room_extend_change_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_room_extend_change", v);
    }

    public static long ko_lobby_t_ko_lobby_room_extend_change_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_room_extend_change");
    }

    public static void ko_lobby_t_ko_lobby_room_owner_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_room_owner", v);
    }

    public static long ko_lobby_t_ko_lobby_room_owner_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_room_owner");
    }

    public static void ko_lobby_t_ko_lobby_room_num_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_room_num", v);
    }

    public static long ko_lobby_t_ko_lobby_room_num_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_room_num");
    }

    public static void ko_lobby_t_ko_lobby_message_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_message", v);
    }

    public static long ko_lobby_t_ko_lobby_message_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_message");
    }

    public static void ko_lobby_t_ko_lobby_room_match_set(long p, ko_lobby_t self, long v) {
        set(p, "ko_lobby_room_match", v);
    }

    public static long ko_lobby_t_ko_lobby_room_match_get(long p, ko_lobby_t self) {
        return l(p, "ko_lobby_room_match");
    }

    // ko_lobby_user_state_s
    public static long new_ko_lobby_user_state_s() {
        return alloc();
    }

    public static void delete_ko_lobby_user_state_s(long p) {
        free(p);
    }

    public static void ko_lobby_user_state_s_user_id_set(long p, ko_lobby_user_state_s self, int v) {
        set(p, "user_id", v);
    }

    public static int ko_lobby_user_state_s_user_id_get(long p, ko_lobby_user_state_s self) {
        return i(p, "user_id");
    }

    public static void ko_lobby_user_state_s_role_id_set(long p, ko_lobby_user_state_s self, int v) {
        set(p, "role_id", v);
    }

    public static int ko_lobby_user_state_s_role_id_get(long p, ko_lobby_user_state_s self) {
        return i(p, "role_id");
    }

    public static void ko_lobby_user_state_s_state_set(long p, ko_lobby_user_state_s self, int v) {
        set(p, "state", v);
    }

    public static int ko_lobby_user_state_s_state_get(long p, ko_lobby_user_state_s self) {
        return i(p, "state");
    }

    // ko_lobby_user_t
    public static long new_ko_lobby_user_t() {
        return alloc();
    }

    public static void delete_ko_lobby_user_t(long p) {
        free(p);
    }

    public static void ko_lobby_user_t_userid_set(long p, ko_lobby_user_t self, int v) {
        set(p, "userid", v);
    }

    public static int ko_lobby_user_t_userid_get(long p, ko_lobby_user_t self) {
        return i(p, "userid");
    }

    public static void ko_lobby_user_t_status_set(long p, ko_lobby_user_t self, int v) {
        set(p, "status", v);
    }

    public static int ko_lobby_user_t_status_get(long p, ko_lobby_user_t self) {
        return i(p, "status");
    }

    public static void ko_lobby_user_t_username_set(long p, ko_lobby_user_t self, long v, ko_str_t value) {
        copy(p, "username", v);
    }

    public static long ko_lobby_user_t_username_get(long p, ko_lobby_user_t self) {
        return embedded(p, "username");
    }

    // ko_str_t
    public static long new_ko_str_t() {
        return alloc();
    }

    public static void delete_ko_str_t(long p) {
        free(p);
    }

    public static void ko_str_t_data_set(long p, ko_str_t self, String v) {
        set(p, "data", v);
    }

    public static String ko_str_t_data_get(long p, ko_str_t self) {
        return (String) get(p, "data");
    }

    public static void ko_str_t_size_set(long p, ko_str_t self, int v) {
        set(p, "size", v);
    }

    public static int ko_str_t_size_get(long p, ko_str_t self) {
        return i(p, "size");
    }
}
