/*
 * Receives the result of the init request started by InitManager.requestInit and routes it back
 * into that manager. A response goes to handleInitResponse. Network failures and server errors
 * open the retry dialog, and client errors only show a short toast with the HTTP status.
 * Completion or any error closes the loading dialog. networkError and serverError call the
 * BaseSubscriber version before opening the dialog.
 */
package com.galneza.module.init;

import android.content.Context;
import android.widget.Toast;

import com.galneza.remote.bean.InitDao;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.utils.Logger;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

class InitCallback extends BaseSubscriber<InitDao> {
    final InitManager owner;
    final Context context;

    InitCallback(InitManager owner, String uri, String token, Context context) {
        super(uri, token);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void clientError(Response<?> response) {
        int code = response.code();
        // Only a toast is shown here, so this hook offers no retry button and leaves the loading
        // dialog as it is.
        Toast.makeText(context, "请检查网络:" + code, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void networkError(IOException e) {
        super.networkError(e);
        owner.showErrorDialog(e.getMessage());
    }

    @Override
    public void onCompleted() {
        owner.dismissLoading();
        Logger.print("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Logger.print(e);
        owner.dismissLoading();
        // network and server errors have opened the retry dialog already
        if (!(e instanceof IOException) && !(e instanceof HttpException && ((HttpException) e).code() >= 500)) {
            // An HttpException below 500 is not excluded above, so it still gets the retry dialog
            // here.
            owner.showErrorDialog(e.getMessage());
        }
    }

    @Override
    public void onNext(ApiResponse<InitDao> response) {
        owner.handleInitResponse(response);
    }

    @Override
    public void serverError(Response<?> response) {
        super.serverError(response);
        int code = response.code();
        owner.showErrorDialog("服务器异常:" + code);
    }
}
