package app.attendance;

/** Direction handed to SeedCipher.init. CBC_MODE decrypts, as CipherUtil.decrypt uses it. */
public enum SeedMode {
    CBC_MODE,
    CBC_ENCRYPT_MODE
}
