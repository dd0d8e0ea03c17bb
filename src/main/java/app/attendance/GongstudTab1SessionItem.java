/*
 * Holds six public string fields, value1 to value6, each null until assigned.
 */
package app.attendance;

public final class GongstudTab1SessionItem {

    public String value6;
    public String value1;
    public String value2;
    public String value3;
    public String value5;
    public String value4;

    public GongstudTab1SessionItem(){}
}
