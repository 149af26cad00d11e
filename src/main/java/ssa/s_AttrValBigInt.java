/*
 * Holds a 64-bit integer value, which the wire carries as two 32-bit words, low word first.
 */
package ssa;

import java.io.IOException;

class s_AttrValBigInt extends s_AttrVal {

  private long value; /* Wert                                 */

  s_AttrValBigInt( s_AttrType atype) {
      super(atype);
      value = 0;
  }

  void read_value (s_Rpc rpc) throws IOException {
      long val1, val2;
      s_nullvalue = rpc.s_read_bool();
      if (!s_nullvalue) {
          s_isBlob = rpc.s_read_bool(); /* bool instead of int */
          val1 = rpc.s_read_long(); /* low 32 bits */
          // Masking keeps only the low 32 bits of each word, so the low word adds as unsigned: low
          // word 0xFFFFFFFF with high word 0 gives 4294967295, not -1.
          val1 &= 0xFFFFFFFFL;
          val2 = rpc.s_read_long();
          val2 &= 0xFFFFFFFFL;
          val2 = val2 << 32;
          value = val2;
          value += val1;
      }
  }

  boolean hasOpenBlob () {
      return false;
  }

  void write_value (s_Rpc rpc) throws IOException {
      // Splits the value back into the same two words and sends the low one first, as read_value
      // expects; the unsigned shift puts the sign bit in the high word.
      int lvalue = (int)(value >>> 32);
      int rvalue = (int)value;
      rpc.s_write_bool(s_nullvalue);
      if (!s_nullvalue) {
          rpc.s_write_bool(false); /* bool instead of int */
          rpc.s_write_long(rvalue);
          rpc.s_write_long(lvalue);
      }
  }

  void s_clear () {
    valueUnSet();
    value = 0;
  }

  long Get64BitIntegerData() {
    return value;
  }

  void Set64BitIntegerParam(long longval) {
    value = longval;
    valueSet();
  }

  public String toString () {
    return value + "";
  }
} /* class s_AttrValBigInt */
