/*
 * Buffers rows using two indexes: pos_fetch is the current tuple and pos_read the last buffered
 * one, and isforward reverses which way the moves step. getRow creates a row of values typed from
 * the prepared columns, puts it at either end and returns it, but does not change pos_read.
 * getNextRow and getPrevRow step pos_fetch and return null when it leaves the range 0..pos_read.
 * state is set to READ_MORE here and is not read within this class.
 */
package ssa;

import java.util.Vector;

final class xs_Tuples
{
  //
  // ---------------------------------------------------------------------------
  //
  // constants
  //

  final static int EOS = 1;
  final static int READ_MORE = 2;
  //
  // private data
  //
  //
  private s_StmtPrepInfo prepinfo;         // Static statement info
  //
  // public data
  //
  //
  boolean isforward;                       // Direction
  int state;                               // State
  int ncols;                               // #columns per tuple
  int pos_fetch;                           // Current position
  int pos_read;                            // Last buffered tuple
  Vector rows;            // -- Buffered tuples
  //
  // ---------------------------------------------------------------------------
  // constructor
  // ---------------------------------------------------------------------------
  //

  xs_Tuples(s_StmtPrepInfo prepinfo, int sz)
  {
    // Initial capacity is at least 10: a size of 4 becomes 10.
    if (sz < 10)
      sz = 10;
    isforward = true;
    this.prepinfo = prepinfo;
    // The column count is read once, when the buffer is built.
    ncols = prepinfo.s_colcount;
    state = READ_MORE;
    pos_fetch = -1;
    pos_read = -1;
    rows = new Vector(sz);
  }
  //
  // ---------------------------------------------------------------------------
  //

  final void clear()
  {
    rows.clear();
    state = READ_MORE;
    pos_fetch = -1;
    pos_read = -1;
  }
  //
  // ---------------------------------------------------------------------------
  //

  final s_AttrVal[] getRow(boolean addlast)
    throws SsaException
  {
    s_AttrVal[] colvals = new s_AttrVal[ncols];
    for (int i = 0; i < ncols; i++)
    {
      s_AttrType t = prepinfo.getColType(i);
      colvals[i] = s_AttrVal.valueObjectFactory(t);
    }
    if (addlast)
      rows.addElement(colvals);
    else
      rows.insertElementAt(colvals, 0);
    return colvals;
  }
  //
  // ---------------------------------------------------------------------------
  //

  final s_AttrVal[] getNextRow()
  {
    if (isforward)
      pos_fetch++;
    else
      pos_fetch--;
    // The step stays in place even when null is returned: with pos_read 2, moving from 2 to 3
    // returns null and leaves pos_fetch at 3.
    if (pos_fetch > pos_read)
      return null;
    if (pos_fetch < 0)
      return null;
    s_AttrVal[] colvals = (s_AttrVal[]) rows.elementAt(pos_fetch);
    return colvals;
  }
  //
  // ---------------------------------------------------------------------------
  //

  final s_AttrVal[] getPrevRow()
  {
    // Steps opposite to getNextRow, so when isforward is false this increments.
    if (isforward)
      pos_fetch--;
    else
      pos_fetch++;
    if (pos_fetch > pos_read)
      return null;
    if (pos_fetch < 0)
      return null;
    s_AttrVal[] colvals = (s_AttrVal[]) rows.elementAt(pos_fetch);
    return colvals;
  }
}
//
// ---------------------------------------------------------------------------
//
