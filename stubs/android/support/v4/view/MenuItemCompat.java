// Stand-in for the support library's MenuItemCompat (short name g in the shrunk build): b shows the
// item's action view (the refresh item's progress spinner), a puts the item back.
package android.support.v4.view;

import android.view.MenuItem;

public class MenuItemCompat {
    public static boolean a(MenuItem item) {
        return item.collapseActionView();
    }

    public static boolean b(MenuItem item) {
        return item.expandActionView();
    }
}
