package ssa;

/** A date and time of day; month and day count from 1, fraction is in nanoseconds. */
public class SsaTimestamp
{
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    /**
     * The fraction runs from 0 to 999999999; half a second is 500000000.
     */
    public int fraction;
}
