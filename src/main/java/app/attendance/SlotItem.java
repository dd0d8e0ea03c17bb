package app.attendance;

/**
 * One official-absence request row of the student's list (gongstudtab2, ClassListFragment's weekly
 * list): the week info number it was requested for, subject, professor, state ("0" waiting, "1"
 * accepted, "2" rejected), the professor's reason, date (MMDD) and start and end times (HHmm).
 */
public final class SlotItem {
	public final String drno;
	public final String title;
	public final String professor;
	public final String state;
	public final String reason;
	public final String date;
	public final String startTime;
	public final String endTime;

	public SlotItem(String drno, String title, String professor, String state, String reason, String date,
			String startTime, String endTime) {
		this.drno = drno;
		this.title = title;
		this.professor = professor;
		this.state = state;
		this.reason = reason;
		this.date = date;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
