/*
 * Stand-in for the support library's AlertDialog and its Builder (obfuscated as c and c.a). The
 * dialog is a platform AlertDialog.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {

    c(Context context) {
        super(context);
    }

    /**
     * The dialog's parameters: a the context, h the message, i and j the positive button's text
     * and listener, k and l the negative button's, p the cancel listener.
     */
    public static class Params {
        public Context a;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        public DialogInterface.OnCancelListener p;
    }

    /**
     * The builder.
     */
    public static class a {
        public final Params a = new Params();

        public a(Context context) {
            a.a = context;
        }

        /**
         * Sets the message.
         */
        public a b(CharSequence message) {
            a.h = message;
            return this;
        }

        /**
         * Creates the dialog from the parameters.
         */
        public c a() {
            c dialog = new c(a.a);
            dialog.setMessage(a.h);
            dialog.setButton(BUTTON_POSITIVE, a.i, a.j);
            dialog.setButton(BUTTON_NEGATIVE, a.k, a.l);
            dialog.setOnCancelListener(a.p);
            return dialog;
        }
    }
}
