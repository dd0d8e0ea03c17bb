package app.attendance;

/**
 * One answer of a survey question (SResearchViewsang): research, question and answer numbers in name,
 * id and phone, the answer text and its result count. All fields start as null.
 */
public final class ResearchViewAnswerItem {
	public String text;
	public String id;
	public String count;
	public String name;
	public String phone;
}
