package app.attendance;

public final class ItemHolder2 {
    public String text;
}
