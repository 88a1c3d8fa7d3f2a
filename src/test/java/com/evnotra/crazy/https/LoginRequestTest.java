/*
 * Calls the login API through RequestTask and HttpClient against the server StandInServer starts,
 * pumping the main looper until the callbacks finish. request() runs one call and returns its
 * Outcome. visitor() obtains fresh credentials and login() posts them. The tests chain these
 * calls, with the access token saved in preferences.
 */
package com.evnotra.crazy.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.evnotra.crazy.entity.User;
import com.evnotra.crazy.utils.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.Map;

import standin.server.StandInServer;

/** The crazy login path through RequestTask and HttpClient against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRequestTest {
    static {
        // before ApiUrls loads, so that its hosts are the stand-in server
        StandInServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lets each test pass its HttpClient call as a lambda that may throw.
     */
    private interface Http {
        String call(HttpClient client) throws Exception;
    }

    /**
     * Filled by the callbacks; done is set in onFinally and is what request() polls.
     */
    private static class Outcome {
        boolean done;
        String response;
        int errorCode;
        String errorMessage;
    }

    private Outcome request(final Http http) throws Exception {
        final Outcome outcome = new Outcome();
        new RequestTask(null).execute(app, new RequestCallback() {
            @Override
            public String requestHttp() {
                try {
                    return http.call(HttpClient.getInstance(app));
                } catch (Exception e) {
                    // requestHttp cannot throw checked exceptions, so they are wrapped.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onSuccess(String response) {
                outcome.response = response;
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                outcome.errorCode = errorCode;
                outcome.errorMessage = errorMsg;
                return true;
            }

            @Override
            public void onFinally() {
                outcome.done = true;
            }
        });
        // The callbacks only run when the main looper is idled here, so it is pumped every 5 ms
        // for up to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A timeout fails here rather than returning an Outcome with nothing filled in.
        assertTrue("request finished", outcome.done);
        return outcome;
    }

    private static JSONObject data(Outcome outcome) throws Exception {
        // The response is a JSON object whose payload sits under data.
        return new JSONObject(outcome.response).getJSONObject("data");
    }

    private Outcome login(String account, String password) throws Exception {
        final Map<String, String> map = new ArrayMap<>(2);
        map.put("account", account);
        map.put("password", password);
        return request(c -> c.doPost(ApiUrls.LOGIN, map));
    }

    private JSONObject visitor() throws Exception {
        final Map<String, String> params = new ArrayMap<>(1);
        params.put("qudao", "test");
        return data(request(c -> c.doPost(ApiUrls.VISITOR, params)));
    }

    @Test
    public void loginThenUserInfoAfterTheAccountIsCreated() throws Exception {
        JSONObject visitor = visitor();
        // The visitor's username and key serve as the account and password.
        Outcome login = login(visitor.getString("username"), visitor.getString("key"));
        String token = data(login).getString("access_token");
        assertFalse(token.isEmpty());
        // what GuideActivity.exitAccountAndGetUser keeps through SPUtil.setAccessToken
        app.getSharedPreferences("config.ini", 0).edit().putString("AccessToken", token).commit();

        // Before CREATE_ACCOUNT the token is accepted, but user info reports UNEXISTS.
        Outcome noUser = request(c -> c.doGet(ApiUrls.USER_INFO, null));
        assertEquals(Constant.ErrorCode.UNEXISTS, noUser.errorCode);

        final Map<String, String> params = new ArrayMap<>(2);
        params.put("gender", "0");
        params.put("channel", "test");
        // errorMessage stays null when onError is not called.
        assertEquals(null, request(c -> c.doPost(ApiUrls.CREATE_ACCOUNT, params)).errorMessage);

        // The same token now returns a user whose uid and username match the visitor.
        User user = User.fromJson(data(request(c -> c.doGet(ApiUrls.USER_INFO, null))));
        assertEquals(visitor.getInt("uid"), user.uid);
        assertEquals(visitor.getString("username"), user.username);
    }

    @Test
    public void loginRefusesWrongPasswordEmptyFieldAndUnknownAccount() throws Exception {
        String username = visitor().getString("username");
        // A wrong password, an empty password and an unknown account each return their own error
        // code.
        assertEquals(1010, login(username, "wrong").errorCode);
        assertEquals(110, login(username, "").errorCode);
        assertEquals(1004, login("nobody", "secret").errorCode);
    }

    @Test
    public void noAnswerIsNoNetwork() throws Exception {
        // Port 0 picks a free port, and closing the socket leaves nothing listening there, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0);
        final String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/api/config?";
        socket.close();
        // HttpClient reports that refusal as NO_NETWORK_AVAILABLE.
        assertEquals(Constant.ErrorCode.NO_NETWORK_AVAILABLE, request(c -> c.doGet(closed, null)).errorCode);
    }
}
