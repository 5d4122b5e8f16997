/*
 * Robolectric tests of OkHttpUtils' POST and GET builders against the test backend. Each request
 * shares one callback, which records the thread that parsed the response, the thread that
 * delivered the result, and either the answer or the error. Each test waits until answeredOn is
 * set and then checks those fields and, where relevant, what the backend stored. The tests cover a
 * successful form post, a 404 endpoint and a GET whose parameter needs URL encoding.
 */
package com.evtazo.evtazo.okhttp;

import android.os.Looper;

import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.okhttp.callback.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    private Backend backend;
    /**
     * Set only in parseNetworkResponse, so the tests can check that parsing ran off the main
     * thread.
     */
    private Thread parsedOn;
    private Thread answeredOn;
    private Object answer;
    private Exception error;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Parsing returns the raw body as a String, so answer holds exactly what the server sent.
     * Whichever of onResponse and onError runs sets answeredOn, which every test waits on.
     */
    private final Callback<String> callback = new Callback<String>() {
        @Override
        public String parseNetworkResponse(Response response, int id) throws Exception {
            parsedOn = Thread.currentThread();
            return response.body().string();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            answeredOn = Thread.currentThread();
            error = e;
        }

        @Override
        public void onResponse(String response, int id) {
            answeredOn = Thread.currentThread();
            answer = response;
        }
    };

    @Test
    public void formPostGoesToTheSettingsServerParsedOffAndAnsweredOnTheMainThread() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000003");
        params.put("yijian", "好用");
        // server.example:9092 reaches the backend started in setUp, as the stored idea checked at
        // the end shows.
        OkHttpUtils.post().url("http://server.example:9092/yuyin/user/insertidea").params(params).build().execute(callback, this);

        TestSupport.until(() -> answeredOn != null);
        assertNull(error);
        assertTrue(((String) answer).contains("\"status\":\"1001\""));
        // Parsing must run on a worker thread, while the result is delivered on the main looper's
        // thread.
        assertNotSame(Looper.getMainLooper().getThread(), parsedOn);
        assertSame(Looper.getMainLooper().getThread(), answeredOn);
        assertEquals("好用", backend.store.ideas.get(0).get("yijian"));
    }

    @Test
    public void anErrorStatusReachesOnError() {
        OkHttpUtils.post().url("http://server.example:9092/yuyin/no/such/endpoint").params(new HashMap<>()).build().execute(callback, this);

        TestSupport.until(() -> answeredOn != null);
        assertNull(answer);
        // A 404 arrives at onError as an exception whose message contains the code, and answer
        // stays null.
        assertTrue(error.getMessage().contains("404"));
        assertSame(Looper.getMainLooper().getThread(), answeredOn);
    }

    @Test
    public void getSendsItsParamsInTheQuery() {
        // The route echoes the filekey parameter back, so the answer equals whatever value the
        // server decoded from the query.
        backend.route("/yuyin/echo", req -> req.p("filekey"));
        Map<String, String> params = new HashMap<>();
        // The space and the ampersand must be encoded in the query, or the echoed value would come
        // back cut short or changed.
        params.put("filekey", "a b&c");
        OkHttpUtils.get().url("http://server.example:9092/yuyin/echo").params(params).build().execute(callback, null);

        TestSupport.until(() -> answeredOn != null);
        assertEquals("a b&c", answer);
    }
}
