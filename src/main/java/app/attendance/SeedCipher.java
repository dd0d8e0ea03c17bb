package app.attendance;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED-128 in CBC mode with the app's key and IV, in the init/process/close steps of the KISA
 * reference API. The block cipher is BouncyCastle's SEEDEngine. Data is handed over as int words,
 * four bytes each, big-endian.
 */
public abstract class SeedCipher {

    public static final byte[] userKey = {
            0x4C, 0x72, 0x6D, 0x2D, 0x53, 0x65, 0x65, 0x64, 0x2D, 0x4B, 0x65, 0x79, 0x2D, 0x30, 0x31, 0x21 };
    public static final byte[] initVector = {
            0x58, 0x69, 0x64, 0x2D, 0x53, 0x65, 0x65, 0x64, 0x2D, 0x49, 0x56, 0x2D, 0x30, 0x30, 0x31, 0x3F };

    public static void init(IvInfo info, SeedMode mode, byte[] key, byte[] iv) {
        info.cipher = CBCBlockCipher.newInstance(new SEEDEngine());
        info.cipher.init(mode == SeedMode.CBC_ENCRYPT_MODE, new ParametersWithIV(new KeyParameter(key), iv));
    }

    /* inLen bytes (whole 16-byte blocks) of in go through the cipher into out; outLen[0] = inLen */
    public static void process(IvInfo info, int[] in, int inLen, int[] out, int[] outLen) {
        byte[] src = toByteArray(inLen, in);
        byte[] dst = new byte[inLen];
        for (int off = 0; off < inLen; off += 16) info.cipher.processBlock(src, off, dst, off);
        System.arraycopy(toIntArray(inLen, dst), 0, out, 0, inLen / 4);
        outLen[0] = inLen;
    }

    /* PKCS#7 check of the outLen decrypted bytes in out: padLen[0] = pad length, returned; <= 0 on a bad pad */
    public static int close(IvInfo info, int[] out, int outLen, int[] padLen) {
        if (outLen < 16) return 0;
        byte[] data = toByteArray(outLen, out);
        int pad = data[outLen - 1] & 0xFF;
        if (pad < 1 || pad > 16) return 0;
        for (int i = outLen - pad; i < outLen; i++) if ((data[i] & 0xFF) != pad) return 0;
        padLen[0] = pad;
        return pad;
    }

    public static int[] toIntArray(int len, byte[] bytes) {
        int[] words = new int[(len + 3) / 4];
        for (int i = 0; i < len; i++) words[i / 4] |= (bytes[i] & 0xFF) << (24 - 8 * (i % 4));
        return words;
    }

    public static byte[] toByteArray(int len, int[] words) {
        byte[] bytes = new byte[Math.max(len, 0)];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (words[i / 4] >>> (24 - 8 * (i % 4)));
        return bytes;
    }

    /* copies len bytes of src to the start of dst */
    public static void copyTo(byte[] src, byte[] dst, int len) {
        System.arraycopy(src, 0, dst, 0, len);
    }

    /* fills the first len bytes of dst from src */
    public static void copyFrom(byte[] dst, byte[] src, int len) {
        System.arraycopy(src, 0, dst, 0, len);
    }
}
