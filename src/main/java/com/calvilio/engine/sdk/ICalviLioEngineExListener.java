/*
 * Callbacks for room broadcasts, each handing over the user IDs concerned as an int array;
 * implementers also receive onRoomMatch and every ICalviLioEngineListener callback through the
 * inherited interfaces.
 */
package com.calvilio.engine.sdk;

public interface ICalviLioEngineExListener extends ICalviLioEngineMatchListener {
    /** 用户加入的广播 （处于观察者状态的用户加入的广播） */
    void OnRoomObserverJoin(int[] userID);

    /** 用户离开的广播 （处于观察者状态的用户离开的广播）*/
    void OnRoomObserverLeave(int[] userID);

    /** 用户准备的广播 */
    void OnRoomUserReady(int[] userID);

    /** 用户取消准备的广播 */
    void OnRoomUserCancelReady(int[] userID);

    /** 用户加入的广播 （处于正式用户状态的用户加入的广播）*/
    void OnRoomUserJoin(int[] userID);

    /** 用户离开的广播 （处于正式用户状态的用户离开的广播）*/
    void OnRoomUserLeave(int[] userID);

    /** 游戏开始的广播 */
    void OnRoomUserStart(int[] userID);

    /** 用户从观察者变成游戏用户 */
    void OnRoomObserverToRoomUser(int [] id);
}
