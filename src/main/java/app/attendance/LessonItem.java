package app.attendance;

/**
 * One lesson row of the settings lists (MyOption, MyOption_New_Sub2): the subject, its weekday and
 * time, class, room and sdcode, and the twelve stored option values vol1..vol12 that
 * MyOptionSangse2 receives as extras.
 */
public final class LessonItem {
	public String classId;
	public String className;
	public String wday;
	public String time;
	public String classTitle;
	public String classroom;
	public String sdcode;
	public String vol1;
	public String vol2;
	public String vol3;
	public String vol4;
	public String vol5;
	public String vol6;
	public String vol7;
	public String vol8;
	public String vol9;
	public String vol10;
	public String vol11;
	public String vol12;

	public LessonItem() {
	}

	public LessonItem(String classId, String className, String wday, String time, String classTitle, String classroom,
			String sdcode, String vol1, String vol2, String vol3, String vol4, String vol5, String vol6, String vol7,
			String vol8, String vol9, String vol10, String vol11, String vol12) {
		this.classId = classId;
		this.className = className;
		this.wday = wday;
		this.time = time;
		this.classTitle = classTitle;
		this.classroom = classroom;
		this.sdcode = sdcode;
		this.vol1 = vol1;
		this.vol2 = vol2;
		this.vol3 = vol3;
		this.vol4 = vol4;
		this.vol5 = vol5;
		this.vol6 = vol6;
		this.vol7 = vol7;
		this.vol8 = vol8;
		this.vol9 = vol9;
		this.vol10 = vol10;
		this.vol11 = vol11;
		this.vol12 = vol12;
	}
}
