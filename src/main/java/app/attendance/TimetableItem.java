package app.attendance;

/**
 * One class session of the timetable screens (timetable, timetable2, timetable3): course title,
 * start and end time, room, professor, the day it falls on, and span ("1" for the day's first
 * session, "2" for later ones).
 */
public final class TimetableItem {
    public String title;
    public String startTime;
    public String endTime;
    public String classRoom;
    public String professorName;
    public String dayName;
    public String span;
}
