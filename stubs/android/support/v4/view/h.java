/*
 * Stand-in for the support library's obfuscated name of NestedScrollingChild. It is the real
 * support-compat interface.
 */
package android.support.v4.view;

public interface h extends NestedScrollingChild {
}
