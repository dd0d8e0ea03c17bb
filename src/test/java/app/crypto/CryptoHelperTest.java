/*
 * Checks that CryptoHelper's output is uppercase hex in 32-digit groups, one per 16-byte block,
 * that CipherUtil decrypts it back to the same JSON, and that a body cut short of whole blocks
 * decrypts to empty text.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.attendance.CipherUtil;

import org.junit.Test;

public class CryptoHelperTest {

    @Test
    public void replyEncryptedHereDecryptsToTheSameJson() throws Exception {
        String json = "{\"xidedu\":{\"xmsg\":\"Ok\",\"name\":\"홍길동\"}}";
        String body = CryptoHelper.encrypt(json);
        assertTrue(body.matches("([0-9A-F]{32})+"));
        assertEquals(json, CipherUtil.decrypt(body));
        // 16 bytes: whole blocks, so the padding takes a block of its own
        assertEquals("{\"status\":\"200\"}", CipherUtil.decrypt(CryptoHelper.encrypt("{\"status\":\"200\"}")));
    }

    @Test
    public void bodyOfNoWholeBlocksGivesEmptyText() throws Exception {
        String body = CryptoHelper.encrypt("{\"status\":\"200\"}");
        assertEquals("", CryptoHelper.decrypt(body.substring(2)));
    }
}
