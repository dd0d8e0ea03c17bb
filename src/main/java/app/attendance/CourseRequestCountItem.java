/*
 * Holds one course's title, code, and total, first, second and third counts, all as strings.
 */
package app.attendance;

public final class CourseRequestCountItem {
    public String title;
    public String code;
    public String totalCount;
    public String firstCount;
    public String secondCount;
    public String thirdCount;
}
