package ssa;

/**
 * Column descriptor: SQL type code, length, scale, nullability and the names that describe where
 * result data came from.
 */
class s_AttrType {

  int    s_ci_sqltype; /* sql datatype (ODBC type codes)        */

  int    s_ci_len;     /* Datenlaenge                           */

  int    s_ci_scale;   /* Anzahl Stellen nach dem Komma bei     */
                       /* decimal. Zeitdifferenz bei Times/Tss  */

  boolean s_ci_nullable;/* true wenn Feld auf null gesetzt werden */
                       /* darf                                  */

  String s_ci_name;    /* Spaltenname                           */

  String s_ci_basename;/* original column name for result data  */
  String s_ci_tabname; /* table name for result data            */
  String s_ci_tabschema;/* table schema for result data         */
  String s_ci_tabcatalog;/* table catalog for result data       */
  String s_ci_logical_tabname;/* logical table name for result data */
  String s_ci_logical_tabschema;/* logical table schema for result data */
  String s_ci_logical_tabcatalog;/* table catalog for result data */

  /**
   * Internal type enumeration; only set here and not read by any code in this class.
   */
  private int s_ci_type;    /* Typenumeration intern                 */
  private int s_ci_flags;   /* Flags                                 */

  s_AttrType( int type, int sqltype,
             int len, int scale, boolean nullable, String name ) {

    // Table and logical names start as empty strings, not null, until setExtAttrs supplies them;
    // basename starts equal to name.
    s_ci_type     = type;
    s_ci_sqltype  = sqltype;
    s_ci_len      = len;
    s_ci_scale    = scale;
    s_ci_nullable = nullable;
    s_ci_name     = name;
    s_ci_basename = name;
    s_ci_flags    = 0;
    s_ci_tabname  = "";
    s_ci_tabschema= "";
    s_ci_tabcatalog= "";
    s_ci_logical_tabname= "";
    s_ci_logical_tabschema= "";
    s_ci_logical_tabcatalog= "";
  }
  /**
   * Replaces all table names; a null basename falls back to the column name. Flags are OR-ed in,
   * so repeated calls only add bits and never clear any.
   */
  void setExtAttrs(String tabname, String tabschema, String tabcatalog,
                String logical_tabname,
                String logical_tabschema,
                String logical_tabcatalog,
                String basename, int flags)
  {
    s_ci_tabname  = tabname;
    s_ci_tabschema= tabschema;
    s_ci_tabcatalog= tabcatalog;
    s_ci_logical_tabname= logical_tabname;
    s_ci_logical_tabschema= logical_tabschema;
    s_ci_logical_tabcatalog= logical_tabcatalog;
    if (basename == null)
      s_ci_basename = s_ci_name;
    else
      s_ci_basename = basename;
    s_ci_flags |= flags;
  }

  /**
   * True only when every bit of flag is set; a flag of 0 is always true.
   */
  boolean s_chkattrflag (int flag) {

    if ((s_ci_flags & flag) == flag)
        return true;
    else
        return false;
  } /* s_chkattrflag */

  int
  getScale() {
      // Type 11 reports a fixed scale of 9 whatever s_ci_scale holds; every other type returns the
      // stored scale.
      switch (s_ci_sqltype) {
      case 11:
          return 9;
      default:
          return s_ci_scale;
      }
  }

  int
  getPrecision() {
      // Fixed-width types return a constant digit count; character and binary types, and unknown
      // codes, return the stored length.
      switch (s_ci_sqltype) {
      case -5:
          return 19;
      case -7:
          return 1;
      case 5:
          return 5;
      case 4:
          return 10;
      case -6:
          return 3;
      case -10:
      case -9:
      case -8:
      case -4:
      case -3:
      case -2:
      case -1:
      case 1:
      case 2:
      case 3:
      case 12:
          return s_ci_len;
      case 9:
          return 10;
      case 10:
          return 8;
      case 11:
          return 29;
      case 6:
          return 15;
      case 7:
          return 7;
      case 8:
          return 15;
      default:
          return s_ci_len;
      }
  }

} /* class s_AttrType */
