/*
 * Gives empty bodies to the lobby, room and game-start callbacks plus errors and lobby exit, so
 * subclasses override only what they use; unlike the battle-field base, it gives no default for
 * delay, game over or results.
 */
package com.calvilio.engine.sdk.listener;

import com.calvilio.engine.sdk.ICalviLioEngineListener;
import com.calvilio.engine.sdk.bean.CalviLioLoginRsp;
import com.calvilio.engine.sdk.bean.CalviLioRoom;
import com.calvilio.engine.sdk.bean.CalviLioRoomUserState;

public abstract class GameListener implements ICalviLioEngineListener {

    @Override
    public void onEnterLobbyRsp(CalviLioLoginRsp pLobbyLoginRsp){}
    @Override
    public void onGameStart(long roundId) {}
    @Override
    public void onRoomMasterChanged(int pMasterUserID){}
    @Override
    public void onRoomListChanged(int pTotalPage, int pCurrentPage, CalviLioRoom pRoom){}
    @Override
    public void onEnterRoom(int pRet){}
    @Override
    public void onRoomDetailChanged(CalviLioRoom pRoom){}
    @Override
    public void onRoomUsersChanged(CalviLioRoomUserState[] pCalviLioRoomUserStates){}
    @Override
    public void onError(int pErrorCode) {}
    @Override
    public void onExitLobby() {}
}
