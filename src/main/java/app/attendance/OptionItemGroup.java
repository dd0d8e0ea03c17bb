/*
 * Pairs a title with a raw ArrayList of messages; both references are set once in the constructor.
 */
package app.attendance;

import java.util.ArrayList;

public final class OptionItemGroup
{
	public final String title;
	public final ArrayList messages;
	
	public OptionItemGroup(final String paramString, final ArrayList paramArrayList)
	{
		this.title = paramString;
		this.messages = paramArrayList;
	}
	
}
