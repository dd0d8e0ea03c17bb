package app.attendance;

// 문자열 하나를 담는 단순 컨테이너.
public final class TextHolder {
    /**
     * Mutable public field; it is null until a caller assigns it.
     */
    public String text;
}
