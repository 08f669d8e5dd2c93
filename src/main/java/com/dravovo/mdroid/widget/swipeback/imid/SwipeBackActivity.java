/*
 * Finishes the activity on a rightward swipe that starts within 20 dp of the left edge and ends
 * more than a third of the window width to the right; that final up event is consumed, and every
 * other touch passes on unchanged.
 */
package com.dravovo.mdroid.widget.swipeback.imid;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that closes when the user swipes right from its left edge across a third of the screen.
 */
public class SwipeBackActivity extends AppCompatActivity {

    /**
     * The x of a tracked edge press, or -1 when no swipe is being tracked.
     */
    private float downX = -1;
    private boolean enableSwipe = true;

    public void setEnableSwipe(boolean enable) {
        enableSwipe = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int width = getWindow().getDecorView().getWidth();
        float edge = 20 * getResources().getDisplayMetrics().density;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = enableSwipe && ev.getX() <= edge ? ev.getX() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0) {
            boolean swiped = ev.getX() - downX > width / 3f;
            downX = -1;
            if (swiped) {
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
