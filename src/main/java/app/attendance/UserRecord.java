/*
 * Holds three public string fields with no methods or checks.
 */
package app.attendance;

public final class UserRecord {
    public String first;
    public String second;
    public String third;
}
