/*
 * Fetches one game's battle details for lobby users from CalviLioUserCenter and attaches them to
 * entries in the inherited bounded cache. updateUserDetail adds or refreshes an entry and, while
 * that entry has no battle details, queries them through the cache listener.
 */
package com.calvilio.engine.sdk;

import android.app.Application;
import android.content.Context;

import com.calvilio.engine.sdk.bean.CalviLioLobbyUserDetail;
import com.calvilio.http.CalviLioCallback;
import com.calvilio.user.sdk.CalviLioUserCenter;
import com.calvilio.user.sdk.bean.CalviLioBattleDetail;

import java.util.List;
import java.util.Locale;

import org.android.util.common.LOG;

public class LobbyUserDetailManager extends UserDetailManager<CalviLioLobbyUserDetail> {

    private int gameId;
    Context context;

    /**
     * Package-private, so only code in this package creates instances; the application is kept as
     * the context for every query.
     */
    LobbyUserDetailManager(Application application, int gameId) {
        this.context = application;
        this.gameId = gameId;
    }

    @Override
    protected void queryDetails(UserDetailListener<CalviLioLobbyUserDetail> listener, int... id) {
        final UserDetailListener<CalviLioLobbyUserDetail> _listener = listener;

        // Boxes the ids one by one because the user-center query takes an Integer array.
        Integer[] _id = new Integer[id.length];
        for (int i = 0; i < _id.length; i++) {
            _id[i] = id[i];
        }

        CalviLioUserCenter.getInstance().queryUserBattleDetails(context, gameId, _id, new CalviLioCallback() {
            @Override
            public void onSuccess(String pMessage, Object pResult) {
                // Assumes the result object is a list of CalviLioBattleDetail; anything else throws
                // ClassCastException.
                handleBattleDetails(pMessage, (List<CalviLioBattleDetail>) pResult);
            }

            // Only users already in the cache get their detail set and the listener called. A
            // reply entry for an uncached user is logged and dropped, so the listener may be
            // called fewer times than ids were sent.
            public void handleBattleDetails(String pMessage, List<CalviLioBattleDetail> pDetails) {
                for (int i = 0; i < pDetails.size(); i++) {
                    CalviLioBattleDetail _item = pDetails.get(i);
                    LOG.d(String.format(Locale.getDefault(), "%d.用户[%d] %s scoreA(%d) scoreB(%d) scoreC(%d)", i, _item.userID, _item.userName, _item.scoreA, _item.scoreB, _item.scoreC));

                    CalviLioLobbyUserDetail _cache = LobbyUserDetailManager.this.cache.get(_item.userID);
                    if (_cache != null) {
                        _cache.detail = _item;
                        _listener.onDetail(_cache);
                    }
                }
            }

            @Override
            public void onFail(int pResultCode, String pMessage) {
                LOG.d(String.format(Locale.getDefault(), "查询批量用户战绩失败（%d） : %s", pResultCode, pMessage));
                // A failure reaches the caller's listener once for the whole batch.
                _listener.onFail(pResultCode, pMessage);
            }
        });
    }

    /**
     * Ignores null input and input without simple data. A new user is cached as given; a known
     * user keeps its cached object and only takes the new simple data, so any fetched detail is
     * kept. Details are queried only while the cached entry has none.
     */
    public void updateUserDetail(CalviLioLobbyUserDetail detail) {
        if (detail != null && detail.simple != null) {
            CalviLioLobbyUserDetail item = getCachedDetail(detail.mUserID);
            if (item == null) {
                this.cache.put(detail.mUserID, detail);
                item = detail;
            } else {
                item.simple = detail.simple;
            }
            if (item.detail == null) {
                queryDetails(cacheListener, detail.mUserID);
            }
        }
    }
}
