/*
 * Implements JDBC ResultSetMetaData for a SolidResultSet by asking the statement's ssa handler
 * about each column. Each method that reports on columns first calls s_Chk, which throws once the
 * result set or connection is closed. Two lookup paths exist. sPropList builds a SolidColProp for
 * the 1-based column through the statement's s_createColProp, and the type, length, precision,
 * scale, name and nullability answers come from it. The other methods fetch the handler's property
 * list with column - 1 and read one numeric property id. Type-based answers switch on the server
 * type codes, whose names getColumnTypeName lists.
 */
package solid.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

import ssa.SsaException;

public class SolidResultSetMetaData implements ResultSetMetaData
{
    /**
     * Local copies of the nullability codes. isNullable returns only columnNullable or
     * columnNoNulls, never columnNullableUnknown.
     */
    int columnNoNulls=0;
    int columnNullable=1;
    int columnNullableUnknown=2;

    private SolidConnection s_connection_;
    private SolidResultSet s_resultset;
    private ssa.SSA_STMT stmtHandler_;
    /**
     * Holds the property list from the most recent handler lookup. Each method fetches it again,
     * so it carries nothing between calls.
     */
    private ssa.SSA_PROP  s_colproplist_;
    private SolidStatement s_statement_;
    private int s_column_ = -1;
    private SolidColProp s_colprops_=null;

    
    public SolidResultSetMetaData(SolidResultSet resultSet,SolidStatement statement)
    {
       s_resultset = resultSet;
       this.s_statement_ = statement;
       s_connection_   = this.s_statement_.s_connection;
       stmtHandler_ = this.s_statement_.s_stmtHandler;
    }

    /**
     * Builds a fresh SolidColProp for the 1-based column on every call and records which column it
     * describes. The caller reads s_colprops_ immediately afterwards.
     */
    private void sPropList(int column) throws SQLException
    {
      s_colprops_ = s_statement_.s_createColProp(column);
      s_column_=column;
    }

    void s_Chk() throws SQLException
    {
        if ( s_resultset.isClosed() || s_connection_.isClosed() )
            throw new SQLException("ResultSet is  Closed");
    }

    public int getColumnCount() throws SQLException
    {
     s_Chk();
     // The count comes from the result set's own s_rs_colcount, not from the handler.
     return s_resultset.s_rs_colcount;
    }

    public boolean isAutoIncrement(int column) throws SQLException
    {
        s_Chk();
        try
        {
            // The handler's property lists are 0-based, so column 1 reads list 0. An SsaException
            // goes to s_AddAndThrowError with its message, SQLSTATE and code.
            s_colproplist_ = stmtHandler_.GetColPropertyList(column-1);
            return s_colproplist_.GetBooleanProperty(376,0);
        }
        catch(ssa.SsaException e)
        {
            s_connection_.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
        }
        return false;
    }

    /* Column type codes below are the server's SQL type codes. */
    public boolean isCaseSensitive(int column) throws SQLException
    {
        s_Chk();
        sPropList(column);
        // The listed codes are the numeric and date/time types named in getColumnTypeName:
        // TINYINT, BIGINT, SMALLINT, INTEGER, NUMERIC, DECIMAL, FLOAT, REAL, DOUBLE, DATE, TIME
        // and TIMESTAMP. Character, binary and unlisted codes count as case sensitive.
        switch(s_colprops_.s_ci_sqltype)
        {
            case(-6):
            case(-5):
            case(5):
            case(4):
            case(2):
            case(3):
            case(6):
            case(7):
            case(8):
            case(9):
            case(10):
            case(11):
                return false;
        }
    
        return true;
    }

    public boolean isSearchable(int column) throws SQLException
    {
        s_Chk();
        try
        {
            s_colproplist_ = stmtHandler_.GetColPropertyList(column-1);
            // True unless both property 10002 and property 10003 are set. For example, 10002 set
            // and 10003 clear gives true.
            return !s_colproplist_.GetBooleanProperty(10002,0) || !s_colproplist_.GetBooleanProperty(10003,0);
        }
        catch(ssa.SsaException e)
        {
            s_connection_.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
        }

        return false;
    }

    public boolean isCurrency(int column) throws SQLException
    {
        s_Chk();
        sPropList(column);
        // Only NUMERIC and DECIMAL columns are reported as currency.
        switch(s_colprops_.s_ci_sqltype)
        {
            case(2):
            case(3):
                return true;
        }
    
        return false;
    }

    public int isNullable(int column) throws SQLException
    {
        s_Chk();
        sPropList(column);
        if ( s_colprops_.s_ci_nullable )
            return columnNullable;
        else
            return columnNoNulls;
    }

    public boolean isSigned(int column) throws SQLException
    {
        s_Chk();
        sPropList(column);
        // The numeric types from TINYINT through DOUBLE are signed; date/time, character, binary
        // and unlisted types are not.
        switch(s_colprops_.s_ci_sqltype)
        {
            case(-6):
            case(-5):
            case(5):
            case(4):
            case(2):
            case(3):
            case(6):
            case(7):
            case(8):
                return true;
        }
    
        return false;
    }

    public int getColumnDisplaySize(int column) throws SQLException
    {
        s_Chk();
        sPropList(column);
        // Integer and exact numeric types report their stored length. REAL reports 13, FLOAT and
        // DOUBLE 22, DATE 10, TIME 8 and TIMESTAMP 29, and unlisted types fall back to s_ci_len.
        switch(s_colprops_.s_ci_sqltype)
        {
            case(-5):
            case(5):
            case(4):
            case(-6):
               return s_colprops_.s_ci_len;

            case(2):
            case(3):
                return s_colprops_.s_ci_len;
         
            case(7):
               return  13;
         
            case(10):
               return 8;
         
            case(9):
               return 10;
         
            case(11):
               return 29;
        
            case(6):
            case(8): 
                return 22;
            case(-2):
            case(-3):
            case(-4):
                int length = s_colprops_.s_ci_len;

                // Binary lengths of 1024*1024*1024 - 1 = 1073741823 or more are reported as
                // Integer.MAX_VALUE, while a length of 255 stays 255.
                if(s_colprops_.s_ci_len >= 1024*1024*1024 -1) {
                    length = Integer.MAX_VALUE;
                }
                return length;

           default:
           {
               return s_colprops_.s_ci_len;
           }
        }
    }

    /**
     * Label and name both return s_ci_name, so the two always match.
     */
    public String getColumnLabel(int column) throws SQLException
    {
        s_Chk();
        sPropList(column);
        return s_colprops_.s_ci_name;
    }

    public String getColumnName(int column) throws SQLException
    {
        s_Chk();
        sPropList(column);
        return s_colprops_.s_ci_name;
    }

    public String getSchemaName(int column) throws SQLException
    {
        s_Chk();
        try
        {
            s_colproplist_ = stmtHandler_.GetColPropertyList(column-1);
            return s_colproplist_.GetStringProperty(372,0);
        }
        catch(ssa.SsaException e)
        {
            s_connection_.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
        }
        return null;
   
    }

    public int getPrecision(int column) throws SQLException
    {
        s_Chk();
        sPropList(column);
        return s_colprops_.s_ci_precision;
    }

    public int getScale(int column) throws SQLException
    {
        s_Chk();
        sPropList(column);
        return s_colprops_.s_ci_scale;
    }

    public String getTableName(int column) throws SQLException
    {
        s_Chk();
        try
        {
            s_colproplist_=stmtHandler_.GetColPropertyList(column - 1);
            return s_colproplist_.GetStringProperty(370, 0);
        }
        catch(ssa.SsaException e)
        {
            s_connection_.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
        }

        return null;
    }


    public String getCatalogName(int column) throws SQLException
    {
        s_Chk();
        try
        {
            s_colproplist_ = stmtHandler_.GetColPropertyList(column-1);
            return s_colproplist_.GetStringProperty(374, 0);
        }
        catch(ssa.SsaException e)
        {
            s_connection_.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
        }    
        return null;
    }

    public int getColumnType(int column) throws SQLException
    {
        s_Chk();
        sPropList(column);
        // The server code is mapped to a java.sql.Types value by SolidConst.solidType2JdbcType,
        // unlike the switches in this class, which compare the raw code.
        return SolidConst.solidType2JdbcType(s_colprops_.s_ci_sqltype);
    }

    public String getColumnTypeName(int column) throws SQLException
    {
        s_Chk();
        sPropList(column);
        // Codes without a case give UNKNOWN.
        switch(s_colprops_.s_ci_sqltype)
        {
            case(-7):
                return "BIT";
            case(-5):
                return "BIGINT";
            case(5):
                return "SMALLINT";
            case(-6):
                return "TINYINT";
            case(4):
                return "INTEGER";
            case(1):
                return "CHAR";
            case(12):
                return "VARCHAR";
            case(-1):
                return "LONG VARCHAR";
            case(2):
                return "NUMERIC";
            case(3):
                return "DECIMAL";
            case(6):
                return "FLOAT";
            case(8):
                return "DOUBLE";
            case(7):
                return "REAL";
            case(-3):
                return "VARBINARY";  
            case(-2):
               return "BINARY";
            case(-4):
                return "LONG VARBINARY";
            case(9):
                return "DATE";
            case(10):
                return "TIME";
            case(11):
                return "TIMESTAMP";
            case(-8):
                return "WCHAR";
            case(-9):
                return "WVARCHAR";
            case(-10):
                return "LONG WVARCHAR";
        }
        return "UNKNOWN";
    }

    public boolean isReadOnly(int column) throws SQLException
    {
        s_Chk();
        try
        {
            s_colproplist_ = stmtHandler_.GetColPropertyList(column-1);
            return s_colproplist_.GetBooleanProperty(10000,0);
        }
        catch(ssa.SsaException e)
        {
            s_connection_.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
        }
        return false;
    
    }

    public boolean isWritable(int column) throws SQLException
    {
        s_Chk();
        // Derived as the negation of isReadOnly, so it follows property 10000, not the property
        // 10001 read by isDefinitelyWritable.
        return !(isReadOnly(column));
    }

    public boolean isDefinitelyWritable(int column) throws SQLException
    {
        s_Chk();
        try
        {
            s_colproplist_ = stmtHandler_.GetColPropertyList(column-1);
            return s_colproplist_.GetBooleanProperty(10001,0);
        }
        catch(SsaException e)
        {
            s_connection_.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
        }
        return false;
    }

    public String getColumnClassName(int column) throws SQLException
    {
        s_Chk();
      sPropList(column);
      // TINYINT, SMALLINT and INTEGER map to Integer. Codes without a case, BIGINT and the
      // character types among them, report java.lang.String.
      switch(s_colprops_.s_ci_sqltype)
      {
         case	4:
         case	5:
         case	-6:
            return "java.lang.Integer";

         case	6:
         case	8:
            return "java.lang.Double";

         case	7:
            return "java.lang.Float";

         case	2:
         case	3:
            return "java.math.BigDecimal";  

         case	-2:
         case	-3:
         case	-4:

            // Binary types come back from getObject as byte arrays.
            return("[B");

         case	9:
            return "java.sql.Date";

         case	10:
            return "java.sql.Time";

         case	11:
            return "java.sql.Timestamp";  
      }
      return "java.lang.String";
   }

    // JDBC 4 methods that this driver does not support

    public boolean isWrapperFor(Class<?> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
