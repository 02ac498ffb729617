package hec.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a user's password into the form the password file keeps: a SHA-256 digest of the
 * user name and password, in hexadecimal; the user name salts it.
 */
public class PasswordEncryptor
{
    private PasswordEncryptor()
    {
    }

    public static String getEncryptedPassword(String userName, String password)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(userName.getBytes(StandardCharsets.UTF_8));
            md.update((byte)0);
            byte[] digest = md.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (int i = 0; i < digest.length; i++)
            {
                sb.append(Character.forDigit((digest[i] >> 4) & 0xf, 16));
                sb.append(Character.forDigit(digest[i] & 0xf, 16));
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
