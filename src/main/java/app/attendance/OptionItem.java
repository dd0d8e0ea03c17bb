package app.attendance;

/**
 * One settings-menu row of MyOption_New: its group type, its code and the text shown.
 */
public final class OptionItem {
	public String type;
	public String code;
	public String text;

	public OptionItem(String type, String code, String text) {
		this.type = type;
		this.code = code;
		this.text = text;
	}
}
