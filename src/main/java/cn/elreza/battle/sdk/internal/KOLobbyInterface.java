/*
 * Declares the lobby callbacks that Impko_lobby_t implements. Each long parameter is a native
 * pointer, which is read through the generated ko_battle_jniJNI getters. Each array parameter
 * arrives as Java beans that are already built.
 */
package cn.elreza.battle.sdk.internal;

import com.calvilio.engine.sdk.bean.CalviLioRoomDelay;
import com.calvilio.engine.sdk.bean.CalviLioRoomUserState;
import com.calvilio.engine.sdk.bean.CalviLioScore;

public interface KOLobbyInterface {

    void ko_lobby_news_room(long ko_lobby_room_t);

    void ko_lobby_news_user(long ko_lobby_user_t);

    void ko_lobby_room_in(int ret);

    void ko_lobby_login(long info);

    void ko_lobby_err(int errno, long msg);

    /**
     * data points to a native buffer; the implementation copies its bytes out with
     * ko_buf_t_BYTE_get.
     */
    void ko_lobby_recv(int userid, long data);

    void ko_lobby_game_start(long roundID);

    void ko_lobby_game_over(CalviLioScore[] pCalviLioScores);

    void ko_lobby_room_change(CalviLioRoomUserState[] pRoomUserStates);

    void ko_lobby_room_owner(int userId);

    void ko_lobby_room_delay(CalviLioRoomDelay[] pRoomDelay);

    void ko_lobby_room_num(int started, int readyed, int normal);

    void ko_lobby_message(long message);

    void ko_lobby_room_match_cb(CalviLioRoomUserState[] pRoomUserStates);

}
