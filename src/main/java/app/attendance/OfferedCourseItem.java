/*
 * Carries one opened course as eighteen final strings, set once by the constructor and never
 * changed; dates, times, grade and the maximum number stay text, so any arithmetic or comparison
 * must parse them first.
 */
package app.attendance;

/**
 * One opened course of sganggrouptab2 (course registration), with every field sganggrouptab3 receives.
 */
public final class OfferedCourseItem {
    public final String sugangCode;
    public final String sugangName;
    public final String sugangInfoNum;
    public final String professorName;
    public final String classRoom;
    public final String sugangStringTime;
    public final String sugangStartTime;
    public final String sugangEndTime;
    public final String sugangSubCode;
    public final String sugangStartDate;
    public final String sugangEndDate;
    public final String departmentName;
    public final String departmentCode;
    public final String grade;
    public final String sStartDate;
    public final String sEndDate;
    /**
     * Kept as a String, not a number, like every other field.
     */
    public final String sMaxNumber;
    public final String kind;

    /**
     * Takes the eighteen values in field order, from sugangCode to kind, and stores each as given,
     * null included; because every parameter is a String, a swapped pair compiles unnoticed, so
     * callers must keep this order.
     */
    public OfferedCourseItem(String sugangCode, String sugangName, String sugangInfoNum, String professorName, String classRoom,
            String sugangStringTime, String sugangStartTime, String sugangEndTime, String sugangSubCode, String sugangStartDate,
            String sugangEndDate, String departmentName, String departmentCode, String grade, String sStartDate, String sEndDate,
            String sMaxNumber, String kind) {
        this.sugangCode = sugangCode;
        this.sugangName = sugangName;
        this.sugangInfoNum = sugangInfoNum;
        this.professorName = professorName;
        this.classRoom = classRoom;
        this.sugangStringTime = sugangStringTime;
        this.sugangStartTime = sugangStartTime;
        this.sugangEndTime = sugangEndTime;
        this.sugangSubCode = sugangSubCode;
        this.sugangStartDate = sugangStartDate;
        this.sugangEndDate = sugangEndDate;
        this.departmentName = departmentName;
        this.departmentCode = departmentCode;
        this.grade = grade;
        this.sStartDate = sStartDate;
        this.sEndDate = sEndDate;
        this.sMaxNumber = sMaxNumber;
        this.kind = kind;
    }
}
