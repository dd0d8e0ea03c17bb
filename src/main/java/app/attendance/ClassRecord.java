package app.attendance;

import java.util.ArrayList;

/**
 * Holder for one class entry. The course fields, phone number and student list are final.
 * statusText, remark and note can change later, and note always starts empty.
 */
public final class ClassRecord {
    public ClassRecord(String y, String s, String sc, String sc2,
                       String c, String tel, String sn, String ln,
                       ArrayList st) {
        this.year = y;
        this.semester = s;
        this.subCode = sc;
        this.note = "";
        this.subCode2 = sc2;
        this.className = c;
        this.telNo = tel;
        this.students = st;
        this.statusText = sn;
        this.remark = ln;
    }

    public final String year, semester, subCode, subCode2, className, telNo;
    public final ArrayList students;
    public String statusText, remark, note;
}
