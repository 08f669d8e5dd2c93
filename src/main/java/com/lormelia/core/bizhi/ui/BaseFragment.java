/*
 * Abstract fragment base for this package that adds nothing to MBaseFragment.
 */
package com.lormelia.core.bizhi.ui;

import com.dravovo.mdroid.ui.MBaseFragment;

public abstract class BaseFragment extends MBaseFragment {
}
