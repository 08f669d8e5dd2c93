/*
 * Robolectric tests of the popup pickers and the input dialog. Each popup is anchored to the decor
 * view of one activity, shown, and idled. It is then driven by clicks or by simulated drags of its
 * NumberPickerView wheels, and confirmed with tv_ok. Each listener stores its result in picked[0],
 * and the assertions cast it to the type that popup returns: ParamInfo for the radio, a Map for
 * time and date, a list of the chosen items for select, a single item for the list, and a String
 * for the dialog.
 */
package com.dravovo.mdroid.widget.popupmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dravovo.mdroid.R;
import com.dravovo.mdroid.model.MenuParamInfo;
import com.dravovo.mdroid.widget.InputDialog;
import com.dravovo.mdroid.widget.numberpickerview.NumberPickerView;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PopupMenuTest {
    /**
     * A single-slot array lets the listener lambdas assign the result.
     */
    private final Object[] picked = new Object[1];
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final View anchor = activity.getWindow().getDecorView();

    /** Drags the wheel up by the given number of rows. */
    static void drag(NumberPickerView picker, int rows) {
        // A row is taken as a fifth of the height, with the touch starting at the vertical centre.
        // For a 500-pixel picker and rows = 1, the row is 100, the down is at y 250 and the up at
        // y 150. A negative rows value drags downward.
        float row = picker.getHeight() / 5f, y = picker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Only a down and an up are sent, both stamped with the same time, with no move events
        // between them.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
    }

    @Test
    public void pickersHandTheChosenValueToTheListener() throws IOException {
        PopupMenuRadio radio = new PopupMenuRadio(anchor, "身高", new String[]{"160", "170", "180"}, "170", "cm");
        radio.setOnPopupWindowClickListener(obj -> picked[0] = obj);
        radio.show();
        // Idling lays the popup out first. Without it the picker height could be 0, and the drag
        // would move nothing.
        TestPhotos.idle();
        // One row up moves the wheel from "170" (index 1) to "180" (index 2), as the next two
        // assertions expect.
        drag(radio.findViewById(R.id.mNumberPickerView), 1);
        radio.findViewById(R.id.tv_ok).performClick();
        assertEquals("180", ((PopupMenuRadio.ParamInfo) picked[0]).value);
        assertEquals(2, ((PopupMenuRadio.ParamInfo) picked[0]).index);
        // writeObject throws if ParamInfo or anything it holds is not serializable, so this checks
        // the result can be sent on by itself.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(picked[0]); // the result travels alone

        PopupMenuTime time = new PopupMenuTime(anchor, "提醒", false, "2024-05-06 07:08");
        time.setOnPopupWindowClickListener(obj -> picked[0] = obj);
        time.show();
        TestPhotos.idle();
        NumberPickerView hour = time.findViewById(R.id.picker_hour);
        // The hour wheel starts at 7, read from the 07:08 in the given date-time.
        assertEquals(7, hour.getValue()); // opens at the given time
        // Dragging down two rows moves 7 to 5, which the map holds as the zero-padded string "05".
        drag(hour, -2);
        time.findViewById(R.id.tv_ok).performClick();
        assertEquals("05", ((Map<?, ?>) picked[0]).get("hour"));
    }

    @Test
    public void theDatePopupReturnsTheGregorianAndLunarDay() {
        PopupMenuDate date = new PopupMenuDate(anchor, "出生日期", false, "2024-02-10");
        date.setOnPopupWindowClickListener(obj -> picked[0] = obj);
        date.show();
        // This idles the looper while advancing the clock 300 ms, so posts delayed up to then also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The rb2 button switches the popup to lunar mode, which the result reports as lunarMode
        // true.
        date.findViewById(R.id.rb2).performClick();
        // The third wheel in calendar_view is dragged up one row, moving the day from 2024-02-10
        // to 2024-02-11. The map carries the matching lunar date with it.
        drag((NumberPickerView) ((ViewGroup) date.findViewById(R.id.calendar_view)).getChildAt(2), 1);
        date.findViewById(R.id.tv_ok).performClick();
        Map<?, ?> map = (Map<?, ?>) picked[0];
        assertEquals("2024-02-11", map.get("date"));
        assertEquals("2024-01-02", map.get("lunarDate"));
        assertEquals(true, map.get("lunarMode"));
    }

    @Test
    public void listsAndTheInputDialogHandTheChoiceToTheListener() {
        // A mutable copy holds the items; the assertions compare against its elements.
        List<MenuParamInfo> items = new ArrayList<>(Arrays.asList(new MenuParamInfo("男", 1), new MenuParamInfo("女", 2)));
        PopupMenuSelect select = new PopupMenuSelect(anchor, "性别", items, true);
        select.setOnPopupWindowClickListener(obj -> picked[0] = obj);
        select.show();
        TestPhotos.idle();
        ListView list = select.findViewById(R.id.xListView);
        // Tapping the second row's layout and then confirming hands back a list holding only that
        // item.
        list.getChildAt(1).findViewById(R.id.layout_item).performClick();
        select.findViewById(R.id.tv_ok).performClick();
        assertEquals(Arrays.asList(items.get(1)), picked[0]);

        PopupMenuList menu = new PopupMenuList(anchor, items);
        menu.setOnPopupWindowClickListener(obj -> picked[0] = obj);
        menu.show();
        TestPhotos.idle();
        list = menu.findViewById(R.id.xListView);
        // The list popup hands back the tapped item itself, not a list, and needs no confirm.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(items.get(0), picked[0]);

        InputDialog input = new InputDialog(activity, "昵称", "老王", "请输入昵称");
        input.setOnDialogClickListener(txt -> picked[0] = txt);
        // The test never calls show: it reads the latest dialog from ShadowDialog, which is the
        // one made by constructing the InputDialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("小王");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("小王", picked[0]);
    }
}
