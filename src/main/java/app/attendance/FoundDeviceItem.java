/*
 * Mutable pair of two public strings, both null until assigned.
 */
package app.attendance;

public final class FoundDeviceItem {

    public String first;

    public String second;
}
