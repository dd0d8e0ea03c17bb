/*
 * Holds six string fields with no behaviour of their own.
 */
package app.attendance;

public final class GongproTab3SangseItem {

    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;
}
