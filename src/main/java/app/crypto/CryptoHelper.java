package app.crypto;

import app.attendance.CipherUtil;
import app.attendance.IvInfo;
import app.attendance.SeedCipher;
import app.attendance.SeedMode;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * The codec of every request and reply: SEED-128 CBC with the app's key and IV, as upper-case hex.
 * Callers construct it with the id 14 and call it both on instances and on the class, so every
 * member is static. The other names are the ones the callers use for the same two steps.
 */
public class CryptoHelper {

    public CryptoHelper(int id) {
    }

    /* UTF-8 text, PKCS#7-padded to whole 16-byte blocks, encrypted and written as upper-case hex */
    public static String encrypt(String text) throws UnsupportedEncodingException {
        byte[] plain = text.getBytes("UTF-8");
        int len = (plain.length / 16 + 1) * 16;
        byte[] padded = Arrays.copyOf(plain, len);
        Arrays.fill(padded, plain.length, len, (byte) (len - plain.length));
        IvInfo ivInfo = new IvInfo();
        SeedCipher.init(ivInfo, SeedMode.CBC_ENCRYPT_MODE, SeedCipher.userKey, SeedCipher.initVector);
        int[] out = new int[len / 4];
        SeedCipher.process(ivInfo, SeedCipher.toIntArray(len, padded), len, out, new int[1]);
        StringBuilder hex = new StringBuilder();
        for (byte b : SeedCipher.toByteArray(len, out)) {
            hex.append(CipherUtil.nibbleToHexChar((b >> 4) & 0x0F)).append(CipherUtil.nibbleToHexChar(b & 0x0F));
        }
        return hex.toString();
    }

    /* hex reply to text; a body that is not whole blocks, or is badly padded, gives "" */
    public static String decrypt(String hex) throws UnsupportedEncodingException {
        return CipherUtil.decrypt(hex);
    }

    public static String encode(String text) throws UnsupportedEncodingException {
        return encrypt(text);
    }

    public static String sencrypt(String text) throws UnsupportedEncodingException {
        return encrypt(text);
    }

    public static String decode(String hex) throws UnsupportedEncodingException {
        return decrypt(hex);
    }

    public static String getString(String hex) throws UnsupportedEncodingException {
        return decrypt(hex);
    }

    public static String c(String hex) throws UnsupportedEncodingException {
        return decrypt(hex);
    }

    public static String decodingJson(String hex) throws UnsupportedEncodingException {
        return decrypt(hex);
    }

    public static String digestdecFile(String hex) throws UnsupportedEncodingException {
        return decrypt(hex);
    }

    public static String decryptResponsePublic(String hex) throws UnsupportedEncodingException {
        return decrypt(hex);
    }
}
