/*
 * Engine listener extended with onRoomMatch, which receives the matched users' room states.
 */
package com.calvilio.engine.sdk;

import com.calvilio.engine.sdk.bean.CalviLioRoomUserState;

public interface ICalviLioEngineMatchListener extends ICalviLioEngineListener{
    void onRoomMatch(CalviLioRoomUserState[] pRoomUsers);
}
