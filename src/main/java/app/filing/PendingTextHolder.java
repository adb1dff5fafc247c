/*
 * A process-wide mutable text slot held in one static field that starts empty.
 */
package app.filing;

public class PendingTextHolder {
    public static String text = "";
}
