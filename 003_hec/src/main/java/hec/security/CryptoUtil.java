package hec.security;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * The key pair a server hands out its public half of, so a client can send it a login that
 * only the server can read.
 */
public class CryptoUtil
{
    public static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private CryptoUtil()
    {
    }

    public static KeyPair generateKeyPair() throws GeneralSecurityException
    {
        KeyPairGenerator gen = KeyPairGenerator.getInstance(ALGORITHM);
        gen.initialize(2048);
        return gen.generateKeyPair();
    }

    public static byte[] encrypt(byte[] data, PublicKey key) throws GeneralSecurityException
    {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, PrivateKey key) throws GeneralSecurityException
    {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
