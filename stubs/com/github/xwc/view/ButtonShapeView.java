// Stand-in for com.github.xwc.view.ButtonShapeView (the xwc ShapeView library, not served): a shaped frame
// whose shape the layout sets; the app only shows and hides it.
package com.github.xwc.view;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonShapeView extends ShapeView {

    public ButtonShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
