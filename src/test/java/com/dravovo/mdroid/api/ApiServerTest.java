/*
 * Runs the ApiServerUser, ApiServerCommon and ApiFile calls in the Robolectric app after Bmob is
 * initialized with a test key. Phone and QQ logins are expected to register on first use and log
 * in on the second. An uploaded file is expected to appear as a file: URI and vanish on delete,
 * and a download from a local HttpServer to land on disk. Answers are caught by Login or by
 * ApiUserDbTest.Result, whose await runs the main looper so answers posted there arrive before the
 * asserts.
 */
package com.dravovo.mdroid.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dravovo.mdroid.model.UserInfo;
import com.dravovo.mdroid.tools.ApiLoginCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import cn.bmob.v3.Bmob;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {

    /** Records which of the three answers came. */
    static class Login implements ApiLoginCallback<UserInfo> {
        /**
         * Null until a callback comes; afterwards it is "login", "register", or "error " followed
         * by the code.
         */
        String how;
        UserInfo user;

        @Override
        public void onLoginSuccess(UserInfo data) {
            how = "login";
            user = data;
        }

        @Override
        public void onRegisterSuccess(UserInfo data) {
            how = "register";
            user = data;
        }

        @Override
        public void onError(int code, String msg) {
            how = "error " + code;
        }

        Login await() {
            // Runs everything queued on the main looper, so an answer posted there has arrived
            // before await returns.
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Bmob.initialize(context, "test");
    }

    @Test
    public void phoneLoginRegistersThenLogsIn() {
        Login first = new Login();
        // The same number is used in both calls, so the second call must find the account the
        // first one made; the equal user ids checked afterwards prove it.
        ApiServerUser.mobileLogin(context, "13900000001", first);
        assertEquals("register", first.await().how);
        Login second = new Login();
        ApiServerUser.mobileLogin(context, "13900000001", second);
        assertEquals("login", second.await().how);
        assertEquals(first.user.getUserId(), second.user.getUserId());
    }

    @Test
    public void qqLoginKeepsTheNickThenLogsIn() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(null); // a login screen of another test may still listen
        // Authorizes and then runs the looper, so the platform's db is filled before AuthLogin
        // reads it.
        qq.authorize();
        shadowOf(Looper.getMainLooper()).idle();
        Login first = new Login();
        ApiServerUser.AuthLogin(qq.getDb(), 3, first);
        assertEquals("register", first.await().how);
        // The new user's nick is expected to be the platform's user name.
        assertEquals(qq.getDb().getUserName(), first.user.getNick());
        Login second = new Login();
        ApiServerUser.AuthLogin(qq.getDb(), 3, second);
        assertEquals("login", second.await().how);
    }

    @Test
    public void uploadsAndDeletesAFile() throws Exception {
        File file = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ApiUserDbTest.Result<String> upload = new ApiUserDbTest.Result<>();
        ApiServerCommon.uploadFile(context, file.getAbsolutePath(), upload);
        // The upload's answer is read as a URI for a local file; URI.create throws if the string
        // is not a valid URI, which fails the test.
        File stored = new File(java.net.URI.create(upload.await().data));
        assertTrue(stored.exists());
        ApiUserDbTest.Result<Boolean> delete = new ApiUserDbTest.Result<>();
        // Delete is given the same string the upload returned.
        ApiServerCommon.deleteFile(context, upload.data, delete);
        assertTrue(delete.await().data);
        assertFalse(stored.exists());
    }

    @Test
    public void downloadsAUrlToAFile() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the address is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.txt", ex -> {
            // Non-ASCII UTF-8 text checks that the bytes reach the file unchanged; the length sent
            // is the exact byte count.
            byte[] body = "壁纸".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The parent folder "down" is not made by the test.
            File target = new File(context.getCacheDir(), "down/a.txt");
            ApiUserDbTest.Result<File> down = new ApiUserDbTest.Result<>();
            ApiFile.DownFile(target, "http://127.0.0.1:" + server.getAddress().getPort() + "/a.txt", down);
            // The download answers on another thread, so the test polls: up to 200 rounds of 20 ms
            // (about 4 s), running the main looper each round and stopping once data or an error
            // code is set.
            for (int i = 0; i < 200 && down.data == null && down.code == null; i++) {
                Thread.sleep(20);
                down.await();
            }
            // After an error or a timeout, down.data is null and this line fails the test.
            assertEquals("壁纸", new String(Files.readAllBytes(down.data.toPath()), "UTF-8"));
        } finally {
            // Stopping in finally frees the port even when an assert fails.
            server.stop(0);
        }
    }
}
