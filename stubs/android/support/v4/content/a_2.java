// Stand-in: the shrunk build's second short name for ContextCompat.
package android.support.v4.content;

public class a_2 extends ContextCompat {
}
