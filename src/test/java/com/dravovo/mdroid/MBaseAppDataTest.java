/*
 * Checks that the theme colour and the logged-in user set through MBaseAppData survive a simulated
 * restart. The test clears the cached user by reflection and runs the application's onCreate
 * again. It then expects the colour, the login state, the user id and the nick to come back, so
 * the values must come from what the setters stored outside that field.
 */
package com.dravovo.mdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.dravovo.mdroid.model.UserInfo;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MBaseAppDataTest {

    @Test
    public void keepsThemeColourAndUserAcrossARestart() throws Exception {
        // Expects the default colour before anything is set, which relies on Robolectric giving
        // each test a fresh application.
        assertEquals(0xFF3F51B5, MBaseAppData.getThemeColor());
        UserInfo user = MBaseAppData.getGson().fromJson("{\"userId\":7,\"nick\":\"小明\"}", UserInfo.class);
        MBaseAppData.setThemeColor(0xFF00AA00);
        MBaseAppData.setMyUserInfo(user);

        // a new process: the in-memory user is gone and the app starts again
        Field cached = MBaseAppData.class.getDeclaredField("myUserInfo");
        cached.setAccessible(true);
        // The first null is the owner object, which is ignored because the field is static; the
        // second null clears it.
        cached.set(null, null);
        ((MBaseAppData) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals(0xFF00AA00, MBaseAppData.getThemeColor());
        assertTrue(MBaseAppData.isLogin());
        assertEquals(7, MBaseAppData.getMyUserId());
        assertEquals("小明", MBaseAppData.getMyUserInfo().getNick());
    }
}
