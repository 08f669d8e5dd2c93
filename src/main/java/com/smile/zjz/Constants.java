package com.smile.zjz;

import com.lormelia.coreocr.ZjzConstants;

/**
 * The app's constants: the photo types, backgrounds and themes come from ZjzConstants.
 */
public class Constants extends ZjzConstants {
}
