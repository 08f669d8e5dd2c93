// Small replacement for the XXPermissions library on Android's own permission API: granted
// permissions are answered at once, others are asked through a headless fragment.
package com.hjq.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor = new IPermissionInterceptor() {
    };

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    /** Handles the refusals of this request before its callback. */
    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Opens the system page of this app's details, where the permissions are switched on by hand. */
    public static void startPermissionActivity(Context context, String... names) {
        // The names are ignored: every call opens the app-details page, whereas the library picks
        // a settings page suited to the permissions named.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            // Every name goes through checkSelfPermission alone, while the library gives special
            // permissions such as the overlay permission checks of their own.
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(OnPermissionCallback callback) {
        if (isGranted(context, permissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.names = permissions.toArray(new String[0]);
        fragment.callback = callback;
        fragment.interceptor = interceptor;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** Asks for the permissions once it is attached and reports the answer, then removes itself. */
    public static class PermissionFragment extends Fragment {
        String[] names;
        OnPermissionCallback callback;
        IPermissionInterceptor interceptor;

        @Override
        public void onResume() {
            super.onResume();
            if (names != null) {
                requestPermissions(names, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(asked[i]);
            }
            names = null;
            if (!granted.isEmpty()) {
                // Grants reach the callback directly here, while the library passes them through
                // the interceptor's grantedPermissions, so an interceptor in this stub sees only
                // refusals.
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                boolean never = false;
                for (String name : denied) {
                    never |= !shouldShowRequestPermissionRationale(name);
                }
                interceptor.deniedPermissions(requireContext(), denied, never, callback);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
