package app.attendance;

/**
 * Plain mutable holder. Every field is null until it is assigned.
 */
public final class StudentInfo3 {
    public String code;
    public String zip;
    public String address;
    public String phone;
    public String email;
    public String birth;
}
