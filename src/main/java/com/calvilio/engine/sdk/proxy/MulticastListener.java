/*
 * Fans each engine callback out to every listener in a shared Vector, calling them in index order
 * on the caller's thread with the same arguments. Basic callbacks go to all entries; room-user and
 * observer callbacks go only to entries that also implement ICalviLioEngineExListener, and match
 * results only to ICalviLioEngineMatchListener entries. The Vector belongs to the caller, so
 * adding or removing listeners on it changes who later dispatches reach. An exception thrown by
 * one listener stops delivery to the listeners after it.
 */
package com.calvilio.engine.sdk.proxy;

import com.calvilio.currency.sdk.bean.BattleFields;
import com.calvilio.engine.sdk.ICalviLioEngineExListener;
import com.calvilio.engine.sdk.ICalviLioEngineListener;
import com.calvilio.engine.sdk.ICalviLioEngineMatchListener;
import com.calvilio.engine.sdk.bean.CalviLioLoginRsp;
import com.calvilio.engine.sdk.bean.CalviLioRoom;
import com.calvilio.engine.sdk.bean.CalviLioRoomDelay;
import com.calvilio.engine.sdk.bean.CalviLioRoomUserState;
import com.calvilio.engine.sdk.bean.CalviLioScore;
import com.calvilio.engine.sdk.protocol.CalviLioBundle;

import java.util.Vector;

/**
 * CALVILIO listeners distribute the class,which let a listener distribute
 * callback to all ICalviLioEngineExListener which register.
 */
public class MulticastListener implements ICalviLioEngineExListener {

    /**
     * Shared with the code that built this object; it is never reassigned after construction and
     * is never null once the constructor returns.
     */
    private Vector<ICalviLioEngineListener> listeners = null;

    /**
     * Create a MulticastListener,param is a list of all ICalviLioEngineListener which will be distribute the callback;
     *
     * @param pOnLobbyListenerList a list of all ICalviLioEngineListener which will distribute the callback;
     */
    public MulticastListener(Vector<ICalviLioEngineListener> pOnLobbyListenerList) {
        // Rejected up front so every dispatch loop can call size() without a null check; an empty
        // Vector is accepted and turns every callback into a no-op.
        if (pOnLobbyListenerList == null) {
            throw new NullPointerException("pOnLobbyListenerList can not be null");
        }
        // Keeps the reference rather than a copy, so listeners added to the caller's Vector later
        // are still notified.
        listeners = pOnLobbyListenerList;
    }


    @Override
    public void onEnterLobbyRsp(CalviLioLoginRsp pLobbyLoginRsp) {
        // size() is read again on each pass, so a listener appended during dispatch is also called
        // for this event. A listener removed during dispatch shifts the rest down, and the next
        // entry is then skipped. Vector locks each get but not the whole loop.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEnterLobbyRsp(pLobbyLoginRsp);
        }
    }

    @Override
    public void onGameStart(long rounId) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onGameStart(rounId);
        }
    }

    @Override
    public void onRoomMasterChanged(int userid) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRoomMasterChanged(userid);
        }
    }


    @Override
    public void onRoomListChanged(int pTotalPage, int pCurrentPage, CalviLioRoom pRoom) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRoomListChanged(pTotalPage, pCurrentPage, pRoom);
        }
    }

    @Override
    public void onEnterRoom(int pRet) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEnterRoom(pRet);
        }
    }


    @Override
    public void onRoomDetailChanged(CalviLioRoom pRoom) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRoomDetailChanged(pRoom);
        }
    }

    @Override
    public void onRoomUsersChanged(CalviLioRoomUserState[] pRoomUserStates) {
        for (int i = 0; i < listeners.size(); i++) {
            // Every listener gets the same array object, so if one reorders it, for example with
            // CalviLioRoomUserState.order, the listeners after it see it sorted by role_id.
            listeners.get(i).onRoomUsersChanged(pRoomUserStates);
        }
    }

    @Override
    public void onGameOver(CalviLioScore pScore) {
        for (int i = 0; i < listeners.size(); i++) {
            // pScore is forwarded as is, with no null check, so each listener must handle a null
            // itself.
            listeners.get(i).onGameOver(pScore);
        }
    }


    @Override
    public void onDataReceived(int pUserID, CalviLioBundle pBundle) {
        // This overload carries a CalviLioBundle; the byte[] overload below is a separate
        // callback, so an event reaches listeners only through whichever overload the caller
        // invokes.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDataReceived(pUserID, pBundle);
        }
    }

    @Override
    public void onDataReceived(final int pUserid, final byte[] pData) {
        // The same byte array goes to every listener, so any change one makes to pData is visible
        // to the listeners after it.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDataReceived(pUserid, pData);
        }
    }

    @Override
    public void onError(int pErrorCode) {
        // Errors are only relayed; nothing here changes the Vector or blocks later callbacks, so
        // recovery is left to the listeners.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onError(pErrorCode);
        }
    }


    @Override
    public void onExitLobby() {
        // The Vector is left untouched, so the same listeners stay registered after this callback.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onExitLobby();
        }
    }


    @Override
    public void onRoomDelay(CalviLioRoomDelay[] pCalviLioRoomDelay) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRoomDelay(pCalviLioRoomDelay);
        }
    }


    @Override
    public void onGameResult(int pResultCode, CalviLioScore[] pScores, String pMessage) {
        for (int i = 0; i < listeners.size(); i++) {
            // The scores array and the message are passed to every listener as received, so null
            // or empty values reach each of them unchanged.
            listeners.get(i).onGameResult(pResultCode, pScores, pMessage);
        }
    }

    @Override
    public void onGetBattleFieldsResponse(int pResultCode, BattleFields[] pFields, String pMessage) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onGetBattleFieldsResponse(pResultCode, pFields, pMessage);
        }
    }

    @Override
    public void onQueryRoomNum(int pStartNum, int pReadyNum, int pNormalNum) {
        for (int i = 0; i < listeners.size(); i++) {
            // The three counts are relayed in the order they arrive: start, ready, normal.
            listeners.get(i).onQueryRoomNum(pStartNum, pReadyNum, pNormalNum);
        }
    }

    @Override
    public void OnRoomUserStart(int[] pUserID) {
        for (int i = 0; i < listeners.size(); i++) {
            // Extended room-user callbacks only reach listeners that also implement
            // ICalviLioEngineExListener. Plain ICalviLioEngineListener entries are skipped silently.
            if (listeners.get(i) instanceof ICalviLioEngineExListener) {
                ICalviLioEngineExListener l = (ICalviLioEngineExListener) listeners.get(i);
                l.OnRoomUserStart(pUserID);
            }
        }
    }

    @Override
    public void OnRoomUserLeave(int[] pUserID) {
        for (int i = 0; i < listeners.size(); i++) {
            // Uses the same filter as OnRoomUserStart, so plain listeners never see leave events.
            if (listeners.get(i) instanceof ICalviLioEngineExListener) {
                ICalviLioEngineExListener l = (ICalviLioEngineExListener) listeners.get(i);
                l.OnRoomUserLeave(pUserID);
            }
        }
    }

    @Override
    public void OnRoomUserReady(int[] pUserID) {
        for (int i = 0; i < listeners.size(); i++) {
            // Ready and cancel-ready events pass the same pUserID array to each extended listener.
            if (listeners.get(i) instanceof ICalviLioEngineExListener) {
                ICalviLioEngineExListener l = (ICalviLioEngineExListener) listeners.get(i);
                l.OnRoomUserReady(pUserID);
            }
        }
    }

    @Override
    public void OnRoomUserCancelReady(int[] pUserID) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) instanceof ICalviLioEngineExListener) {
                ICalviLioEngineExListener l = (ICalviLioEngineExListener) listeners.get(i);
                l.OnRoomUserCancelReady(pUserID);
            }
        }
    }

    @Override
    public void OnRoomUserJoin(int[] pUserID) {
        for (int i = 0; i < listeners.size(); i++) {
            // Join, observer and observer-to-user events use the same filtered loop; a listener
            // registered twice in the Vector is called twice.
            if (listeners.get(i) instanceof ICalviLioEngineExListener) {
                ICalviLioEngineExListener l = (ICalviLioEngineExListener) listeners.get(i);
                l.OnRoomUserJoin(pUserID);
            }
        }
    }

    @Override
    public void OnRoomObserverJoin(int[] pUserID) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) instanceof ICalviLioEngineExListener) {
                ICalviLioEngineExListener l = (ICalviLioEngineExListener) listeners.get(i);
                l.OnRoomObserverJoin(pUserID);
            }
        }
    }

    @Override
    public void OnRoomObserverLeave(int[] pUserID) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) instanceof ICalviLioEngineExListener) {
                ICalviLioEngineExListener l = (ICalviLioEngineExListener) listeners.get(i);
                l.OnRoomObserverLeave(pUserID);
            }
        }
    }

    @Override
    public void OnRoomObserverToRoomUser(int[] pUserID) {
        for (int i = 0; i < listeners.size(); i++) {
            // pUserID is forwarded without any null or length check.
            if (listeners.get(i) instanceof ICalviLioEngineExListener) {
                ICalviLioEngineExListener l = (ICalviLioEngineExListener) listeners.get(i);
                l.OnRoomObserverToRoomUser(pUserID);
            }
        }
    }

    @Override
    public void onRoomMatch(CalviLioRoomUserState[] pCalviLioRoomUserStates) {
        for (int i = 0; i < listeners.size(); i++) {
            // Match results only reach listeners that implement ICalviLioEngineMatchListener. If no
            // registered listener does, the event is dropped.
            if (listeners.get(i) instanceof ICalviLioEngineMatchListener) {
                ICalviLioEngineMatchListener l = (ICalviLioEngineMatchListener) listeners.get(i);
                l.onRoomMatch(pCalviLioRoomUserStates);
            }
        }
    }
}
