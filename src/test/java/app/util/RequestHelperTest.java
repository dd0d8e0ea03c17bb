package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RequestHelperTest {

    @Test
    public void classTimesOfFourDigitsReadAsHoursAndMinutes() {
        // the sequence chsangpronew2 shows under a class: "0900" to "1050" gives "09:00~10:50"
        StringBuilder sb = new StringBuilder();
        RequestHelper.appendSubstring("0900", 0, 2, sb, ":");
        RequestHelper.appendSubstring("0900", 2, 4, sb, "~");
        RequestHelper.appendSubstring("1050", 0, 2, sb, ":");
        assertEquals("09:00~10:50", RequestHelper.b("1050", 2, 4, sb));
    }
}
