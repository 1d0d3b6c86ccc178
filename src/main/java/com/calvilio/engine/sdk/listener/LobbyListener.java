/*
 * Gives empty defaults for game over, errors and both forms of incoming data, a bundle or raw
 * bytes tagged with the sender's user ID.
 */
package com.calvilio.engine.sdk.listener;

import com.calvilio.engine.sdk.ICalviLioEngineListener;
import com.calvilio.engine.sdk.bean.CalviLioScore;
import com.calvilio.engine.sdk.protocol.CalviLioBundle;

public abstract class LobbyListener implements ICalviLioEngineListener {
    @Override
    public void onGameOver(CalviLioScore pScore) {}
    @Override
    public void onDataReceived(int pUserID, CalviLioBundle pBundle) {}
    @Override
    public void onDataReceived(int pUserid, byte[] pData) {}
    @Override
    public void onError(int pErrorCode) {}
}
