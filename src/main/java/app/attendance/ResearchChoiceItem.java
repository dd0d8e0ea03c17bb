/*
 * Mutable holder for one answer choice's text, starting null.
 */
package app.attendance;

public final class ResearchChoiceItem {
    public String text;
}
