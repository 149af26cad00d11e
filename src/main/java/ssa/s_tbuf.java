/*
 * Keeps fetched rows of a result set in a list, with marker entries for beginning of set and end
 * of set, and a position that getnext and getprev move. addfirst and addlast put a new row at
 * either end and return its empty value array for the caller to fill, while addBOSfirst and
 * addEOSlast add markers. When ispos is false the next move starts at an end of the list; after
 * running off an end pos holds -1 or rowsinbuf. rowsinbuf counts markers as well as rows and
 * follows the list size.
 */
package ssa;

import java.util.Vector;

final class s_tbuf
{

  //
  // ---------------------------------------------------------------------------
  //
  // Constants
  //

  private static final int POS_UNKNOWN = -1;
  //
  // BOS and EOS markers
  //

  static final String BOS = "BOS";           // Beginning-Of-Set
  static final String EOS = "EOS";          // End-Of-Set
  //
  // private data
  //
  //
  private s_StmtPrepInfo prepinfo;         // Static prepare info
  private boolean ispos;                   // Position established ?
  /**
   * -1 or an index into list, or rowsinbuf after moving past the end.
   */
  private int pos;                         // Current position
  private int rowsinbuf;                   // #rows in buf
  Vector list;            // Elements (rows)
  //
  //
  // ---------------------------------------------------------------------------
  //

  s_tbuf(s_StmtPrepInfo x)
  {
    prepinfo = x;
    ispos = false;
    pos = POS_UNKNOWN;
    list = new Vector();
    rowsinbuf = 0;
  }
  //
  // ---------------------------------------------------------------------------
  //

  s_AttrVal[] addfirst() throws SsaException
  {
    int ncols = prepinfo.s_colcount;
    s_AttrVal[] a = new s_AttrVal[ncols];
    s_tbuf_obj obj = new s_tbuf_obj();
    obj.a = a;
    obj.BOSOBJ = false;
    obj.EOSOBJ = false;
    for (int i = 0; i < ncols; i++)
    {
      s_AttrType t = prepinfo.getColType(i);
      a[i] = s_AttrVal.valueObjectFactory(t);
    }
    // Existing entries move up one place; pos is not changed here.
    list.insertElementAt(obj, 0);
    rowsinbuf++;
    return a;
  }
  //
  // ---------------------------------------------------------------------------
  //

  s_AttrVal[] addlast() throws SsaException
  {
    int ncols = prepinfo.s_colcount;
    s_AttrVal[] a = new s_AttrVal[ncols];
    s_tbuf_obj obj = new s_tbuf_obj();
    obj.a = a;
    obj.BOSOBJ = false;
    obj.EOSOBJ = false;
    for (int i = 0; i < ncols; i++)
    {
      s_AttrType t = prepinfo.getColType(i);
      a[i] = s_AttrVal.valueObjectFactory(t);
    }
    list.addElement(obj);
    rowsinbuf++;
    return a;
  }
  //
  // ---------------------------------------------------------------------------
  //

  void addBOSfirst()
  {
    s_tbuf_obj obj = new s_tbuf_obj();
    obj.a = null;
    obj.BOSOBJ = true;
    obj.EOSOBJ = false;
    list.insertElementAt(obj, 0);
    rowsinbuf++;
  }
  //
  // ---------------------------------------------------------------------------
  //

  void addEOSlast()
  {
    s_tbuf_obj obj = new s_tbuf_obj();
    obj.a = null;
    obj.BOSOBJ = false;
    obj.EOSOBJ = true;
    list.addElement(obj);
    rowsinbuf++;
  }
  //
  // ---------------------------------------------------------------------------
  //

  s_tbuf_obj getnext()
  {
    // First call returns index 0; at the last index the position moves past the end and null is
    // returned. With 3 entries: 0, 1, 2, then null with pos 3, and null again on later calls.
    if (rowsinbuf == 0)
      return null;
    if (ispos == false)
    {
      ispos = true;
      pos = 0;
    }
    else
    {
      if (pos >= (rowsinbuf - 1))
      {
        pos = rowsinbuf;
        return null;
      }
      else
        pos++;
    }
    s_tbuf_obj obj = (s_tbuf_obj) list.elementAt(pos);
    return obj;
  }
  //
  // ---------------------------------------------------------------------------
  //

  s_tbuf_obj getprev()
  {
    // First call returns the last index; stepping below 0 sets pos to -1 and returns null.
    if (rowsinbuf == 0)
      return null;
    if (ispos == false)
    {
      ispos = true;
      pos = rowsinbuf - 1;
    }
    else
    {
      if (pos <= 0)
      {
        pos = POS_UNKNOWN;
        return null;
      }
      else
        pos--;
    }
    s_tbuf_obj obj = (s_tbuf_obj) list.elementAt(pos);
    return obj;
  }
  //
  // ---------------------------------------------------------------------------
  //

  void clear()
  {
    // A new list replaces the old one, and the next move starts again at an end.
    list = new Vector();
    rowsinbuf = 0;
    pos = POS_UNKNOWN;
    ispos = false;
  }
  //
  // ---------------------------------------------------------------------------
  //

  void clear_keepcurrent()
  {
    // Keeps only the entry at pos, which becomes index 0; pos must be a valid index here.
    s_tbuf_obj obj = (s_tbuf_obj) list.elementAt(pos);
    list = new Vector();
    list.addElement(obj);
    rowsinbuf = 1;
    ispos = true;
    pos = 0;
  }
  //
  // ---------------------------------------------------------------------------
  //

  void setpos(boolean s)
  {
    // Fixes the position without moving, so the next getnext or getprev steps from this entry.
    ispos = true;
    if (s == true)
      pos = 0;
    else
      pos = rowsinbuf - 1;
  }
  //
  // ---------------------------------------------------------------------------
  //

  int getpos()
  {
    // May be -1 or rowsinbuf after running off an end.
    return pos;
  }
}
