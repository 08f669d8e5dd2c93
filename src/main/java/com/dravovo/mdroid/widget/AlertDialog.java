/*
 * Subclasses the platform AlertDialog and fills it from a Builder. The Builder only stores the
 * title, message and two optional buttons until create, which then calls the platform setters on a
 * new dialog.
 */
package com.dravovo.mdroid.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's message dialog: a title, a message and two buttons built through its Builder.
 */
public class AlertDialog extends android.app.AlertDialog {

    /**
     * Protected, so code outside this package and its subclasses gets instances through
     * Builder.create.
     */
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String negativeText, positiveText;
        private DialogInterface.OnClickListener negativeListener, positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public AlertDialog create() {
            // Each create call builds a new dialog from the stored values, so one Builder can
            // produce several dialogs.
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            // A button is added only if its text was set. A null listener still gives a button
            // that just dismisses the dialog.
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            return dialog;
        }
    }
}
