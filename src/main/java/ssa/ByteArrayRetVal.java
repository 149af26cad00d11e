package ssa;

/**
 * What the in-process server returns for a piece of a binary or 8-bit value: the bytes read and
 * how many bytes of the value were left from the offset asked for.
 */
public class ByteArrayRetVal
{
    private final byte[] data;
    private final int remaining;

    public ByteArrayRetVal(byte[] data, int remaining)
    {
        this.data = data;
        this.remaining = remaining;
    }

    /** Copies the bytes read into the start of buffer. */
    void getReturnBufferData(byte[] buffer)
    {
        // Only the shorter of the two lengths is copied; extra data is dropped, and the rest of
        // buffer is left as it was.
        System.arraycopy(data, 0, buffer, 0, Math.min(data.length, buffer.length));
    }

    int getRemainingDataLength()
    {
        return remaining;
    }
}
