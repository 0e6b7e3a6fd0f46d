/*
 * Builds dialogs from the dialog_m layout. The Builder collects the title, message, button texts,
 * listeners and two flags, and create() fills the views and wires the buttons. The private
 * constructor makes the Builder the only way to get one. A button tap calls its listener with the
 * dialog and the standard positive or negative constant, but never dismisses the dialog, so a
 * listener must close it if it should close.
 */
package com.fenteria.fenteria.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fenteria.fenteria.R;

/**
 * The SDK's dialog: a title, a message and one or two buttons.
 */
public class MDialog extends Dialog {

    /**
     * Private, so only create() builds instances.
     */
    private MDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final String title;
        private final String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * The negative button shows by default, with empty text if none was set.
         */
        private boolean showNegative = true;
        /**
         * Passed to Dialog.setCancelable in create(); true unless turned off.
         */
        private boolean cancelable = true;

        public Builder(Activity activity, String title, String message) {
            this.activity = activity;
            this.title = title;
            this.message = message;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Whether the negative button shows.
         */
        public Builder setNegativeButtonVisible(boolean show) {
            showNegative = show;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call builds a new dialog and does not show it; the caller must call show().
         */
        public MDialog create() {
            final MDialog dialog = new MDialog(activity);
            dialog.setContentView(R.layout.dialog_m);
            dialog.setCancelable(cancelable);
            ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
            TextView messageView = dialog.findViewById(R.id.tv_dialog_message);
            messageView.setText(message);
            // A null or empty message hides its view, leaving only the title and buttons.
            messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
            bind(dialog, dialog.findViewById(R.id.btn_dialog_positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            TextView negative = dialog.findViewById(R.id.btn_dialog_negative);
            bind(dialog, negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // Visibility is set after binding, so a hidden negative button keeps its listener but
            // cannot be tapped.
            negative.setVisibility(showNegative ? View.VISIBLE : View.GONE);
            return dialog;
        }

        /**
         * Passing which lets one listener tell the buttons apart: a tap on the negative button
         * calls listener.onClick(dialog, BUTTON_NEGATIVE).
         */
        private static void bind(final MDialog dialog, TextView button, String text,
                                 final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the button does nothing and the dialog stays open.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
