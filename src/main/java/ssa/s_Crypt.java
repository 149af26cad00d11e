package ssa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Scrambles the password of the connect request: the SHA-256 digest of the key, a zero byte and
 * the input. The server computes the same bytes from the password it keeps.
 */
public final class s_Crypt
{
    private final byte[] key;

    public s_Crypt(byte[] key)
    {
        // The key is cloned, so later changes to the caller's array do not change the digest.
        this.key = key.clone();
    }

    public int outLength(int inLength)
    {
        // A SHA-256 digest is always 32 bytes, whatever the input length.
        return 32;
    }

    public void s_encrypt(byte[] in, byte[] out)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(key);
            // The zero byte keeps key "ab" with input "c" apart from key "a" with input "bc".
            md.update((byte) 0);
            System.arraycopy(md.digest(in), 0, out, 0, 32);
        }
        catch (NoSuchAlgorithmException e)
        {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
