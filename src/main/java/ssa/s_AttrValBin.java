/*
 * Holds character or binary data as a byte array read whole from the server, or through blob
 * objects: reads go through an s_Rblob when the server flagged the value as a blob, and pieces
 * given to the PutLong methods gather in an s_Wblob until EndPutLongParamData. While a blob object
 * is open, writerblobkey sends the stored bytes with a flagged length.
 */
package ssa;

import java.io.IOException;

class s_AttrValBin extends s_AttrVal {

  protected byte[] value = null; /* Wert                                 */
  private int      value_len; /* length of value */
  private s_Wblob       wblob = null; /* write blob object            */
  private s_Rblob       rblob = null; /* read blob object             */

  s_AttrValBin(s_AttrType atype) {
      super(atype);
  }

  void read_value(s_Rpc rpc) throws IOException {
      s_nullvalue = rpc.s_read_bool();
      if (!s_nullvalue) {
          s_isBlob = rpc.s_read_bool(); /* bool instead of int */
          value_len = rpc.s_read_int();
          value = new byte[value_len];
          rpc.s_read_buf(value, 0, value_len);
      }
  }

  boolean hasOpenBlob() {
      return wblob != null || rblob != null;
  }

  void write_value(s_Rpc rpc) throws IOException {
      // With a write blob pending, the stored bytes are replaced by the single byte 1, so the blob
      // data itself is not sent here.
      if (wblob != null) {
          value = new byte[1];
          value[0] = 1;
          value_len = value.length;
      }
      rpc.s_write_bool(s_nullvalue);
      if (!s_nullvalue) {
          rpc.s_write_bool(false); /* bool instead of int */
          rpc.s_write_int(value_len);
          rpc.s_write_buf(value, value_len);
      }
  }

  void s_clear() {
    valueUnSet();
    value = null;
    value_len = 0;
    // Any write blob in progress is cancelled; a read blob is kept.
    if (wblob != null) {
        wblob.cancel();
        wblob = null;
    }
  }

  int Get8BitStringData(s_Stmt statement, int index, int valLen, byte[] targetbuffer, int buffersize) throws SsaException {
      return GetBinaryData(statement, index, valLen, targetbuffer, buffersize);
  }

  /**
   * valLen is the offset already consumed, not a length: the call copies up to buffersize bytes
   * from there and returns how many remain from that offset. With value_len 10, valLen 4 and
   * buffersize 3 it copies bytes 4 to 6 and returns 6; a call with valLen 10 copies nothing and
   * returns 0.
   */
  int GetBinaryData(s_Stmt statement, int index, int valLen, byte[] targetbuffer, int buffersize) throws SsaException {
      if (s_nullvalue) {
          throw new SsaException("HY000");
      }
      int sqltype = atype.s_ci_sqltype;
      if (sqltype != 1
          && sqltype != 12
          && sqltype != -1
          && sqltype != -3
          && sqltype != -2
          && sqltype != -4) {
          throw new SsaException("HY003");
      }
      // The read blob is made on the first call and reused, so later calls continue on the same
      // object.
      if (s_isBlob) {
          if (rblob == null) {
              rblob = new s_Rblob(statement, index, this, atype);
          }
          return rblob.getbytedata(valLen, targetbuffer, buffersize);
      } else {
          if (valLen != 0 && valLen > value_len) {
              throw new SsaException("HY003");
          }
          int lenLeft = value_len - valLen;
          int numBytes = buffersize > lenLeft ? lenLeft : buffersize;
          System.arraycopy(value, valLen, targetbuffer, 0, numBytes);
          return lenLeft; /* return total number of bytes available, could be 0 */
      }
  }

  void Set8BitStringParam(byte[] data) throws SsaException {
      SetBinaryParam(data);
  }

  void SetBinaryParam(byte[] data) throws SsaException {
      // Keeps the caller's array itself, so later changes to that array alter the value.
      value = data;
      value_len = value.length;
      valueSet();
  }

  void SetDecimalParam(String decval) throws SsaException {
      s_InvCnv();
  }

  /* ueberladene long methoden; koennen mehrmals aufgerufen
   * werden (beim binarydata kommt natuerlich
   * nur Binary dran)
   */
  void PutLongBinaryParam(s_Stmt statement, int numparam, byte[] databuf) throws SsaException {
      put_long_bytedata(statement, numparam, databuf, databuf.length, true);
  }

  void PutLong8BitStringParam (s_Stmt statement, int numparam, byte[] databuf) throws SsaException {
      put_long_bytedata(statement, numparam, databuf, databuf.length, false);
  }

  void EndPutLongParamData() throws SsaException {
      if (wblob == null) {
          throw new SsaException("HY010");
      }
      // When the written count equals what the buffer holds, the data becomes an ordinary value in
      // an array of exactly that size; otherwise the blob is closed and the value only marked set.
      // Either way wblob is dropped, so a second end call fails with HY010.
      int availablebufsize = wblob.BytesInBuf();
      if (wblob.BytesWritten() == availablebufsize) {
          byte[] numberbytes = wblob.GetBuf();
          byte[] bytesfornumparam = new byte[availablebufsize];
          System.arraycopy(numberbytes, 0, bytesfornumparam, 0, availablebufsize);
          SetBinaryParam(bytesfornumparam);
      } else {
          wblob.close();
          valueSet();
      }
      wblob = null;
  }

  public String toString() {
      return value == null ? null : new String(value);
  }

  private void put_long_bytedata(s_Stmt statement, int numparam, byte[] databuf, int givenlen, boolean isbinary)
          throws SsaException {
      int sqltype = atype.s_ci_sqltype;
      /* there is no unlimited-length sqltype_varchar */
      int maxlen = Integer.MAX_VALUE;
      // Codes 1 and 12 and codes -3 and -2 are capped at the declared length, codes -1 and -4 are
      // not; data of the wrong kind for the type, or any other type code, fails with 07006 before
      // a blob is opened.
      switch (sqltype) {
      case 1:
      case 12:
          maxlen = atype.s_ci_len;
          /* falls through */
      case -1:
          /* character types accept only non-binary data */
          if (isbinary)
              s_InvCnv();
          break;
      case -3:
      case -2:
          maxlen = atype.s_ci_len;
          /* falls through */
      case -4:
          /* binary types accept only binary data */
          if (isbinary)
              break;
          /* falls through */
      default:
          s_InvCnv();
      }
      if (wblob == null) {
          /* first call for this blob */
          wblob = new s_Wblob(statement, numparam);
      }
      /* first check if this write call exceeds the maximum len */
      int alreadywritten = wblob.BytesWritten();
      // Data past the cap is cut: with maxlen 10, 8 bytes written and 5 given, only 2 are passed
      // on; once the cap is reached, further calls return without writing.
      if ((alreadywritten + givenlen) > maxlen) {
          int tobewritten = maxlen - alreadywritten;
          if (tobewritten == 0) {
              /* nothing written anymore */
              return;
          }
          givenlen = tobewritten;
      }
      /* writes databuf into working buffer */
      wblob.PutByteData(databuf, givenlen);
  }

  boolean writerblobkey(s_Rpc rpc) throws SsaException {
      // handle write of key for blobs
      boolean isvalid;
      try {
          switch (atype.s_ci_sqltype) {
          case -10:
          case -9:
          case -8:
          case -4:
          case -3:
          case -2:
          case -1:
          case 1:
          case 12:
              isvalid = true;
              break;
          default:
              isvalid = false;
              break;
          }
          // A key is written only for a non-null value of a listed type with an open blob, and
          // carries the length with its top bit set, so value_len 5 goes out as 0x80000005; any
          // other case throws, so the method can only return true.
          if (isvalid)
              if (s_nullvalue)
                  isvalid = false;
              else if (!hasOpenBlob())
                  isvalid = false;
              else {
                  int hiInt, val = value_len;
                  hiInt = (1 << 31);
                  val |= hiInt; /* belege msb mit 1 */
                  rpc.s_write_bool(false); /* bool instead of int */
                  rpc.s_write_int(val);
                  rpc.s_write_buf(value, value_len);
              }
      } catch (IOException e) {
          // A write failure on the connection is reported as state 08S01.
          throw new SsaException("08S01");
      }
      if (!isvalid) {
          throw new SsaException(-1, "Internal blobkey error");
      }
      return isvalid;
  } /* writerblobkey */
} /* class s_AttrValBin */
