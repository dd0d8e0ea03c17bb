package app.attendance;

/**
 * One row of gongprosangse's request list, read from gong_list: the week info number, subject,
 * the student's reason (stu_log), student id, g_status, date (MMDD) and start and end times
 * (HHmm). Fields start null.
 */
public final class TimeItem {
	public String weekInfoNum;
	public String title;
	public String reason;
	public String studentId;
	public String status;
	public String date;
	public String startTime;
	public String endTime;
}
