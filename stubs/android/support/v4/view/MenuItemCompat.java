// Stand-in for the support library's MenuItemCompat: expandActionView shows the item's action view
// (the refresh item's progress spinner), collapseActionView puts the item back.
package android.support.v4.view;

import android.view.MenuItem;

public class MenuItemCompat {
    public static boolean collapseActionView(MenuItem item) {
        return item.collapseActionView();
    }

    public static boolean expandActionView(MenuItem item) {
        return item.expandActionView();
    }
}
