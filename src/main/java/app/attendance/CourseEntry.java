package app.attendance;

/**
 * One course of hnoticesearch's recipient groups: the values returned with the picked students.
 */
public final class CourseEntry {
    public final String year;
    public final String semester;
    public final String subCode;
    public final String className;
    public final String subCode2;

    public CourseEntry(String year, String semester, String subCode, String className, String subCode2) {
        this.year = year;
        this.semester = semester;
        this.subCode = subCode;
        this.className = className;
        this.subCode2 = subCode2;
    }
}
