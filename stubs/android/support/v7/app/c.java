// Stand-in: the shrunk build's short names for AlertDialog (c) and its Builder (c.a and c.a_2).
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {
    c(Context context) {
        super(context);
    }

    public static class a extends AlertDialog.Builder {
        public a(Context context) {
            super(context);
        }
    }

    /** Returns its own type, so callers can keep reassigning a c.a_2 builder. */
    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }

        @Override
        public a_2 b(CharSequence message) {
            super.b(message);
            return this;
        }

        @Override
        public a_2 a(DialogInterface.OnClickListener listener) {
            super.a(listener);
            return this;
        }

        @Override
        public a_2 b(DialogInterface.OnClickListener listener) {
            super.b(listener);
            return this;
        }

        @Override
        public a_2 a(DialogInterface.OnCancelListener listener) {
            super.a(listener);
            return this;
        }
    }
}
