/*
 * Streams one blob parameter to the server in pieces. Data given to PutByteData or PutUNICODEData
 * is collected in an 8168-byte buffer, and when the next piece would not fit, flushdata sends the
 * buffered bytes and the new piece in one request. close sends any buffered bytes and then an
 * empty request that ends the value. The first request carries a "first" flag, which holds while
 * wb_byteswrittenout is still zero.
 */
package ssa;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class s_Wblob
{
  //
  // ---------------------------------------------------------------------------
  //
  // private data
  //
  //
  private static final int WBLOB_BUFSIZE = 8168;
  private s_Stmt wb_stmt;
  /**
   * 1-based parameter number; it is sent 0-based.
   */
  private int wb_paramnum;
  private int wb_stmtid;
  private int totalsize = 0;
  private byte[] wb_buffer;
  /**
   * Bytes waiting in wb_buffer.
   */
  private int wb_bytesinbuf;
  /**
   * Bytes already sent to the server.
   */
  private int wb_byteswrittenout;

  //
  // ---------------------------------------------------------------------------
  //

  s_Wblob(s_Stmt stmt, int paramnum)
  {
    wb_stmt = stmt;
    wb_paramnum = paramnum;
    wb_stmtid = stmt.getPrepinfo().getStmtId();
    wb_buffer = null;
    wb_bytesinbuf = 0;
    wb_byteswrittenout = 0;
  }

  //
  // ---------------------------------------------------------------------------
  //

  int BytesWritten()
  {
    // Total accepted so far, sent or still buffered.
    return wb_byteswrittenout + wb_bytesinbuf;
  }

  int BytesInBuf()
  {
    return wb_bytesinbuf;
  }

  byte[] GetBuf()
  {
    return wb_buffer;
  }
  //
  // ---------------------------------------------------------------------------
  //

  void PutByteData(byte[] b, int n) throws SsaException
  {
    putbyteorUNICODEdata(b, n, false);
  }
  //
  // ---------------------------------------------------------------------------
  //

  void PutUNICODEData(String data, int bytelength) throws SsaException
  {
    ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(byteArray);
    try
    {
      // writeChars writes each char as two bytes, high byte first.
      out.writeChars(data);
    }
    catch (IOException e)
    {
      throw new SsaException(-1, "Internal unicode error");
    }
    // bytelength is capped at the string's char count and doubled into bytes, so "abc" with
    // bytelength 5 passes 6 bytes.
    if (data.length() < bytelength)
    {
      bytelength = data.length();
    }
    totalsize = totalsize + bytelength;
    putbyteorUNICODEdata(byteArray.toByteArray(), 2 * bytelength, true);
  }
  //
  // ---------------------------------------------------------------------------
  //

  void close() throws SsaException
  {
    // Flush buffer if nonempty
    if (wb_bytesinbuf != 0)
    {
      // Buffered data goes first; the next call then sends a zero-length request as the end
      // marker, and an empty buffer gives only that request.
      flushdata(null, 0, false);
    }
    // Do final flush to indicate end
    flushdata(null, 0, false);
  }
  //
  // ---------------------------------------------------------------------------
  //

  void cancel()
  {
  }
  //
  // ---------------------------------------------------------------------------
  //

  private void flushdata(byte[] b, int n, boolean unicode)
    throws SsaException
  {
    s_Dbc dbc = wb_stmt.getDbc();
    s_Rpc rpc = dbc.getRpc();
    synchronized (rpc)
    {
      try
      {
        rpc.s_write_begin(1, s_Const.SRVRPC_SQL_STATEMENT_DAX);
        dbc.s_write_connectinfo();
        rpc.s_write_int(wb_stmtid);
        rpc.s_write_int(wb_paramnum - 1);               // Put parameter number
        // True only until bytes have been counted as sent, which happens before the reply is read.
        rpc.s_write_bool(wb_byteswrittenout == 0);     // Put "first" flag
        rpc.s_write_int( -1);                // Put -1
        // Covers both the buffered and the new bytes: 8000 buffered plus 500 new sends a length of
        // 8500.
        int len = wb_bytesinbuf + n;
        rpc.s_write_int(len);                // Put blob length in buf
        if (wb_bytesinbuf != 0)              // Put old buf (if nonempty)
        {
          rpc.s_write_buf(wb_buffer, wb_bytesinbuf);
          // The buffer is empty again once its bytes are written.
          wb_bytesinbuf = 0;
        }
        if (n != 0)                          // Put new buf (if nonempty)
        {
          rpc.s_write_buf(b, n);
        }
        wb_byteswrittenout += len;
        rpc.s_write_end();
        rpc.s_read_begin();
        dbc.s_read_connectinfo();
        rpc.s_read_int();
        // 0 is success; SRV_ERR_FAILED reads the error, and any other code first reports a fatal
        // protocol error and then does the same.
        switch (dbc.s_read_rc())
        {
          case 0:                         // ok
            break;
          default:                         // Error in protocol
            dbc.s_FatalError(0);
            // falls through to read the error
          case s_Const.SRV_ERR_FAILED:     // Error
            dbc.s_read_error();
            dbc.s_ChkErrors();
            break;
        }
        rpc.s_read_end();
      }
      catch (IOException e)
      {
        dbc.TraceOut("WBlob:flushdata:IOException:" + e);
        // I/O failures are traced and reported through dbc as 08S01.
        dbc.s_AddAndThrowError("08S01");
      }
    }
  }
  //
  // ---------------------------------------------------------------------------
  //

  private void putbyteorUNICODEdata(byte[] b, int n, boolean unicode)
    throws SsaException
  {
    // A piece that would overflow is sent at once together with the buffer instead of being
    // copied: 8000 buffered plus 200 new is 8200, more than 8168, so both go out in one request.
    if (wb_bytesinbuf + n > WBLOB_BUFSIZE)
    {
      flushdata(b, n, unicode);
    }
    else
    {
      if (wb_buffer == null)
      {
        // The buffer is allocated on the first piece that fits.
        wb_buffer = new byte[WBLOB_BUFSIZE];
      }
      System.arraycopy(b, 0, wb_buffer, wb_bytesinbuf, n);
      wb_bytesinbuf += n;
    }
  }

}
