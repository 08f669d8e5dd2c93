package com.dravovo.mdroid.tools;

import android.content.Context;

/**
 * Looks resources up by name at run time.
 */
public class ResourceUtils {

    /** The id of the resource of that type and name in the app's package, 0 if there is none. */
    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier takes name, then type, the reverse of this method's order.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
