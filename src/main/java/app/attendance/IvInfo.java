package app.attendance;

import org.bouncycastle.crypto.modes.CBCModeCipher;

/** State of one SEED-CBC run, from SeedCipher.init through process and close. */
public class IvInfo {
    CBCModeCipher cipher;
}
