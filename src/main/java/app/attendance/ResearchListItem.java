package app.attendance;

/**
 * One survey of sResearchList (the picker SResearchNewsang opens): number, subject, kind code and
 * the date shown on the writer line.
 */
public final class ResearchListItem {
    public final String researchNum;
    public final String title;
    public final String typeCode;
    public final String writer;

    public ResearchListItem(String researchNum, String title, String typeCode, String writer) {
        this.researchNum = researchNum;
        this.title = title;
        this.typeCode = typeCode;
        this.writer = writer;
    }
}
