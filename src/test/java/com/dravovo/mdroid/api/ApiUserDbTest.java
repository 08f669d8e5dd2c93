/*
 * Checks ApiUserDb sign-up and login errors and the ApiCommonDb upload and delete, with Bmob
 * initialized on a test key before each case. Result collects one ApiDataCallback answer, and its
 * await runs the main looper so answers posted there have arrived. ApiServerTest reuses Result
 * too.
 */
package com.dravovo.mdroid.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dravovo.mdroid.model.UserInfo;
import com.dravovo.mdroid.tools.ApiDataCallback;

import java.io.File;
import java.io.FileOutputStream;

import cn.bmob.v3.Bmob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiUserDbTest {

    /** Collects one callback's answer. */
    static class Result<T> implements ApiDataCallback<T> {
        /**
         * Set by onSuccess; left null on error.
         */
        T data;
        /**
         * An Integer rather than an int, so null means no error has come.
         */
        Integer code;
        String msg;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        Result<T> await() {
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
    public void refusesAWrongPasswordAndATakenNumber() {
        // The first sign-up only creates the account; its answer is thrown away after the looper
        // runs.
        ApiUserDb.signUp(context, "13800000002", new Result<>());
        shadowOf(Looper.getMainLooper()).idle();

        Result<UserInfo> wrong = new Result<>();
        ApiUserDb.userLogin(context, "13800000002", "wrong", wrong);
        // A wrong password is expected to give code 101 and the message checked next.
        assertEquals(Integer.valueOf(101), wrong.await().code);
        assertEquals("手机号或密码错误", wrong.msg);

        Result<UserInfo> taken = new Result<>();
        ApiUserDb.signUp(context, "13800000002", taken);
        // Signing up the same number a second time is expected to give code 202.
        assertEquals(Integer.valueOf(202), taken.await().code);
    }

    @Test
    public void uploadsAFileAndDeletesIt() throws Exception {
        File file = new File(context.getCacheDir(), "doc.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("证件照".getBytes("UTF-8"));
        }
        Result<String> upload = new Result<>();
        ApiCommonDb.uploadFile(context, file.getAbsolutePath(), upload);
        String url = upload.await().data;
        // The answer must be a file: URI so it can be checked on the local disk.
        File stored = new File(java.net.URI.create(url));
        assertTrue(stored.exists());

        Result<Boolean> delete = new Result<>();
        ApiCommonDb.deleteFile(context, url, delete);
        assertTrue(delete.await().data);
        assertFalse(stored.exists());
        Result<Boolean> twice = new Result<>();
        ApiCommonDb.deleteFile(context, url, twice);
        // Deleting a file already gone is expected to end in onError with code -1, not in success.
        assertEquals(Integer.valueOf(-1), twice.await().code);
    }
}
