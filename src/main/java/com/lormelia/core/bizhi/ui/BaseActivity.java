/*
 * Abstract activity base for this package that adds nothing to MBaseActivity.
 */
package com.lormelia.core.bizhi.ui;

import com.dravovo.mdroid.ui.MBaseActivity;

public abstract class BaseActivity extends MBaseActivity {
}
