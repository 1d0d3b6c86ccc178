/*
 * Receives the engine's events: lobby login and exit, room list, detail, users, delays and master
 * changes, game start, over and result, data from other users, errors, battle-field lists and room
 * counts. Each method is one event, and an implementer must supply all of them because the
 * interface declares no defaults.
 */
package com.calvilio.engine.sdk;

import com.calvilio.currency.sdk.bean.BattleFields;
import com.calvilio.engine.sdk.bean.CalviLioLoginRsp;
import com.calvilio.engine.sdk.bean.CalviLioRoom;
import com.calvilio.engine.sdk.bean.CalviLioRoomDelay;
import com.calvilio.engine.sdk.bean.CalviLioRoomUserState;
import com.calvilio.engine.sdk.bean.CalviLioScore;
import com.calvilio.engine.sdk.protocol.CalviLioBundle;

/**
 * Callbacks of the engine: lobby, room, game and data events.
 *
 * @see CalviLioEngine#addCalviLioEngineListener(ICalviLioEngineListener)
 */
public interface ICalviLioEngineListener {

    /** 大厅登录结果, rtn 200 为成功 */
    void onEnterLobbyRsp(CalviLioLoginRsp pLobbyLoginRsp);

    /** 游戏开始 */
    void onGameStart(long pRoundID);

    /** 房主变化 */
    void onRoomMasterChanged(int pMasterUserID);

    /** 房间列表变化 */
    void onRoomListChanged(int pTotalPage, int pCurrentPage, CalviLioRoom pRoom);

    /** 进入房间, pRet 为房间号, 小于等于0为失败 */
    void onEnterRoom(int pRet);

    /**
     * Carries the whole room object, as onRoomListChanged does.
     */
    void onRoomDetailChanged(CalviLioRoom pRoom);

    /** 房间内用户及其状态 */
    void onRoomUsersChanged(CalviLioRoomUserState[] pCalviLioRoomUserStates);

    void onRoomDelay(CalviLioRoomDelay[] pCalviLioRoomDelay);

    void onGameOver(CalviLioScore pScore);

    /** 对战结果 */
    void onGameResult(int pResultCode, CalviLioScore[] pScores, String pMessage);

    /**
     * The data event comes in two overloads: one with a parsed bundle, one with the raw bytes.
     */
    void onDataReceived(int pUserID, CalviLioBundle pBundle);

    void onDataReceived(int pUserid, byte[] pData);

    void onError(int pErrorCode);

    void onExitLobby();

    void onGetBattleFieldsResponse(int pResultCode, BattleFields[] pFields, String pMessage);

    /** 房间数统计: 已开始, 已准备, 普通 */
    void onQueryRoomNum(int pStartNum, int pReadyNum, int pNormalNum);
}
