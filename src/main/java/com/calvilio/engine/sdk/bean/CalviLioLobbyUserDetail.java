package com.calvilio.engine.sdk.bean;

import com.calvilio.user.sdk.bean.CalviLioBattleDetail;

/**
 * A room user's state with the battle detail queried from the user center.
 */
public class CalviLioLobbyUserDetail extends AbstractUserDetail<CalviLioRoomUserState, CalviLioBattleDetail> {
}
