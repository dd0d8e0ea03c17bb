package app.attendance;

/**
 * One class session (week info) of a subject, named after the server's keys: sugang_code,
 * sugang_week_info_num, rdate (yyyyMMdd), rstime and retime (HHmm), sugang_order,
 * week_attend_policy and its comma-separated week_attend_detail.
 */
public final class WeekInfo {
    public String sugangCode;
    public String weekInfoNum;
    public String rdate;
    public String rstime;
    public String retime;
    public String sugangOrder;
    public String weekAttendPolicy;
    public String weekAttendDetail;

    public WeekInfo(String sugangCode, String weekInfoNum, String rdate, String rstime, String retime,
            String sugangOrder, String weekAttendPolicy, String weekAttendDetail) {
        this.sugangCode = sugangCode;
        this.weekInfoNum = weekInfoNum;
        this.rdate = rdate;
        this.rstime = rstime;
        this.retime = retime;
        this.sugangOrder = sugangOrder;
        this.weekAttendPolicy = weekAttendPolicy;
        this.weekAttendDetail = weekAttendDetail;
    }
}
