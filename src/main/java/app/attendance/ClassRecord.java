package app.attendance;

import java.util.ArrayList;

/**
 * One week (session) of sub12's slot list: week order (title), slot number, date and time label
 * (subtitle), date (yyyyMMdd), first start and last end (HHmm), attendance policy (statusText) and
 * its detail (remark), and the week's class times (students, ClassTimeSlot). These are final;
 * statusText, remark and note (the classroom) can change later, and note always starts empty.
 */
public final class ClassRecord {
    public ClassRecord(String y, String s, String sc, String sc2,
                       String c, String tel, String sn, String ln,
                       ArrayList st) {
        this.title = y;
        this.slotNumber = s;
        this.subtitle = sc;
        this.note = "";
        this.date = sc2;
        this.startTime = c;
        this.endTime = tel;
        this.students = st;
        this.statusText = sn;
        this.remark = ln;
    }

    public final String title, slotNumber, subtitle, date, startTime, endTime;
    public final ArrayList students;
    public String statusText, remark, note;
}
