/*
 * Gives each callback listed here an empty body, so a subclass overrides only the lobby, room and
 * game events it needs; being abstract, it leaves any other interface methods to its subclasses.
 */
package com.calvilio.engine.sdk.listener;

import com.calvilio.engine.sdk.ICalviLioEngineListener;
import com.calvilio.engine.sdk.bean.CalviLioLoginRsp;
import com.calvilio.engine.sdk.bean.CalviLioRoom;
import com.calvilio.engine.sdk.bean.CalviLioRoomDelay;
import com.calvilio.engine.sdk.bean.CalviLioRoomUserState;
import com.calvilio.engine.sdk.bean.CalviLioScore;

public abstract class BattleFieldListener implements ICalviLioEngineListener {
    @Override
    public void onEnterLobbyRsp(CalviLioLoginRsp pLobbyLoginRsp){}
    @Override
    public void onGameStart(long pRoundID){}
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
    public void onRoomDelay(CalviLioRoomDelay[] pCalviLioRoomDelay) {}
    @Override
    public void onGameOver(CalviLioScore pScore){}
    /**
     * The default drops the result code, score array and message, so final results are ignored
     * unless a subclass overrides this.
     */
    @Override
    public void onGameResult(int pResultCode,CalviLioScore[] pScores,String pMessage){}
}
