/*
 * Tests MyPhotoActivity against the cloud photo store reached through ApiPhotoDoc. A user is
 * logged in via UserLoginActivityTest and one PhotoDoc is added whose URL is a generated local
 * picture; the screen is then opened on it. One test deletes the photo from its list dialog, then
 * checks that the store is empty and the empty text shows. The other test deletes the doc
 * directly, posts a PhotoDocEvent and checks that the list empties. Other tests reuse myDocs to
 * read the user's stored photos.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.dravovo.mdroid.tools.ApiDataCallback;
import com.lormelia.coreocr.idphoto.model.PhotoDoc;
import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;
import com.smile.zjz.api.ApiPhotoDoc;
import com.smile.zjz.event.PhotoEvent;
import com.smile.zjz.ui.user.UserLoginActivityTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPhotoActivityTest {

    static List<PhotoDoc> myDocs() {
        List<PhotoDoc> mine = new ArrayList<>();
        // The list is filled from the callback but only returned after idling, so a reply that
        // arrives later still lands before return. Any error fails the test.
        ApiPhotoDoc.getPhotoList(RuntimeEnvironment.getApplication(), new ApiDataCallback<List<PhotoDoc>>() {
            @Override
            public void onSuccess(List<PhotoDoc> list) {
                mine.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestPhotos.idle();
        return mine;
    }

    @After
    public void loggedOut() {
        // Clears the logged-in user so later tests start logged out.
        AppData.setMyUserInfo(null);
    }

    /** Logged in with one photo in the cloud, the screen open on it. */
    private static MyPhotoActivity openWithOnePhoto(PhotoDoc doc) {
        Application app = RuntimeEnvironment.getApplication();
        UserLoginActivityTest.logIn("13912345678");
        doc.photoName = "一寸";
        // The picture's file URI becomes photoUrl, and its 295x413 pixels match the one-inch size
        // set next.
        doc.photoUrl = Uri.fromFile(new File(TestPhotos.plain(app, "doc.png", 295, 413, 0xFF3366CC))).toString();
        doc.setPhotoSize(PhotoMakeActivityTest.oneInch());
        // Success is ignored; the activity built afterwards is expected to list this doc.
        ApiPhotoDoc.add(app, doc, new ApiDataCallback<PhotoDoc>() {
            @Override
            public void onSuccess(PhotoDoc data) {
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });

        MyPhotoActivity activity = Robolectric.buildActivity(MyPhotoActivity.class,
                new Intent(app, MyPhotoActivity.class)).setup().get();
        TestPhotos.idle();
        return activity;
    }

    @Test
    public void listsTheUsersCloudPhotoAndDeletesIt() {
        RecyclerView list = openWithOnePhoto(new PhotoDoc()).findViewById(R.id.rv_list);
        assertEquals("一寸", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The size line joins oneInch's 295x413 pixels and its 25x35 print size followed by mm.
        assertEquals("295x413px 25x35mm", ((TextView) list.getChildAt(0).findViewById(R.id.tv_size)).getText().toString());

        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        TestPhotos.idle();
        assertEquals(0, myDocs().size());
        assertEquals("云端没有保存证件", ((TextView) list.getChildAt(0).findViewById(R.id.emptyText)).getText().toString());
    }

    @Test
    public void aRefreshThatFindsNoPhotoEmptiesTheList() {
        PhotoDoc doc = new PhotoDoc();
        RecyclerView list = openWithOnePhoto(doc).findViewById(R.id.rv_list);
        // Deleted through the doc itself rather than the screen, so the open list keeps showing it
        // until the event below arrives.
        doc.delete(new UpdateListener() { // gone from elsewhere
            @Override
            public void done(BmobException e) {
            }
        });
        TestPhotos.idle();
        // The event carries 0 and a null doc, so an empty list can only come from the screen
        // reading the store again.
        EventBus.getDefault().post(new PhotoEvent.PhotoDocEvent(0, null));
        TestPhotos.idle();
        assertEquals("云端没有保存证件", ((TextView) list.getChildAt(0).findViewById(R.id.emptyText)).getText().toString());
    }
}
