package com.galneza.remote.core;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The calls that hand back the raw answer, such as a file.
 */
public interface ServiceProxy extends RemoteProvider {

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
