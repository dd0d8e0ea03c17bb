/*
 * Holds three mutable public string fields, all null until assigned.
 */
package app.attendance;

public final class Chsang1StudentItem {
    public String first;
    public String second;
    public String third;
}
