package ssa;

/**
 * A buffer element: either a row, or a marker with a null row.
 */
final class s_tbuf_obj
{
  s_AttrVal[] a;                // Row values
  boolean BOSOBJ, EOSOBJ;       // Beginning-Of-Set, End-Of-Set markers
}
