package com.lormelia.core.bizhi;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.lormelia.core.bizhi.info.ImageInfo;
import com.smile.zjz.TestPhotos;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import wallpaperserver.WallpaperServer;

/** The replacement wallpaper server for a test, and reading the wallpaper lists. */
public final class Wallpapers {

    /** A class rule: the server runs on a free port for the test class, and this JVM's plain-HTTP requests go to it. */
    public static ExternalResource server() {
        // The port is read from the started server, so it is only known after before() has run.
        return new ExternalResource() {
            private WallpaperServer server;

            @Override
            protected void before() throws IOException {
                // Port 0 lets the system pick a free port.
                server = WallpaperServer.start(0);
                // These properties affect only plain-HTTP connections in this JVM; HTTPS uses the
                // https.proxy* properties instead.
                System.setProperty("http.proxyHost", "localhost");
                System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Runs the main looper until done holds (answers arrive from other threads). */
    public static void await(BooleanSupplier done) {
        // 400 rounds of 50 ms give about 20 seconds before the timeout, not counting idle time.
        for (int i = 0; i < 400; i++) {
            // Idles before checking so that answers posted back to the main thread are delivered
            // first.
            TestPhotos.idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Lays the list out, then the ids of the images it holds. */
    public static List<String> ids(RecyclerView list) {
        TestPhotos.idle();
        // Measured and laid out at a fixed 480x1600 so the adapter's content is bound before it is
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> ids = new ArrayList<>();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item;
            try {
                item = adapter.getItem(i);
            } catch (IndexOutOfBoundsException showsTheEmptyView) {
                break;
            }
            // Section rows carry their image in t. Rows that hold no ImageInfo, such as headers,
            // add no id.
            if (item instanceof SectionEntity) {
                item = ((SectionEntity<?>) item).t;
            }
            if (item instanceof ImageInfo) {
                ids.add(((ImageInfo) item).getId());
            }
        }
        return ids;
    }
}
