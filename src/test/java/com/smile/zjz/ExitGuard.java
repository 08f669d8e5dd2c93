package com.smile.zjz;

/** Turns System.exit, which the app calls to end itself, into an exception, and notes the call. */
@SuppressWarnings("removal")
public final class ExitGuard extends SecurityManager {

    /**
     * Set only by checkExit, and read after the action ends.
     */
    private boolean exitCalled;

    /** Runs the action and tells whether it tried to end the process. */
    public static boolean exits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        ExitGuard guard = new ExitGuard();
        System.setSecurityManager(guard);
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit, stopped
        } finally {
            // Restores the previous manager even when the action throws something other than the
            // exit.
            System.setSecurityManager(before);
        }
        // True whenever exit was attempted, even if the action caught the SecurityException
        // itself.
        return guard.exitCalled;
    }

    @Override
    public void checkExit(int status) {
        exitCalled = true;
        throw new SecurityException("exit " + status);
    }

    /**
     * Allows every other check, so the action runs normally and restoring the previous manager is
     * not refused.
     */
    @Override
    public void checkPermission(java.security.Permission perm) {
    }
}
