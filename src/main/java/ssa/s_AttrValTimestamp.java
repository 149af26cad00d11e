/*
 * Holds a date, time or timestamp attribute as seven bytes (a biased year in two bytes, high byte
 * first, then month, day, hour, minute and second) plus a separate nanosecond count. read_value
 * and write_value move these over s_Rpc. Each Set*Param method validates a caller value and packs
 * it, and each Get*Data method unpacks it, both after comparing the column's SQL type code with 9,
 * 10 or 11.
 */
package ssa;

import java.io.IOException;

class s_AttrValTimestamp extends s_AttrVal {

  private byte[] value = null;
  private int nanos;

  /**
   * Days per month, with row 0 for common years and row 1 for leap years; daysinmonth picks the
   * row.
   */
  static final int ndaysinmonth[][] = {{31,28,31,30,31,30,31,31,30,31,30,31}, {31,29,31,30,31,30,31,31,30,31,30,31}};

  s_AttrValTimestamp(s_AttrType atype) {
    super(atype);
  }

  boolean hasOpenBlob() {
    return false;
  }

  void read_value(s_Rpc rpc) throws IOException {
    s_nullvalue = rpc.s_read_bool();
    if (!s_nullvalue) {
      s_isBlob = rpc.s_read_bool();
      value = new byte[7];
      // s_read_timedate fills the seven bytes and returns the fraction, which is kept in nanos.
      nanos = rpc.s_read_timedate(value);
    }
  }

  void write_value(s_Rpc rpc) throws IOException {
    rpc.s_write_bool(s_nullvalue);
    if (!s_nullvalue) {
      rpc.s_write_bool(false);
      rpc.s_write_timedate(value, nanos);
    }
  }

  void s_clear() {
    valueUnSet();
    this.value = null;
  }

  /**
   * Undoes the setters' bias: they store year + 32768 as a short, and subtracting -32768 is the
   * same shift modulo 65536. For 2024 the bytes are 0x87 and 0xD8, the short is -30744, and -30744
   * + 32768 gives 2024.
   */
  private int getYear() {
    short sh1 = (short)((value[0] << 8) & 0xff00);
    short sh2 = (short)(value[1] & 0xff);
    return (short)((sh1 | sh2) - s_Const.MIN_SHORT);
  }

  SsaDate GetDateData() throws SsaException {
    if (atype.s_ci_sqltype != 9)
      s_InvCnv();
    SsaDate date = new SsaDate();
    date.year = getYear();
    date.month = value[2];
    date.day = value[3];
    return date;
  }

  SsaTime GetTimeData() throws SsaException {
    if (atype.s_ci_sqltype != 10)
      s_InvCnv();
    SsaTime time = new SsaTime();
    time.hour = value[4];
    time.minute = value[5];
    time.second = value[6];
    time.fraction = nanos;
    return time;
  }

  SsaTimestamp GetTimestampData() throws SsaException {
    if (atype.s_ci_sqltype != 11)
      s_InvCnv();
    SsaTimestamp tst = new SsaTimestamp();
    tst.year = getYear();
    tst.month = value[2];
    tst.day = value[3];
    tst.hour = value[4];
    tst.minute = value[5];
    tst.second = value[6];
    tst.fraction = nanos;
    return tst;
  }

  private int leapsbeforethis(int y) {
    // Counts the Gregorian leap years from 1 to y-1; for y = 2000 this is 499 - 19 + 4 = 484.
    return (y-1)/4-(y-1)/100+(y-1)/400;
  }

  private int daysinmonth(int y, int m) {
    --m;
    // diff is 1 only when y is itself a leap year: 2000 gives 485 - 484 = 1, and 1900 gives 460 -
    // 460 = 0.
    int diff = leapsbeforethis(y+1) - leapsbeforethis(y);
    return ndaysinmonth[diff][m];
  }

  private void IsLegalDate(int y,int m,int d) throws SsaException {
    if (y == 0     || y >= s_Const.MAX_SHORT ||
        y <= -s_Const.MAX_SHORT   ||
        m > 12     ||
        m < 1      ||
        d < 1) {
      throw new SsaException("22008");
    }
    // Raises a negative year by a multiple of 400 plus one, so the leap rule runs on a positive
    // year; -1 becomes 400 and is checked as a leap year.
    if (y < 0) { // -1  =>  400   => 0
      int tmp = (-(y + 1) / 400) + 1;
      y += (400 * tmp) + 1;
    }
    if (d > daysinmonth(y,m)) {
      throw new SsaException("22008");
    }
  }

   private void IsLegalTime(int hour, int min, int sec,
                            int fraction) throws SsaException {
     if (hour > 23 ||
         min > 59 ||
         sec > 59 ||
         fraction > (1000000000 - 1)) {
       throw new SsaException("22008");
     }
   }

  void SetTimestampParam(SsaTimestamp tst) throws SsaException {
    if (atype.s_ci_sqltype != 11)
      s_InvAss();
    IsLegalDate(tst.year,tst.month,tst.day);
    IsLegalTime(tst.hour,tst.minute,tst.second,tst.fraction);
    value = new byte[7];
    short sh_year = (short)(tst.year + s_Const.MAX_SHORT);
    value[0] = (byte)((short)((sh_year>>8) & 0xff));
    value[1] = (byte)(sh_year & 0xff);
    value[2] = (byte)tst.month;
    value[3] = (byte)tst.day;
    value[4] = (byte)tst.hour;
    value[5] = (byte)tst.minute;
    value[6] = (byte)tst.second;
    nanos = tst.fraction;
    valueSet();
  }

  void SetTimeParam(SsaTime time) throws SsaException {
    if (atype.s_ci_sqltype != 10)
      s_InvAss();
    IsLegalTime(time.hour,time.minute,time.second,time.fraction);
    value = new byte[7];
    // A time-only value stores the year field -32768, which getYear reads back as 0, and stores
    // zero for month and day.
    short sh_year = (short)-(s_Const.MAX_SHORT);
    value[0] = (byte)((short)((sh_year>>8) & 0xff));
    value[1] = (byte)(sh_year & 0xff);
    value[2] = (byte)0;
    value[3] = (byte)0;
    value[4] = (byte)time.hour;
    value[5] = (byte)time.minute;
    value[6] = (byte)time.second;
    nanos = time.fraction;
    valueSet();
  }

  void SetDateParam(SsaDate date) throws SsaException {
    if (atype.s_ci_sqltype != 9)
      s_InvAss();
    IsLegalDate(date.year,date.month,date.day);
    value = new byte[7];
    short sh_year = (short)(date.year + s_Const.MAX_SHORT);
    value[0] = (byte)((short)((sh_year>>8) & 0xff));
    value[1] = (byte)(sh_year & 0xff);
    value[2] = (byte)date.month;
    value[3] = (byte)date.day;
    value[4] = (byte)0;
    value[5] = (byte)0;
    value[6] = (byte)0;
    nanos = 0;
    valueSet();
  }

  public String toString() {
    try {
      // Returns null when unpacking throws, for example a NullPointerException when value is null
      // after s_clear.
      SsaTimestamp tstamp = GetTimestampData();
      return tstamp.toString();
    }
    catch (Exception e) {
      return null;
    }
  }

}
