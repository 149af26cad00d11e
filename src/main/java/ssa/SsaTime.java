package ssa;

/** A time of day; fraction is in nanoseconds. */
public class SsaTime
{
    public int hour;
    public int minute;
    public int second;
    /**
     * The fraction runs from 0 to 999999999; half a second is 500000000.
     */
    public int fraction;
}
