/*
 * Stand-in for the support library's obfuscated name of ContextCompat. It is the real
 * support-compat class, checkSelfPermission included.
 */
package android.support.v4.content;

public class a_2 extends ContextCompat {
}
