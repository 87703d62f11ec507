package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for appcompat's AlertDialog under the short names that a code shrinker gave it; its
 * builder {@code c.a} hands on to the platform's {@link AlertDialog.Builder}.
 */
public class c {

    public static class a {

        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** Sets the message. */
        public a b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Sets the positive button. */
        public a a(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        /** Sets the negative button. */
        public a b(DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog a() {
            return builder.create();
        }
    }
}
