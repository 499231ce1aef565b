// Stand-in: the shrunk build's short name for ContextCompat.
package android.support.v4.content;

public class a extends ContextCompat {
}
