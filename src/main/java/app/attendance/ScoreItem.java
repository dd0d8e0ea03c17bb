package app.attendance;

/**
 * One week row of sub2's roll book (groupList and childList): week info number (room, sent as
 * "roomno"), session order (week), attended, absent and late counts, row title (the date on a
 * group row, the class time on a child row) and the is_interlock flag (teamFlag).
 */
public final class ScoreItem {
    public String room;
    public String week;
    public String attendCount;
    public String absentCount;
    public String lateCount;
    public String title;
    public String teamFlag;

    public ScoreItem(String room, String week, String attendCount, String absentCount, String lateCount,
            String title, String teamFlag) {
        this.room = room;
        this.week = week;
        this.attendCount = attendCount;
        this.absentCount = absentCount;
        this.lateCount = lateCount;
        this.title = title;
        this.teamFlag = teamFlag;
    }
}
