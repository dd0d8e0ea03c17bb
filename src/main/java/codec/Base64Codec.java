package codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Field codec of the chat server's forms: Base64 of the UTF-8 text. Callers pass the id 13. */
public class Base64Codec {

    public Base64Codec(int id) {
    }

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
