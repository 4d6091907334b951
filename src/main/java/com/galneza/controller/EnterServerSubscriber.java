package com.galneza.controller;

import android.content.Context;

import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;

import java.util.List;

/**
 * Enter-server subscriber. The answer lists the levels whose level-ups are reported; the level the
 * role entered with is reported at once when it is one of them.
 */
class EnterServerSubscriber extends BaseSubscriber<List<String>> {

    EnterServerSubscriber(String uri, String token, String level, Context context, String serverId,
                          String serverName, String roleId) {
        super(uri, token);
        this.level = level;
        this.context = context;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // On error the error is only logged and upgradeLevels stays as it was.
        Logger.logException(e);
    }

    @Override
    public void onNext(ApiResponse<List<String>> response) {
        if (response.isSuccess() && response.getData() != null) {
            // Cleared before the add, so the list holds only this answer's levels; a failed answer
            // or one with no data keeps the old list.
            SjyxSDK.upgradeLevels.clear();
            SjyxSDK.upgradeLevels.addAll(response.getData());
            // The match is by exact string, so level "10" matches only "10".
            if (SjyxSDK.upgradeLevels.contains(level)) {
                // Reported at once because the role may already have entered at a listed level.
                SjyxSDK.reportLevelEvent(context, serverId, serverName, level, roleId, SjyxSDK.sessionTime);
            }
        }
    }

    final String level;
    final Context context;
    final String serverId;
    final String serverName;
    final String roleId;
}
