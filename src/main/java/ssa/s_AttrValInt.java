/*
 * Holds an integer value for type codes -7, -6, 4 and 5, read and written on the wire through the
 * rpc long calls.
 */
package ssa;

import java.io.IOException;

class s_AttrValInt extends s_AttrVal {

  private int value; /* Wert                                 */

  s_AttrValInt( s_AttrType atype) {
    super(atype);
    value = 0;
  }

  void read_value (s_Rpc rpc) throws IOException
  {
    s_nullvalue = rpc.s_read_bool();
    if (!s_nullvalue) {
      s_isBlob = rpc.s_read_bool(); /* bool instead of int */
        value      = rpc.s_read_long();
    }
  }

  boolean hasOpenBlob () {
       return false;
  }

  void write_value (s_Rpc rpc) throws IOException {
    rpc.s_write_bool(s_nullvalue);
    if (!s_nullvalue) {
      rpc.s_write_bool(false); /* bool instead of int */
      rpc.s_write_long(value);
    }
  }

  void s_clear () {
    valueUnSet();
    value = 0;
  }

  int GetIntegerData() {
    return (value);
  }

  /**
   * No range check: any int is stored and marked set, which also clears an earlier null mark.
   */
  void SetIntegerParam(int intval) {
    value = intval;
    valueSet();
  }

  public String toString () {
    return value + "";
  }

} /* class s_AttrValInt */
