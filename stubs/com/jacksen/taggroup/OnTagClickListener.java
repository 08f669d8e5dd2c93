// Small replacement for the SuperTagGroup library (com.jacksen.taggroup): a tap on a tag; returning false
// lets the group toggle the tag's selection, reported through onSelected.
package com.jacksen.taggroup;

import android.util.SparseArray;
import android.view.View;

public interface OnTagClickListener {
    boolean onTagClick(int position, ITag tag);

    void onSelected(SparseArray<View> selectedViews);
}
