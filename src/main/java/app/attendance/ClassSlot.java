package app.attendance;

import java.util.ArrayList;

/**
 * One class of today's list on the main screen: subject code and name, the time label, room,
 * the subject codes and time ranges it covers, attendance policy and detail, start and end time
 * (HHmm) and the session numbers (rollNos) it joins.
 */
public final class ClassSlot {
    public String classId;
    public String className;
    public String timeText;
    public String room;
    public String[] classCodes;
    public String[] times;
    public String policy;
    public String detail;
    public String startTime;
    public String endTime;
    public ArrayList rollNos;

    public ClassSlot(String classId, String className, String timeText, String room, String[] classCodes,
            String[] times, String policy, String detail, String startTime, String endTime, ArrayList rollNos) {
        this.classId = classId;
        this.className = className;
        this.timeText = timeText;
        this.room = room;
        this.classCodes = classCodes;
        this.times = times;
        this.policy = policy;
        this.detail = detail;
        this.startTime = startTime;
        this.endTime = endTime;
        this.rollNos = rollNos;
    }
}
