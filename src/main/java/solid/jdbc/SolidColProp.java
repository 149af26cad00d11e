/*
 * Column metadata is set in two steps: the seven-argument constructor fills the core attributes
 * and empty table strings, then setExtAttrs adds table details and flags.
 */
package solid.jdbc;

/*
* SolidColProp holds the column properties: column's type, SQL type, length,
* scale, nullable, precision and name, plus table name, schema, catalog,
* base name and flags.
*/

class SolidColProp 
{
    int s_ci_type;
    int s_ci_sqltype;
    int s_ci_len;
    int s_ci_scale;
    boolean s_ci_nullable;
    int s_ci_precision;
    String s_ci_name;
    String s_ci_basename;
    String s_ci_tabname;
    String s_ci_tabschema;
    String s_ci_tabcatalog;
    int s_ci_flags;

    /**
     * Every field keeps its Java default here: strings are null rather than the empty table
     * strings the other constructor sets.
     */
    SolidColProp()
	{
    }

    SolidColProp(int type, int sqltype, int length, int scale,
                 boolean nullable, int precision, String name)
	{
        s_ci_type 		= type;
        s_ci_sqltype    = sqltype;
        s_ci_len        = length;
        s_ci_scale      = scale;
        s_ci_nullable	= nullable;
        s_ci_precision   = precision;
        s_ci_name       = name;
        s_ci_basename   = name;
	s_ci_flags 		= 0;
	s_ci_tabname  		= "";
        s_ci_tabschema 	= "";
        s_ci_tabcatalog 	= "";
    }

    void setExtAttrs(String tabname, String tabschema,
		                 String tabcatalog, String basename,
		                 int flags)
	{
	s_ci_tabname		= tabname;
        s_ci_tabschema 	= tabschema;
        s_ci_tabcatalog 	= tabcatalog;
        // A null base name falls back to the column name the constructor stored.
        if (basename == null)
            s_ci_basename 	= s_ci_name;
	else
	    s_ci_basename 	= basename;

        // Flags accumulate by OR, so repeated calls can add bits but never clear them.
        s_ci_flags 		|= flags;
    }
}
