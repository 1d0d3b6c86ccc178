package com.calvilio.currency.sdk.bean;

/**
 * A battle field (场次) of a game, as getBattleFields.do lists them.
 */
public class BattleFields {
}
