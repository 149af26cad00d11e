/*
 * Holds statement metadata read from the server at prepare time: the SQL text, statement id,
 * cursor name and flags, and the type descriptions of parameters and result columns.
 * read_paramtupletype and read_rowtupletype set the counts and type arrays from the RPC stream,
 * both through read_ttype, and read_rowtupletype also adds table, schema and column names to each
 * column type. s_StmtExecInfo, s_tbuf and xs_Tuples size their value arrays from s_parcount and
 * s_colcount when they are built and create values from getParType and getColType. Both getters
 * take 0-based indexes.
 */
package ssa;

import java.io.IOException;

class s_StmtPrepInfo
{
  // Public info
  //
  String s_sqlstr;
  String s_cursorname;
  int s_stmtid;
  int s_colcount;
  int s_parcount;
  int s_rsettype;
  int s_curflags;                    // bit 1: forward only, bit 2: read only
  //
  // private data
  //
  private boolean s_mustsync;
  private s_AttrType[] paramtupletype;
  private s_AttrType[] rowtupletype;
  //
  // ---------------------------------------------------------------------------
  //

  s_StmtPrepInfo(String cmdSql,
    int stmtId)
  {
    s_sqlstr = cmdSql;
    s_cursorname = null;
    s_stmtid = stmtId;
    s_colcount = 0;
    s_parcount = 0;
    paramtupletype = null;
    rowtupletype = null;
    s_rsettype = 0;
    // Until read_rowtupletype replaces the flags, value 1 makes isForwardOnly true and isReadOnly
    // false.
    s_curflags = 1;
    s_mustsync = false;
  }
  //
  // ---------------------------------------------------------------------------
  //

  String getSqlstr()
  {
    return s_sqlstr;
  }
  //
  // ---------------------------------------------------------------------------
  //

  boolean s_getmustsync()
  {
    return s_mustsync;
  }
  //
  // ---------------------------------------------------------------------------
  //

  void s_setmustsync(boolean s)
  {
    s_mustsync = s;
  }
  //
  // ---------------------------------------------------------------------------
  //

  void s_setcursorname(String s)
  {
    s_cursorname = s;
  }
  //
  // ---------------------------------------------------------------------------
  //

  boolean s_issamecursorname(String str)
  {
    boolean ret = false;
    // A null on either side gives false, so two unset cursor names do not match.
    if ( (str != null) && (s_cursorname != null) && str.equals(s_cursorname) == true)
      ret = true;
    return ret;
  }
  //
  // ---------------------------------------------------------------------------
  //

  boolean isForwardOnly()
  {
    return (s_curflags & 1) != 0;
  }
  //
  // ---------------------------------------------------------------------------
  //

  boolean isReadOnly()
  {
    return (s_curflags & 2) != 0;
  }
  //
  // ---------------------------------------------------------------------------
  //

  int getStmtId()
  {
    return s_stmtid;
  }
  //
  // ---------------------------------------------------------------------------
  //

  s_AttrType getParType(int seq) throws SsaException
  {
    try
    {
      // 0-based, unlike the 1-based getParVal; an index outside the array gives S1093.
      return paramtupletype[seq];
    }
    catch (IndexOutOfBoundsException e)
    {
      throw new SsaException("S1093");
    }
  }
  //
  // ---------------------------------------------------------------------------
  //

  s_AttrType getColType(int seq) throws SsaException
  {
    try
    {
      // 0-based; an index outside the array gives S1002.
      return rowtupletype[seq];
    }
    catch (IndexOutOfBoundsException e)
    {
      throw new SsaException("S1002");
    }
  }
  //
  // ---------------------------------------------------------------------------
  //

  private s_AttrType[] read_ttype(s_Rpc rpc, int nattr)
    throws IOException
  {
    // Each attribute takes eight fields in a fixed order; the type index and the DAX_ZERO2DOTTS
    // flag are read and dropped so that the stream stays in step.
    s_AttrType[] tupletype = new s_AttrType[nattr];
    for (int i = 0; i < nattr; i++)
    {
      rpc.s_read_int();                // DAX_TYPIDX
      int typlen = rpc.s_read_int();   // DAX_TYPLEN
      int dec = rpc.s_read_int();      // DAX_DECPLACES
      int tbuflen = rpc.s_read_long(); // DAX_TBUFLEN
      int ttyplen = rpc.s_read_long(); // DAX_TTYPLEN
      boolean nl = rpc.s_read_bool(); // DAX_ALLOWNEWLINE
      rpc.s_read_bool();               // DAX_ZERO2DOTTS
      String name = rpc.s_read_metastr(); // DAX_COLUMNNAME
      tupletype[i] = new s_AttrType(typlen, dec, tbuflen, ttyplen, nl, name);
    }
    return tupletype;
  }
  //
  // ---------------------------------------------------------------------------
  //

  void read_rowtupletype(s_Rpc rpc) throws IOException
  {
    int i;
    // Column types follow only when this flag is true; otherwise s_colcount stays 0.
    boolean szcoltype = rpc.s_read_bool();
    s_colcount = 0;
    if (szcoltype)
    {
      s_colcount = rpc.s_read_int();  // nattr
      rowtupletype = read_ttype(rpc, s_colcount);
    }
    //
    s_AttrType att = null;
    //
    int natts = rpc.s_read_int();        // DAX_NATTRS
    // The server's cursor flags replace the default of 1 set in the constructor.
    s_rsettype = rpc.s_read_int();
    s_curflags = rpc.s_read_long();
    // Number of table, schema and catalog name triples; the per-column indexes below point into
    // these arrays.
    int nextspace = rpc.s_read_int();
    String[] tabname = null;
    String[] schemaname = null;
    String[] catalogname = null;
    if (nextspace > 0)
    {
      tabname = new String[nextspace];
      schemaname = new String[nextspace];
      catalogname = new String[nextspace];
      for (i = 0; i < nextspace; i++)
      {
        tabname[i] = rpc.s_read_metastr();
        schemaname[i] = rpc.s_read_metastr();
        catalogname[i] = rpc.s_read_metastr();
      }
    }
    // Extended metadata is stored in rowtupletype[i], so each attribute here pairs with the column
    // of the same position.
    for (i = 0; i < natts; i++)
    {
      int qryflags = rpc.s_read_long();
      String colname = rpc.s_read_metastr();
      int schemaindex = rpc.s_read_int();
      int tabindex = rpc.s_read_int();
      att = rowtupletype[i];
      // A negative table index means the column has no source table, so empty names are stored.
      if (tabindex >= 0)
      {
        att.setExtAttrs(
          tabname[tabindex],
          schemaname[tabindex],
          catalogname[tabindex],
          tabname[schemaindex],
          schemaname[schemaindex],
          catalogname[schemaindex],
          colname, qryflags);
      }
      else
	{
        att.setExtAttrs("", "", "", "", "", "", colname, qryflags);
	}
    }
  }
  //
  // ---------------------------------------------------------------------------
  //

  void read_paramtupletype(s_Rpc rpc) throws IOException
  {
    boolean szpartype = rpc.s_read_bool();
    // Reset first so a statement without parameter info reports zero parameters.
    s_parcount = 0;
    if (szpartype)
    {
      s_parcount = rpc.s_read_int(); // nattr
      paramtupletype = read_ttype(rpc, s_parcount);
    }
  }
}
//
// ---------------------------------------------------------------------------
//
