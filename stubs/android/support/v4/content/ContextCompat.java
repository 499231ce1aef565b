// Stand-in for the support library's ContextCompat (short names a and a_2 in the shrunk build):
// only the called member, handing on to the framework.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
