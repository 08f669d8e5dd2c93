// Small replacement for the SuperTagGroup library (com.jacksen.taggroup): one tag of a SuperTagGroup, its
// text on a rounded background of the bean's colours.
package com.jacksen.taggroup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class ITag extends TextView {

    public ITag(Context context, ITagBean bean) {
        super(context);
        setText(bean.tag);
        setTextColor(bean.textColor);
        setGravity(Gravity.CENTER);
        int vertical = SuperTagUtil.dp2px(context, 5);
        setPadding(bean.horizontalPadding, vertical, bean.horizontalPadding, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setColor(bean.bgColor);
        background.setCornerRadius(bean.cornerRadius);
        setBackground(background);
    }
}
