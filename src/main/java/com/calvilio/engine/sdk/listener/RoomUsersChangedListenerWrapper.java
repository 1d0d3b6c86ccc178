/*
 * Turns each full room-user snapshot into per-user events by comparing it with the previous
 * snapshot. onRoomUsersChanged sorts user IDs into lists with the lookup helpers, sends each
 * non-empty list to the multicast listener as an int array, then stores the snapshot. That stored
 * snapshot is the only state kept between calls, so calls must arrive in event order.
 */
package com.calvilio.engine.sdk.listener;

import com.calvilio.engine.sdk.bean.CalviLioRoomUserState;
import com.calvilio.engine.sdk.proxy.MulticastListener;

import java.util.ArrayList;

public class RoomUsersChangedListenerWrapper {


    /**
     * With null here, onRoomUsersChanged returns before comparing and never stores a snapshot.
     */
    private MulticastListener mCalviLioEngineListenerProxy;

    /**
     * Null until the first non-null call, during which every user counts as joined and none as
     * left.
     */
    private CalviLioRoomUserState[] mLastCalviLioRoomUserStateArray;

    public RoomUsersChangedListenerWrapper(MulticastListener pCalviLioEngineListenerProxy){
        this.mCalviLioEngineListenerProxy = pCalviLioEngineListenerProxy;
    }

    /**
     * Example: last [{5,0},{7,1}] and new [{5,1},{9,0}] give ready [5], join [9] and leave [7]; a
     * null array is ignored and keeps the old snapshot.
     */
    public void onRoomUsersChanged(CalviLioRoomUserState[] pCalviLioRoomUserStates){
        if(pCalviLioRoomUserStates == null)
            return;

        if(mCalviLioEngineListenerProxy == null)
            return;

        ArrayList<Integer> onRoomUserStart = new ArrayList<Integer>();
        ArrayList<Integer> onRoomUserLeave = new ArrayList<Integer>();
        ArrayList<Integer> onRoomUserReady = new ArrayList<Integer>();
        ArrayList<Integer> onRoomUserCancelReady = new ArrayList<Integer>();
        ArrayList<Integer> onRoomUserJoin = new ArrayList<Integer>();

        ArrayList<Integer> onRoomObserverJoin = new ArrayList<Integer>();
        ArrayList<Integer> onRoomObserverLeave = new ArrayList<Integer>();
        ArrayList<Integer> onRoomObserverToRoomUser = new ArrayList<Integer>();

        for (CalviLioRoomUserState calviLioRoomUserState:pCalviLioRoomUserStates) {
            //用户加入
            if(mLastCalviLioRoomUserStateArray == null){
                onRoomUserJoin.add(calviLioRoomUserState.user_id);
            }else {
                if (!isExistInLastRoomUser(calviLioRoomUserState.user_id)) {
                        onRoomUserJoin.add(calviLioRoomUserState.user_id);
                }

                // 用户状态变化
                else {
                    // A user found in both snapshots is sorted by old and new state: 0 to 1 means
                    // ready, 1 to 0 cancel ready, 1 to 2 start; any other pair, including an
                    // unchanged state, raises nothing.
                    if (calviLioRoomUserState.state == 1
                            && getRoomUserLastState(calviLioRoomUserState.user_id) == 0) {
                        onRoomUserReady.add(calviLioRoomUserState.user_id);
                    } else if (calviLioRoomUserState.state == 0
                            && getRoomUserLastState(calviLioRoomUserState.user_id) == 1) {
                        onRoomUserCancelReady.add(calviLioRoomUserState.user_id);

                    } else if (calviLioRoomUserState.state == 2
                            && getRoomUserLastState(calviLioRoomUserState.user_id) == 1) {
                        onRoomUserStart.add(calviLioRoomUserState.user_id);
                    }

                }
            }
        }

        // Leaves are found against the old snapshot, so this must run before it is replaced below.
        isHasRoomUserLeave(onRoomUserLeave,pCalviLioRoomUserStates);

        // Lists go out in a fixed order: start, ready, leave, cancel ready, join, then the
        // observer lists.
        if(onRoomUserStart != null && onRoomUserStart.size() > 0)
            mCalviLioEngineListenerProxy.OnRoomUserStart(listToArray(onRoomUserStart));

        if(onRoomUserReady != null && onRoomUserReady.size() > 0)
            mCalviLioEngineListenerProxy.OnRoomUserReady(listToArray(onRoomUserReady));

        if(onRoomUserLeave != null && onRoomUserLeave.size() > 0)
            mCalviLioEngineListenerProxy.OnRoomUserLeave(listToArray(onRoomUserLeave));

        if(onRoomUserCancelReady != null && onRoomUserCancelReady.size() > 0)
            mCalviLioEngineListenerProxy.OnRoomUserCancelReady(listToArray(onRoomUserCancelReady));

        if(onRoomUserJoin != null && onRoomUserJoin.size() > 0)
            mCalviLioEngineListenerProxy.OnRoomUserJoin(listToArray(onRoomUserJoin));

        if(onRoomObserverLeave != null && onRoomObserverLeave.size()>0)
            mCalviLioEngineListenerProxy.OnRoomObserverLeave(listToArray(onRoomObserverLeave));

        if(onRoomObserverJoin != null && onRoomObserverJoin.size()>0)
            mCalviLioEngineListenerProxy.OnRoomObserverJoin(listToArray(onRoomObserverJoin));

        if(onRoomObserverToRoomUser != null && onRoomObserverToRoomUser.size()>0)
            mCalviLioEngineListenerProxy.OnRoomObserverToRoomUser(listToArray(onRoomObserverToRoomUser));

        // Kept by reference, so later changes to this array by the caller alter what the next call
        // compares against.
        mLastCalviLioRoomUserStateArray = pCalviLioRoomUserStates;
    }

    private int[] listToArray(ArrayList<Integer> pList){
        int[] array = new int[pList.size()];
        for (int i=0;i<array.length;i++) {
            array[i] = pList.get(i);
        }
        return array;
    }

    private boolean isExistInLastRoomUser(int pUserID){
        boolean isExist = false;
        for (CalviLioRoomUserState calviLioRoomUserState:mLastCalviLioRoomUserStateArray) {
            if(pUserID == calviLioRoomUserState.user_id){
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * Takes the first matching entry, or 0 when the user is absent; it is only called for users
     * already found in the last snapshot, which is non-null there.
     */
    private int getRoomUserLastState(int pUserID){
        int state = 0;
        for (CalviLioRoomUserState calviLioRoomUserState:mLastCalviLioRoomUserStateArray) {
            if(pUserID == calviLioRoomUserState.user_id){
                state = calviLioRoomUserState.state;
                break;
            }
        }
        return state;
    }

    /**
     * Adds each user of the last snapshot whose ID is missing from the new one; with no last
     * snapshot nobody has left.
     */
    private void isHasRoomUserLeave(ArrayList<Integer> onRoomUserLeave,CalviLioRoomUserState[] pCalviLioRoomUserStates){
        if(mLastCalviLioRoomUserStateArray == null)
            return;
        for (CalviLioRoomUserState calviLioRoomUserState:mLastCalviLioRoomUserStateArray) {
            boolean isLeave = true;
            for (CalviLioRoomUserState roomUserArray:pCalviLioRoomUserStates) {
                if(roomUserArray.user_id == calviLioRoomUserState.user_id){
                    isLeave = false;
                }
            }
            if(isLeave){
                onRoomUserLeave.add(calviLioRoomUserState.user_id);
            }
        }
    }
}
