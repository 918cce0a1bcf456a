/*
 * Holds one shared Cipher whose key and IV are fixed at construction, so every stored number is
 * read with the same derived pair. The constructor hashes the key string, splits the digest,
 * creates the cipher and leaves it in decrypt mode. decrypt re-inits the cipher on every call and
 * is synchronized with load, because a Cipher keeps its mode between calls.
 */
package app.selveza.client.core.main.common.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import logging.AppLog;

/**
 * The cipher of the numbers in the TelephoneNumber table, built from the key the server sends
 * (stored under "__key__"): AES/CBC/PKCS5Padding, SHA-256 of the key's UTF-8 bytes giving the AES
 * key (bytes 0-15) and the IV (bytes 16-31); a number's UTF-8 bytes are encrypted and stored as
 * Base64 without line breaks. Its resting state is decryption: load() and reset() put it there.
 */
public class KeyCipher {

    public final Cipher cipher;
    public final Key key;
    public final AlgorithmParameterSpec params;

    public KeyCipher(String keyString) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(keyString.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(digest, 0, 16, "AES");
            params = new IvParameterSpec(digest, 16, 16);
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (GeneralSecurityException e) {
            // A missing algorithm or padding cannot be recovered from here, so construction fails
            // outright and never leaves the final fields unset.
            throw new IllegalStateException(e);
        }
        load();
    }

    /** Puts the cipher in decrypt mode, before stored numbers are read. */
    public synchronized void load() {
        try {
            cipher.init(Cipher.DECRYPT_MODE, key, params);
        } catch (GeneralSecurityException e) {
            // A failed init is only logged and is not passed on to the caller.
            AppLog.error(e.getLocalizedMessage());
        }
    }

    /** Back to decrypt mode after the cipher was used to encrypt. */
    public void reset() {
        load();
    }

    /** The plain number of a stored one; a value that is not a stored number comes back as is. */
    public synchronized String decrypt(String stored) {
        // A null value passes through as null.
        if (stored == null) return null;
        try {
            cipher.init(Cipher.DECRYPT_MODE, key, params);
            // Bad Base64 throws IllegalArgumentException and a bad block or padding throws
            // GeneralSecurityException; both land in the catch below.
            return new String(cipher.doFinal(Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return stored;
        }
    }
}
