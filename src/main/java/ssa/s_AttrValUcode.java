/*
 * Keeps a Unicode string attribute either as an inline string or, when the server flags it as a
 * blob, as a blob key that is read through s_Rblob. A short parameter comes in through
 * SetUNICODEParam. A long one arrives as PutLongUNICODEParam chunks that are buffered until they
 * reach 12000 chars and then streamed to an s_Wblob. EndPutLongParamData closes that blob, after
 * which write_value sends an empty string in place of the data.
 */
package ssa;

import java.io.IOException;

class s_AttrValUcode extends s_AttrVal {

  /**
   * needdax becomes true once data has gone to the write blob; clearvalue is true at first and
   * after each write_value, so the next chunk replaces the buffer.
   */
  private boolean needdax, clearvalue;
  private String value;
  private s_Wblob wblob;
  private s_Rblob rblob;
  private byte[] blobkey;
  private int blobkey_len;
  private int totalsize;

  s_AttrValUcode(s_AttrType atype) {
    super(atype);
    totalsize = 0;
    value = null;
    wblob = null;
    rblob = null;
    needdax = false;
    blobkey = null;
    blobkey_len = 0;
    clearvalue = true;
  }

  boolean hasOpenBlob() {
    return wblob != null || rblob != null;
  }

  void read_value(s_Rpc rpc) throws IOException {
    s_nullvalue = rpc.s_read_bool();
    value = null;
    if (!s_nullvalue) {
      s_isBlob = rpc.s_read_bool();
      if (s_isBlob) {
        // The key is kept so writerblobkey can send it back; value stays null for a blob.
        blobkey_len = rpc.s_read_int();
        blobkey = new byte[blobkey_len];
        rpc.s_read_buf(blobkey, 0, blobkey_len);
      }
      else
        value = rpc.s_read_Wstr();
    }
  }

  void write_value(s_Rpc rpc) throws IOException {
    if (needdax) // no data for dax param
      value = "";
    rpc.s_write_bool(s_nullvalue);
    if (!s_nullvalue) {
      rpc.s_write_bool(false);
      rpc.s_write_Wstr(value);
    }
    // Makes the next PutLongUNICODEParam call start a new value.
    clearvalue = true;
  }

  void s_clear() {
    valueUnSet();
    value = null;
    needdax = false;
    wblob = null;
    rblob = null;
  }

  String GetUNICODEData(s_Stmt stmt, int blobNo, int offset,
                        int maxsize) throws SsaException {
    String retval;
    if (s_nullvalue)
      throw new SsaException("HY000");
    int sqlType = atype.s_ci_sqltype;
    if (sqlType != -8 &&
        sqlType != -9 &&
        sqlType != -10)
      throw new SsaException("HY003");
    if (s_isBlob) {
      if (rblob == null)
        rblob = new s_Rblob(stmt, blobNo, this, atype);
      retval = rblob.getUNICODEdata(offset, maxsize);
    }
    else {
      int tot_size = value.length();
      // An empty string can still be read at offset 0. For "abcdef" with offset 2 and maxsize 10,
      // size is 4, maxsize is clipped to 4, and the result is "cdef".
      if (offset != 0 && offset >= tot_size)
        throw new SsaException("HY003");
      int size = tot_size - offset;
      if (maxsize > size)
        maxsize = size;
      boolean whole = (offset == 0) && (maxsize == tot_size);
      if (whole)
        retval = value;
      else
        retval = value.substring(offset, offset + maxsize);
    }
    return retval;
  }

  void SetUNICODEParam(String value) throws SsaException {
    needdax = false;
    this.value = value; // i assume the string is not longer than 12000 ...
    valueSet();
  }

  /**
   * @param stmt s_Stmt
   * @param blobNo int
   * @param value String
   * @throws SsaException
   */
  void PutLongUNICODEParam(s_Stmt stmt, int blobNo, String value)
      throws SsaException {
    int max_size;

    int str_size = value.length();
    totalsize += str_size;

    // check max size
    switch (atype.s_ci_sqltype) {
      case -10:
        max_size = Integer.MAX_VALUE;
        break;
      case -9:
      case -8:
        max_size = atype.s_ci_len;
        break;
      default:
        s_InvCnv();
        max_size = Integer.MAX_VALUE;
    } // switch

    // The first chunk after a write, or after a flush, replaces the value instead of appending;
    // after a write a new value begins, which goes through the write blob only once it is long.
    if (clearvalue || this.value == null) {
      if (clearvalue)
        needdax = false;
      this.value = value;
      clearvalue = false;
    }
    else {
      this.value = this.value + value;
    }

    int tmp_size = this.value.length();
    // Once needdax is set, every later chunk goes straight to the write blob, and the whole
    // buffered text is written, not only the newest chunk.
    if (needdax || tmp_size >= 12000) {

      if (wblob == null)
        wblob = new s_Wblob(stmt, blobNo);

      int prev_size = wblob.BytesWritten() / 2;
      // Counts the chars already written, two bytes each, against the column length in chars.
      if ((prev_size + tmp_size) > max_size) {
        // Writes only what still fits: with 9000 chars already written, 3000 buffered and a limit
        // of 10000, 1000 are sent. When nothing fits, the buffer is kept and nothing is written.
        tmp_size = (max_size - prev_size);
        if (tmp_size == 0)
          return;
      }
      wblob.PutUNICODEData(this.value, tmp_size);
      needdax = true; // send dax-struct to server
      this.value = null;
    }
    else { // small param < 12000
      // The short buffer is marked as set and goes out inline through write_value.
      valueSet();
    }
  }

  void EndPutLongParamData() throws SsaException {
    if (!needdax)
      return;
    // ************** value format dax-struct ***************
    if (wblob == null)
      throw new SsaException("HY010");
    boolean ok = false;
    int bytescopied = wblob.BytesInBuf();
    // Equal counts raise an internal error; otherwise the blob is closed and released, so
    // hasOpenBlob turns false.
    ok = (wblob.BytesWritten() != bytescopied);
    if (!ok)
      throw new SsaException(-1, "Internal unicode param error");
    wblob.close();
    valueSet();
    wblob = null;
  }

  public String toString() {
    return value;
  }

  boolean writerblobkey(s_Rpc rpc) throws SsaException {
    boolean retval;

    try {
      switch (atype.s_ci_sqltype) {
        case -10:
        case -9:
        case -8:
          retval = true;
          break;
        default:
          retval = false;
      }

      // The key is written only for a non-null Unicode column with an open blob and a non-empty
      // key. If any condition fails, the method throws the internal error below, so a normal
      // return is always true.
      if (retval && s_nullvalue)
        retval = false;

      if (retval && !hasOpenBlob())
        retval = false;

      if (retval && (blobkey_len == 0))
        retval = false;

      if (retval) {
        // * write blob key
        int tmp = 0x80000000 | blobkey_len;
        rpc.s_write_bool(false);
        rpc.s_write_int(tmp);
        rpc.s_write_buf(blobkey, blobkey_len);
      }
    }
    catch (IOException e) {
      throw new SsaException("08S01");
    }
    if (!retval) // not expected to happen
      throw new SsaException(-1, "Internal blobkey error");
    return retval;
  }

}
