/*
 * Mutable pair of a string key and a string value, both starting null.
 */
package ui.dialog;

public class KeyValue {
    public String key;
    public String value;
}
