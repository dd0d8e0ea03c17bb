package app.attendance;

/**
 * One choice of MyOption_New_Sub's single-choice list: the value stored when it is picked, its
 * title and description, and "1" when it is the chosen one ("0" otherwise).
 */
public final class OptionItemData {
	public String value;
	public String title;
	public String subtitle;
	public String checkState;

	public OptionItemData(String value, String title, String subtitle, String checkState) {
		this.value = value;
		this.title = title;
		this.subtitle = subtitle;
		this.checkState = checkState;
	}
}
