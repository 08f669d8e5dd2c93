/*
 * Abstract fragment base that combines MBaseFragment with the ScrollableHelper.ScrollableContainer
 * contract, whose methods subclasses supply.
 */
package com.dravovo.mdroid.widget.scrollablelayout;

import com.dravovo.mdroid.ui.MBaseFragment;

/**
 * 使用了ScrollableHelper的Fragment父类
 */
public abstract class ScrollAbleFragment extends MBaseFragment implements ScrollableHelper.ScrollableContainer{

    public ScrollAbleFragment(){}

}
