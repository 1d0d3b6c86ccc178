/*
 * Base for per-user detail caches keyed by user id. Subclasses supply queryDetails, and
 * requestDetail answers from the cache or falls back to a query.
 */
package com.calvilio.engine.sdk;

import com.calvilio.engine.sdk.cache.BoundedCache;
import com.calvilio.engine.sdk.bean.AbstractUserDetail;

public abstract class UserDetailManager<T extends AbstractUserDetail<?, ?>> {
    protected BoundedCache<Integer, T> cache = new BoundedCache<>(50);
    /**
     * Default listener for background queries: stores each fetched detail back under its user id
     * and drops failures.
     */
    protected UserDetailListener<T> cacheListener = new UserDetailListener<T>() {
        @Override
        public void onDetail(T detail) {
            cache.put(detail.mUserID, detail);
        }

        @Override
        public void onFail(int pCode, String pMessage) {
        }
    };

    /**
     * Does nothing when the listener is null or the id is not cached. A cached entry that has its
     * detail is returned at once; otherwise only that id is queried.
     */
    public void requestDetail(UserDetailListener<T> listener, int id) {
        AbstractUserDetail item = this.cache.get(id);
        if (null != listener && item != null) {
            if (item.detail != null) {
                listener.onDetail((T) item);
            } else {
                queryDetails(listener, id);
            }
        }
    }

    public T getCachedDetail(int id) {
        return cache.get(id);
    }

    protected abstract void queryDetails(UserDetailListener<T> listener, int... id);

    public interface UserDetailListener<T> {
        void onDetail(T detail);

        void onFail(int pCode, String pMessage);
    }
}
