/*
 * Decrypts hex-encoded ciphertext with SeedCipher in CBC mode into UTF-8 text, and finds a search
 * string inside a base string, where a Korean initial consonant in the search matches any syllable
 * that starts with it. decrypt parses hex pairs through hexToBytes, runs SeedCipher init, process
 * and close on one IvInfo in that order, then strips the padding length reported by close.
 * containsChosung shares jamoTable for both spotting and extracting initial consonants.
 */
package app.attendance;

import lombok.SneakyThrows;

public abstract class CipherUtil {

    /* 초성 검색을 하기 위해 초성을 담고 있는 배열 */
    public static final char[] jamoTable = {
            0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142
            /* ㄱ         ㄲ         ㄴ         ㄷ         ㄸ         ㄹ         ㅁ         ㅂ  */
            , 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b
            /* ㅃ         ㅅ         ㅆ         ㅇ         ㅈ         ㅉ         ㅊ         ㅋ  */
            , 0x314c, 0x314d, 0x314e
            /* ㅌ         ㅍ         ㅎ  */
    };

    /**
     * Only digits and uppercase A-F map to a value, e.g. 'B' gives 11; anything else gives 0.
     */
    public static byte hexCharToNibble(char c) {
        if ((c >= '0') && (c <= '9')) return (byte) (c - '0');
        if ((c >= 'A') && (c <= 'F')) return (byte) (c - 'A' + 10);
        return 0;
    }

    /* 두 자리 16진수 문자열을 한 바이트로 변환 */
    public static byte hexToBytes(String hex) {
        // Only the first two characters are read, e.g. " a" trims to "a", pads to "0A", and gives
        // 10; "FF" gives 255, which wraps to byte -1.
        String s = hex;
        s = s.trim() ;
        if(s.length() == 0) s = "00" ; else if (s.length()==1) s = "0"+s ;
        s = s.toUpperCase() ;
        return (byte) (hexCharToNibble(s.charAt(0)) * 16 + hexCharToNibble(s.charAt(1))) ;
    }

    /**
     * For 11, '0' (48) plus 7 plus 11 is 66, which is 'B'; values outside 0 to 15 give '0'.
     */
    public static char nibbleToHexChar(int n) {
        int c = '0';
        if ((n >= 0) && (n <= 9)) {
            c += n;
        } else if ((n >= 10) && (n <= 15)) {
            c = (c + 7) + n;
        }
        return (char) c;
    }

    /* 16진수 문자열을 복호화하여 UTF-8 문자열로 반환 */
    @SneakyThrows
    public static String decrypt(String str) {
        String text = "";
        // An odd length drops the last character, and input shorter than two characters throws at
        // the next line.
        byte[] Encrypt = new byte[str.length()/2] ;
        Encrypt[0] = hexToBytes(str.substring(0,2)) ;
        for(int i=1;i<Encrypt.length;i++) {
            Encrypt[i] = hexToBytes(str.substring(2 * i, 2 * i + 2));
        }
        byte[] bszUserKey = SeedCipher.userKey;
        byte[] pbszPlainText;
        int nCipherLen = Encrypt.length	;
        IvInfo ivInfo = new IvInfo() ;
        int[] pnPlainLen = new int[1] ; pnPlainLen[0] = 0 ;
        int[] pnPadLen = new int[1] ; pnPadLen[0] = 0 ;

        byte[] pbszIV = new byte[Encrypt.length] ;
        SeedCipher.copyTo(Encrypt, pbszIV, nCipherLen);
        /* 블록 크기(16)의 배수가 아니면 빈 결과 */
        if (nCipherLen % 16 > 0) pbszPlainText = new byte[0]; else {
            byte[] pbIvData = new byte[Encrypt.length];
            SeedCipher.copyFrom(pbIvData, pbszIV, nCipherLen);

            byte[] pbszOutput = new byte[Encrypt.length];
            SeedCipher.init(ivInfo, SeedMode.CBC_MODE, SeedCipher.userKey, SeedCipher.initVector);
            // The output holds one int per four bytes, e.g. 32 bytes need 8 ints.
            int[] pdwEndRoundKey = new int[(nCipherLen / 16 * 4)];
            SeedCipher.process(ivInfo, SeedCipher.toIntArray(nCipherLen, pbIvData), nCipherLen, pdwEndRoundKey, pnPlainLen);
            int nErrorCode = SeedCipher.close(ivInfo, pdwEndRoundKey, pnPlainLen[0], pnPadLen);
            // A non-positive code from close yields empty text.
            if (nErrorCode <= 0) pbszPlainText = new byte[0]; else {
                SeedCipher.copyFrom(pbszOutput, SeedCipher.toByteArray(pnPlainLen[0] - pnPadLen[0], pdwEndRoundKey), pnPlainLen[0] - pnPadLen[0]);
                int pbszPlainTextLen = pnPlainLen[0] - pnPadLen[0];
                if (pbszPlainTextLen < 0) pbszPlainTextLen = 0;
                pbszPlainText = new byte[pbszPlainTextLen];
                SeedCipher.copyTo(pbszOutput, pbszPlainText, pbszPlainTextLen);
            }
        }
        char[] hexString = new char[2] ;
        byte[] result = new byte[pbszPlainText.length] ;
        for(int i=0;i<pbszPlainText.length;i++) {
            // Each byte is split into two nibbles and rebuilt, so result equals the plaintext,
            // e.g. 0xC3 becomes "C3" and then -61 again.
            hexString[0] = nibbleToHexChar((pbszPlainText[i] >> 4) & 0x0F);
            hexString[1] = nibbleToHexChar(pbszPlainText[i] & 0x0F);
            result[i]=hexToBytes(new String(hexString));
        }
        // @SneakyThrows lets the checked encoding exception pass undeclared.
        text = new String(result,"UTF-8");
        text = new String(text);
        return text;
    }
    public static boolean containsChosung(String base, String search) {
        // i is the last start offset, and an empty search matches at offset 0.
        int i = base.length() - search.length();
        int j = search.length();
        if(i < 0) return false;
        for(int k = 0; k <= i; k++) {
            int l = 0;
            for(; l < j; l++) {
                char c = search.charAt(l);
                boolean ChosungCheck = false;
                // Only jamo in the table's 19 entries take part in initial-consonant matching.
                for(int n=0;n<19;n++){
                    if(jamoTable[n] == c){
                        ChosungCheck = true;
                        break;
                    }
                }

                if(ChosungCheck) {
                    /* 한글 음절 * 초성만 추출한 jamoTable로 분리한 후,
                     * 검색 초성과 비교 */
                    int tmp = base.charAt(k + l);
                    /* 한글 음절인 경우 초성끼리 비교 */
                    if(0xac00 <= tmp && tmp <= 0xd7a3) {
                        // Each initial covers 21*28 syllables from 0xAC00, e.g. '나' (0xB098) gives
                        // 1176/28/21 = 2, which is ㄴ.
                        int index = (base.charAt(k + l) - 0xac00) / 28 / 21;
                        if(jamoTable[index] != search.charAt(l)) break;
                    }
                    else if(base.charAt(k + l) != search.charAt(l)) break;
                }
                else if(base.charAt(k + l) != search.charAt(l)) break;
            }

            // l reaches j only when no character broke the match at this offset.
            if(l == j) return true;
        }
        return false;
    }
}
