/*
 * Checks the contract between app models and the server through NetWorkUtil. A real MyModelimpl
 * requests user info, and a recording listener captures the order and arguments of its callbacks.
 * Three cases cover an answered request, a refused request and an unreachable server; the last
 * points the app at a closed port through the system property named by
 * NetWorkUtil.SERVER_PROPERTY. The envelope test feeds fixed JSON strings straight to JsonBeanUtil
 * and GsonUtil, with no network involved.
 */
package com.example.cloudvideo.network;

import com.example.cloudvideo.ServerTestSupport;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.my.impl.MyModelimpl;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.JsonBeanUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The network contract every job rests on (A7, A3 and all server calls): an existing model of the app
 * talking to the replacement server in-process through NetWorkUtil and the cloudvideo.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkContractTest extends ServerTestSupport {

    /**
     * A fresh Calls per load keeps each test's record separate, and the method returns only after
     * onComplete has arrived.
     */
    private Calls loadUser(Map<String, String> params) {
        final Calls calls = new Calls();
        new MyModelimpl(RuntimeEnvironment.getApplication(), calls.listener(MyModelimpl.MyRequestBackListener.class))
                .getUserInfoByServer(params);
        waitFor(() -> calls.names.contains("onComplete"));
        return calls;
    }

    @Test
    public void successReachesTheModelParsedThroughTheSetting() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "2");
        params.put("otherUserId", "2");
        Calls calls = loadUser(params);
        // Exactly two callbacks in this order, with no onFailure for an answered request.
        assertEquals(Arrays.asList("onGetUserInfoSuccess", "onComplete"), calls.names);
        OtherUserInfoBean.OtherBean bean = (OtherUserInfoBean.OtherBean) calls.arg("onGetUserInfoSuccess");
        assertEquals("小鹿", bean.getUserInfo().getNickName());
        assertEquals(0, bean.getMessInfo().getComments());
    }

    @Test
    public void refusedAnswerReachesOnSuccessAndParsesToNothing() {
        // Without userId the request is refused, yet the model still gets onGetUserInfoSuccess;
        // the refusal shows only as a null bean.
        Calls calls = loadUser(new HashMap<String, String>());
        assertEquals(Arrays.asList("onGetUserInfoSuccess", "onComplete"), calls.names);
        assertNull(calls.arg("onGetUserInfoSuccess"));
    }

    @Test
    public void unreachableServerReachesOnFailure() throws Exception {
        int closedPort;
        // Binding port 0 lets the OS pick a free port; closing the socket straight away leaves
        // nothing listening there, so the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(NetWorkUtil.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        Calls calls = loadUser(new HashMap<String, String>());
        // A transport failure first calls onFailure with the error code, then the model-specific
        // failure, and then onComplete.
        assertEquals(Arrays.asList("onFailure", "onGetUserInfoFailure", "onComplete"), calls.names);
        assertEquals(Contants.EX_NETWORK_ERR, calls.arg("onFailure"));
    }

    @Test
    public void envelopeRules() {
        String ok = "{\"code\":\"0\",\"msg\":\"成功\",\"result\":{\"userInfo\":{\"nickName\":\"阿杰\"}}}";
        JsonBean jsonBean = JsonBeanUtil.getJsonBean(ok);
        assertEquals("0", jsonBean.getCode());
        // The result member alone and the whole envelope both parse to the same OtherBean, so
        // jsonToBean accepts either shape.
        OtherUserInfoBean.OtherBean fromResult = GsonUtil.jsonToBean(jsonBean.getResult(), OtherUserInfoBean.OtherBean.class);
        assertEquals("阿杰", fromResult.getUserInfo().getNickName());
        assertEquals("阿杰", GsonUtil.jsonToBean(ok, OtherUserInfoBean.OtherBean.class).getUserInfo().getNickName());
        OtherUserInfoBean whole = GsonUtil.jsonToBean(ok, OtherUserInfoBean.class);
        assertEquals("阿杰", whole.getResult().getUserInfo().getNickName());

        String refused = "{\"code\":\"1\",\"msg\":\"密码错误\",\"result\":null}";
        assertEquals("密码错误", JsonBeanUtil.getJsonBean(refused).getMsg());
        // A refused envelope with a null result parses to null, not to an empty bean, which
        // matches the refused request above.
        assertNull(GsonUtil.jsonToBean(refused, OtherUserInfoBean.OtherBean.class));

        List<OtherUserInfoBean.SubAlbumVideos> list = GsonUtil.jsonToList(
                "{\"code\":\"0\",\"msg\":\"\",\"result\":[{\"videoId\":7},{\"videoId\":8}]}", OtherUserInfoBean.SubAlbumVideos.class);
        assertEquals(8, list.get(1).getVideoId());
        // An envelope with no result member still yields a non-null list.
        assertNotNull(GsonUtil.jsonToList("{\"code\":\"0\",\"msg\":\"\"}", OtherUserInfoBean.SubAlbumVideos.class));
    }
}
