/*
 * Turns a string into the lowercase hexadecimal MD5 digest of its UTF-8 bytes: each of the 16
 * digest bytes becomes two digits, so the result has 32 characters, and a byte of -1 becomes ff.
 */
package pririRex;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

    // Empreinte MD5 en hexadécimal, telle que stockée pour les mots de passe
    public static String encode(String texte) {
        try {
            byte[] empreinte = MessageDigest.getInstance("MD5").digest(texte.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : empreinte) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
