package com.galneza.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galneza.config.AppConfig;
import com.galneza.remote.bean.InitDao;
import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.stubserver.StubBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import retrofit2.Response;

/**
 * RemoteService against the stand-in backend: answers reach the subscriber on the main thread,
 * and failed requests reach its networkError / clientError before onError.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

    /**
     * Started per test. deadServerReachesNetworkErrorThenOnError never starts it, so its requests
     * find nothing listening, which is why stopBackend checks for null.
     */
    private StubBackend backend;

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void successReachesOnNextWithItsData() throws Exception {
        backend = StubBackend.start();
        Recorder<InitDao> init = init("7ca42149f5450025c6ca51712a3537ee");
        assertTrue(init.onMainThread);
        assertTrue(init.answer.isSuccess());
        // loginApi and the domain come from the stub's init answer, and the domain equals the
        // client's base URL.
        assertEquals("sdk/login", init.answer.getData().loginApi);
        assertEquals(RemoteService.getBaseUrl(), init.answer.getData().getDomain());
    }

    @Test
    public void failureCodeReachesTheCaller() throws Exception {
        backend = StubBackend.start();
        Recorder<InitDao> refused = init("not-the-key");
        assertFalse(refused.answer.isSuccess());
        // A wrong app key gets a normal answer carrying failure code 10001, not an HTTP error.
        assertEquals(10001, refused.answer.getCode());
    }

    @Test
    public void httpErrorReachesClientErrorThenOnError() throws Exception {
        backend = StubBackend.start();
        AppConfig.appKey = "7ca42149f5450025c6ca51712a3537ee";
        // The stub backend does not serve sdk/missing, so it answers 404. That goes to clientError
        // before onError.
        Recorder<LoginResult> missing = await(RemoteService.getInstance().accountLogin("1024", "sdk/missing",
                ParamsBuilder.buildLoginParams(null, 1024, "player1", "secret1", "sdk")));
        assertEquals("client 404", missing.routed);
        assertTrue(missing.error != null);
    }

    @Test
    public void deadServerReachesNetworkErrorThenOnError() throws Exception {
        // No backend runs here, so the connection fails with an IOException.
        Recorder<InitDao> init = init("7ca42149f5450025c6ca51712a3537ee");
        assertNull(init.answer);
        assertEquals("network", init.routed);
        assertTrue(init.error instanceof IOException);
    }

    private Recorder<InitDao> init(String appKey) throws InterruptedException {
        AppConfig.appId = 1024;
        AppConfig.appKey = appKey;
        return await(RemoteService.getInstance().requestInit("1024", AppConfig.initUrl,
                ParamsBuilder.buildInitParams(RuntimeEnvironment.getApplication(), 1024, "sijiu", 0)));
    }

    /** Subscribes and runs the paused main looper until the answer or the error arrives. */
    private static <T> Recorder<T> await(rx.Observable<ApiResponse<T>> call) throws InterruptedException {
        Recorder<T> recorder = new Recorder<>();
        call.subscribe(recorder);
        // The wait ends after 10 s. On timeout both answer and error stay null and the caller's
        // assertions fail.
        long deadline = System.currentTimeMillis() + 10000;
        while (recorder.answer == null && recorder.error == null && System.currentTimeMillis() < deadline) {
            // Answers are delivered on the paused main looper, so onNext and onError run only when
            // it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return recorder;
    }

    /**
     * Records which callbacks fired. networkError, clientError and serverError set routed, and
     * onError keeps the throwable.
     */
    static class Recorder<T> extends BaseSubscriber<T> {
        ApiResponse<T> answer;
        Throwable error;
        String routed;
        boolean onMainThread;

        Recorder() {
            super("test", null);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onNext(ApiResponse<T> response) {
            onMainThread = Looper.getMainLooper().isCurrentThread();
            answer = response;
        }

        @Override
        public void networkError(IOException e) {
            routed = "network";
        }

        @Override
        public void clientError(Response<?> response) {
            routed = "client " + response.code();
        }

        @Override
        public void serverError(Response<?> response) {
            routed = "server " + response.code();
        }
    }
}
