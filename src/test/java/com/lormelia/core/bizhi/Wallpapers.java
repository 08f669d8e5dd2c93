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

import wallpaperserver.WallpaperServer;

/** The replacement wallpaper server for a test, and reading the wallpaper lists. */
public final class Wallpapers {

    /** Starts the server on a free port and points this JVM's plain-HTTP requests at it. */
    public static WallpaperServer serve() throws IOException {
        WallpaperServer server = WallpaperServer.start(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Runs the main looper until done holds (answers arrive from other threads). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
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
