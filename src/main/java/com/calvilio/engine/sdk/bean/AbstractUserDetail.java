package com.calvilio.engine.sdk.bean;

/**
 * A user's cached details: the simple state known at once and the detail fetched later.
 *
 * @param <S> the simple state
 * @param <D> the fetched detail, null until it arrives
 */
public abstract class AbstractUserDetail<S, D> {
    public int mUserID;
    public S simple;
    public D detail;
}
