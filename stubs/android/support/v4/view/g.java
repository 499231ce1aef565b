// Stand-in: the shrunk build's short name for MenuItemCompat.
package android.support.v4.view;

public class g extends MenuItemCompat {
}
