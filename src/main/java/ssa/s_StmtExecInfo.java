/*
 * Holds the state of one execution of a prepared statement: the current parameter values, a queue
 * of saved parameter sets, and a row buffer filled from the server. Parameter arrays are built
 * from the prepared parameter types, sent by writeparams or writeparams_batch, and cleared by
 * resetparams or daxcancel. For results, staretexec resets the buffer with a beginning marker,
 * read_tuples adds rows from the RPC stream, endexec places the buffer position, and s_SqlFetch
 * walks the buffer and asks the statement for more rows when it runs dry. rowtval is the row that
 * getColVal reads, and it is null whenever no data row is current.
 */
package ssa;

import java.io.IOException;
import java.util.Vector;

class s_StmtExecInfo
{
  //
  // ---------------------------------------------------------------------------
  //
  // private data
  //
  //
  private s_tbuf tbuf;                 // Tuple buffer
  /**
   * Shared with tbuf; the parameter and column counts used to size every array here are read from
   * it when the arrays are built.
   */
  private s_StmtPrepInfo prepinfo;     // Reference to public prep info
  /**
   * One value object per parameter, stored 0-based while callers pass 1-based numbers.
   */
  private s_AttrVal[] partval;         // Parameter values
  /**
   * Set by s_SqlFetch to the current row's values, and by read_tuples only while filling a row.
   */
  private s_AttrVal[] rowtval;         // Row values
  /**
   * Queue of earlier partval arrays, oldest first: addParameterSet appends and removeParameterSet
   * takes from the front.
   */
  private Vector s_param_sets_array = null;

  /**
   * Throws on every call with error code -1.
   */
  private static void notImplemented() throws SsaException
  {
    throw new SsaException(-1, "Sorry, feature not implemented yet.");
  }

  //
  // ---------------------------------------------------------------------------
  //
  s_StmtExecInfo(s_StmtPrepInfo x) throws SsaException
  {
	s_param_sets_array = new Vector();
    prepinfo = x;
    tbuf = new s_tbuf(prepinfo);
    // A statement with no parameters gets an empty array, so the loops over s_parcount do nothing.
    partval = new s_AttrVal[prepinfo.s_parcount];
    for (int i = 0; i < prepinfo.s_parcount; i++)
    {
      s_AttrType par = prepinfo.getParType(i);
      partval[i] = s_AttrVal.valueObjectFactory(par);
    }
    // No row is current until a fetch succeeds.
    rowtval = null;
  }
	//
	//-----------------------------------------------------------------------
	//
	void addParameterSet() throws SsaException
	{
		//first, add current params and reset
		s_param_sets_array.add(partval);
		// The queued array is kept as it is and a blank one replaces it, so later parameter
		// setters cannot change the saved set; after two calls the queue holds two arrays and
		// partval is a third, empty one.
		partval = new s_AttrVal[prepinfo.s_parcount]; 
		for (int i = 0; i < prepinfo.s_parcount; i++)
		{
			s_AttrType par = prepinfo.getParType(i);
			partval[i] = s_AttrVal.valueObjectFactory(par);
		}
	}
	//
	//-----------------------------------------------------------------------
	//
	boolean removeParameterSet()
	{
		if (s_param_sets_array.size()>0)
		{
			// Takes the oldest saved set, so sets come back in the order they were added; whatever
			// partval held before is dropped.
			partval = (s_AttrVal[]) s_param_sets_array.remove(0);
			return true;
		}
		// The queue is empty, and partval is left unchanged.
		return false;
	}
	//
	//-----------------------------------------------------------------------
	//
	int numberOfParameterSets()
	{
		return s_param_sets_array.size();
	}
  //
  // ---------------------------------------------------------------------------
  //

  s_AttrVal getColVal(int seq) throws SsaException
  {
    try
    {
      // seq is 1-based, so column 1 is index 0; seq 0 or seq above the row length gives S1002.
      return rowtval[seq - 1];
    }
    catch (IndexOutOfBoundsException e)
    {
      throw new SsaException("S1002");
    }
  }
  //
  // ---------------------------------------------------------------------------
  //

  s_AttrVal getParVal(int seq) throws SsaException
  {
    try
    {
      // Same 1-based mapping as getColVal; an out-of-range parameter number gives S1093.
      return partval[seq - 1];
    }
    catch (IndexOutOfBoundsException e)
    {
      throw new SsaException("S1093");
    }
  }
  //
  // ---------------------------------------------------------------------------
  //

  void writedaxparams(s_Dbc dbc) throws IOException, SsaException
  {
    dbc.getRpc();

    // check if all parameters are set
    for (int i = 0; i < prepinfo.s_parcount; i++)
    {
      // Every parameter is checked before the write loop starts, and an unset one is reported
      // through dbc with 07002.
      if (partval[i].s_has_value == false)
      {
        dbc.s_AddAndThrowError("07002");
      }
    }
    // Each value writes itself keyed by the statement id and its 0-based parameter index.
    for (int i = 0; i < prepinfo.s_parcount; i++)
      partval[i].s_write_daxvalue(prepinfo.s_stmtid, i);
  }
  //
  // ---------------------------------------------------------------------------
  //

  void daxcancel(s_Dbc dbc) throws SsaException
  {
    // Check that connection isn't closed
    dbc.s_Chk();
    // Get RPC socket
    s_Rpc rpc = dbc.getRpc();
    // Synchronize
    synchronized (rpc)
    {
      // Check if we have to do cancel
      boolean has_blob = false;
      // A cancel request goes to the server only when some parameter still has an open blob;
      // otherwise the call only checks the connection.
      for (int i = 0; i < prepinfo.s_parcount; i++)
      {
        if (partval[i].hasOpenBlob())
        {
          has_blob = true;
          break;
        }
      }
      if (has_blob)
      {
        // Parameters are cleared before the request, so they are cleared even if the RPC then
        // fails.
        resetparams();
        try
        {
          // Request and reply run inside the lock on rpc so another user of the connection cannot
          // interleave; the reply fields are read in the fixed order the protocol uses, and the
          // int at the end is read and dropped.
          rpc.s_write_begin(1, s_Const.SRVRPC_SQL_STATEMENT_DAXCANCEL);
          dbc.s_write_connectinfo();
          rpc.s_write_int(prepinfo.s_stmtid);
          rpc.s_write_end();
          rpc.s_read_begin();
          dbc.s_read_connectinfo();
          rpc.s_read_int();
          dbc.s_read_rc();
          rpc.s_read_end();
        }
        catch (IOException e)
        {
          dbc.TraceOut("daxcancel:IOException=" + e);
          // Any I/O failure is traced and turned into SsaException 08S01.
          throw new SsaException("08S01");
        }

      }
    }
  }
  //
  // ---------------------------------------------------------------------------
  //

  void resetparams() throws SsaException
  {
    for (int i = 0; i < prepinfo.s_parcount; i++)
    {
      partval[i].s_clear();
    }
  }
  //
  // ---------------------------------------------------------------------------
  //

  void writeparams(s_Dbc dbc) throws IOException, SsaException
  {
    s_Rpc s_rpc = dbc.getRpc();

    // With parameters the stream gets true, the count, then each value; without them just false.
    if (prepinfo.s_parcount != 0)
    {
      s_rpc.s_write_bool(true);
      s_rpc.s_write_int(prepinfo.s_parcount);
      for (int i = 0; i < prepinfo.s_parcount; i++)
      {
        partval[i].write_value(s_rpc);

      }
    }
    else
      s_rpc.s_write_bool(false);
  }
  //
  // ---------------------------------------------------------------------------
  //

  void writeparams_batch(s_Dbc dbc) throws IOException, SsaException
  {
    s_Rpc s_rpc = dbc.getRpc();

    // Only the values are written, with no flag or count ahead of them.
    for (int i = 0; i < prepinfo.s_parcount; i++)
    {
        partval[i].write_value(s_rpc);

    }
  }
  //
  // ---------------------------------------------------------------------------
  //

  final int read_tuples(s_Dbc dbc, s_Stmt stmt, boolean last)
    throws IOException, SsaException
  {
    s_Rpc s_rpc = dbc.getRpc();
    // The stream is a series of entries, each a true flag, a value count and the values, ended by
    // false and then a status int; the return value counts the entries read.
    boolean tupleswaiting = s_rpc.s_read_bool();
    int ntuples = 0;
    while (tupleswaiting)
    {
      int nof_values = s_rpc.s_read_int();
      // A column count that differs from the prepared one breaks the connection.
      if (nof_values != prepinfo.s_colcount)
      {
        System.out.println("inv colcount read");
        throw new IOException("inv colcount read");
      }
      try
      {
        // With no result columns, entries are counted but nothing is stored.
        if (prepinfo.s_colcount > 0)
        {
          // Forward reads append and backward reads prepend, so the buffer stays in result-set
          // order either way.
          if (last)
            rowtval = tbuf.addlast();
          else
            rowtval = tbuf.addfirst();
          for (int i = 0; i < nof_values; i++)
            rowtval[i].read_value(s_rpc);
        }
      }
      catch (Exception e)
      {
        System.out.println("read_tuples:" + e);
        // Any failure while building or reading a row is rethrown as IOException with the cause
        // attached.
        throw new IOException("read_tuples:" + e, e);
      }
      ntuples++;
      tupleswaiting = s_rpc.s_read_bool();
    }
    int s = s_rpc.s_read_int();
    switch (s)
    {
      case s_Const.SRV_RC_MORE:   // Ok
        break;

      // On end of data, the marker goes on the side being read: EOS at the back when reading
      // forward, BOS at the front when reading backward.
      case s_Const.SRV_RC_END:    // No data found
        if (prepinfo.s_colcount > 0)
        {
          if (last)
            tbuf.addEOSlast();
          else
            tbuf.addBOSfirst();
        }
        break;

      default:
        // Any other status marks the statement as having no current row in the connection's cursor
        // sync, then reads the error from the stream.
        dbc.getSyncCursors().SyncStatement(stmt, false);
        dbc.s_read_error();
        break;
    }
    // No row is left current after reading; a fetch must select one.
    rowtval = null;
    return ntuples;
  }
  //
  // ---------------------------------------------------------------------------
  //

  final void staretexec()
  {
    // After this the buffer holds only the BOS marker at index 0.
    if (prepinfo.s_colcount > 0)
    {
      tbuf.clear();
      tbuf.addBOSfirst();
    }
  }
  //
  // ---------------------------------------------------------------------------
  //

  final void endexec(boolean s)
  {
    if (prepinfo.s_colcount > 0)
    {
      // true puts the position on index 0, the BOS marker after staretexec, so the next forward
      // fetch returns index 1, the first row; false puts it on the last entry.
      tbuf.setpos(s);
    }
  }
  //
  // ---------------------------------------------------------------------------
  //

  final boolean s_SqlFetch(s_Stmt stmt, boolean forward) throws SsaException
  {
    boolean ret = false;
    s_tbuf_obj obj = null;
    rowtval = null;
    // A statement without result columns never has a row to fetch.
    if (prepinfo.s_colcount == 0)
      return ret;
    if (forward == true)
      obj = tbuf.getnext();
    else
      obj = tbuf.getprev();
    // The buffer ran out in this direction, so it is emptied, refilled through the statement, and
    // stepped once more.
    if (obj == null)
    {
      tbuf.clear();
      stmt.s_SqlFetch(forward);
      if (forward == true)
        obj = tbuf.getnext();
      else
        obj = tbuf.getprev();
    }
    // Landing on a BOS or EOS marker means there is no row, so the fetch returns false.
    if ( (obj.BOSOBJ == true) || (obj.EOSOBJ == true))
    {
      rowtval = null;
    }
    else
    {
      rowtval = obj.a;
    }
    ret = (rowtval != null);
    // Every fetch that reaches a buffer reports to the connection whether this statement now sits
    // on a row.
    stmt.getDbc().getSyncCursors().SyncStatement(stmt, ret);
    return ret;
  }

  //
  // ---------------------------------------------------------------------------
  //

  void Sync(s_Rpc rpc, int result) throws IOException
  {
    int n = 0;
    // Sends the statement id and buffer position, then keeps only the entry at that position.
    rpc.s_write_int(prepinfo.s_stmtid);
    rpc.s_write_int(tbuf.getpos());
    tbuf.clear_keepcurrent();
  }

}
