/*
 * Immutable value for one lecture evaluation row: eight final strings set once in the constructor
 * and read directly by callers, with no getters and no checks on the values.
 */
package app.attendance;

/**
 * One lecture evaluation of sgrouptab3, a row of the sresearch table.
 */
public final class LectureItem {
    public final String researchNum;
    public final String subjectTitle;
    public final String kind;
    public final String professor;
    public final String answered;
    public final String lectureListNum;
    public final String sugangSubCode;
    public final String sugangClass;

    /**
     * Arguments are stored in declaration order as given; null or empty values are kept unchanged,
     * so callers must check them.
     */
    public LectureItem(String researchNum, String subjectTitle, String kind, String professor, String answered, String lectureListNum, String sugangSubCode, String sugangClass) {
        this.researchNum = researchNum;
        this.subjectTitle = subjectTitle;
        this.kind = kind;
        this.professor = professor;
        this.answered = answered;
        this.lectureListNum = lectureListNum;
        this.sugangSubCode = sugangSubCode;
        this.sugangClass = sugangClass;
    }
}
