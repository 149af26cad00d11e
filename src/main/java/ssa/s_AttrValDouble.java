/*
 * Holds a floating-point value for type codes 6, 7 and 8, sent and read on the wire as a double.
 */
package ssa;

import java.io.IOException;

class s_AttrValDouble extends s_AttrVal {

  private double value; /* Wert                                 */

  s_AttrValDouble( s_AttrType atype) {
    super(atype);
    value = 0;
  }

  void read_value (s_Rpc rpc) throws IOException
  {
    s_nullvalue = rpc.s_read_bool();
    if (!s_nullvalue) {
      s_isBlob = rpc.s_read_bool(); /* bool instead of int */
        value      = rpc.s_read_double();
    }
  }

  boolean hasOpenBlob ()
  {
       return false;
  }

  void write_value (s_Rpc rpc) throws IOException
  {
    rpc.s_write_bool(s_nullvalue);
    if (!s_nullvalue) {
      rpc.s_write_bool(false); /* bool instead of int */
      rpc.s_write_double(value);
    }
  }

  void s_clear () {
    valueUnSet();
    value = 0;
  }

  double GetDoubleData() {
    return (value);
  }

  void SetDoubleParam(double doubleval) throws SsaException {
      boolean chkret = true;
      // Code 7 is checked after narrowing to float, so 1e39, finite as a double, becomes infinite
      // and is refused; a failed check from either helper ends as state 07006 with nothing stored.
      try {
          if (atype.s_ci_sqltype == 7)
              s_ChkFloat((float)doubleval);
          else
              s_ChkDouble(doubleval);
      } catch (Exception e) {
          chkret = false;
      }
      if (!chkret)
          s_InvCnv();
      value = doubleval;
      valueSet();
  }

  public String toString () {
    return value + "";
  }
} /* class s_AttrValDouble */
