package ssa;

/** A date value: month and day count from 1. */
public class SsaDate
{
    /**
     * This is the full year, as Calendar.YEAR gives it.
     */
    public int year;
    public int month;
    public int day;
}
