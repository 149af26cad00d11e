package solid.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * OUT parameters are read from s_resultset by ordinal position; the register calls keep no state.
 */
public class SolidCallableStatement extends SolidPreparedStatement implements CallableStatement 
{

	public SolidCallableStatement(SolidConnection s_con, String s_query, int resultSetType, int resultSetConcurrency)
	throws SQLException 
	{
		super(s_con, s_query, resultSetType, resultSetConcurrency);
	}

	/**
	* Retrieves whether the last OUT parameter read had the value of SQL NULL.
	*/
	public boolean wasNull() throws SQLException 
	{
		// With no result set the last value is reported as not null.
		if(s_resultset != null) 
		{
			return s_resultset.wasNull();
		}
		return false;
	}

	/**
	*  Registering an OUT parameter to a JDBC type; does nothing.
	*/
	public void registerOutParameter(int parameterIndex, int sqlType)throws SQLException
	{
	}

	/**
	*  Registering an OUT parameter to a JDBC type with a scale; does nothing.
	*/
	public void registerOutParameter(int parameterIndex, int sqlType, int scale)throws SQLException
	{
	}

	/**
	* Registering an OUT parameter to a JDBC type with a type name; does nothing.
	*/
	public void registerOutParameter(int parameterIndex, int sqlType, String typename)throws SQLException
	{
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a String.
	*/
	public String getString(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getString(parameterIndex);
		}
		// Without a result set an empty string is returned instead of null, unlike the object
		// getters below.
		return "";
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a boolean.
	*/
	public boolean getBoolean(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getBoolean(parameterIndex);
		}
		return false;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a byte.
	*/
	public byte getByte(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getByte(parameterIndex);
		}
		// Numeric getters fall back to zero when there is no result set, which cannot be told
		// apart from a real zero.
		return 0;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a short.
	*/
	public short getShort(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getShort(parameterIndex);
		}
		return 0;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as an int.
	*/
	public int getInt(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getInt(parameterIndex);
		}
		return 0;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a long.
	*/
	public long getLong(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getLong(parameterIndex);
		}
		return 0l;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a float.
	*/
	public float getFloat(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getFloat(parameterIndex);
		}
		return 0.0f;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a double.
	*/
	public double getDouble(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getDouble(parameterIndex);
		}
		return 0.0;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a java.math.BigDecimal object.
	*/
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getBigDecimal(parameterIndex,scale);
		}
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as an array of byte.
	*/
	public byte[] getBytes(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getBytes(parameterIndex);
		}
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a java.sql.Date.
	*/
	public Date getDate(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getDate(parameterIndex);
		}
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a java.sql.Time.
	*/
	public Time getTime(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getTime(parameterIndex);
		}
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a java.sql.Timestamp.
	*/
	public Timestamp getTimestamp(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getTimestamp(parameterIndex);
		}
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as an Object.
	*/
	public Object getObject(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getObject(parameterIndex);
		}
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a java.math.BigDecimal with full precision.
	*/
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getBigDecimal(parameterIndex);
		}
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as an Object in the Java programming language.
	*/
	public Object getObject(int parameterIndex, Map map) throws SQLException
	{
		// Always returns null; the type map is not consulted.
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a REF(<structured-type>) column.
	*/    
	public Ref getRef(int parameterIndex) throws SQLException
	{
		// Always returns null, whether or not a result set exists.
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a BLOB value.
	*/	
	public Blob getBlob(int parameterIndex) throws SQLException
	{
		// Always returns null, even when s_resultset is set.
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a CLOB value.
	*/	
	public Clob getClob(int parameterIndex) throws SQLException
	{
		// Always returns null, even when s_resultset is set.
		return null;	
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as an ARRAY value.
	*/	
	public Array getArray(int parameterIndex) throws SQLException
	{
		// Always returns null, even when s_resultset is set.
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a java.sql.Date.
	*/
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException
	{
		// The calendar is passed through to the result set; null comes back when none exists.
		if(s_resultset != null) 
		{
			return s_resultset.getDate(parameterIndex,cal);
		}
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a java.sql.Time.
	*/
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getTime(parameterIndex,cal);
		}
		return null;
	}

	/**
	* Retrieves the value of the OUT parameter specified by ordinal position 
	* parameterIndex as a java.sql.Timestamp.
	*/
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException
	{
		if(s_resultset != null) 
		{
			return s_resultset.getTimestamp(parameterIndex,cal);
		}
		return null;
	}

    // JDBC 4 methods that this driver does not support

    public Array getArray(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public BigDecimal getBigDecimal(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Blob getBlob(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean getBoolean(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public byte getByte(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public byte[] getBytes(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Reader getCharacterStream(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Reader getCharacterStream(int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Clob getClob(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Date getDate(String arg1, Calendar arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Date getDate(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public double getDouble(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public float getFloat(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getInt(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public long getLong(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Reader getNCharacterStream(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Reader getNCharacterStream(int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public NClob getNClob(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public NClob getNClob(int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public String getNString(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public String getNString(int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T getObject(String arg1, Class<T> arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Object getObject(String arg1, Map<String, Class<?>> arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Object getObject(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T getObject(int arg1, Class<T> arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Ref getRef(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public RowId getRowId(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public RowId getRowId(int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public SQLXML getSQLXML(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public SQLXML getSQLXML(int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public short getShort(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public String getString(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Time getTime(String arg1, Calendar arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Time getTime(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Timestamp getTimestamp(String arg1, Calendar arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Timestamp getTimestamp(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public URL getURL(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public URL getURL(int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void registerOutParameter(String arg1, int arg2, String arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void registerOutParameter(String arg1, int arg2, int arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void registerOutParameter(String arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setAsciiStream(String arg1, InputStream arg2, int arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setAsciiStream(String arg1, InputStream arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setAsciiStream(String arg1, InputStream arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBigDecimal(String arg1, BigDecimal arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBinaryStream(String arg1, InputStream arg2, int arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBinaryStream(String arg1, InputStream arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBinaryStream(String arg1, InputStream arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBlob(String arg1, InputStream arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBlob(String arg1, InputStream arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBlob(String arg1, Blob arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBoolean(String arg1, boolean arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setByte(String arg1, byte arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBytes(String arg1, byte[] arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setCharacterStream(String arg1, Reader arg2, int arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setCharacterStream(String arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setCharacterStream(String arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setClob(String arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setClob(String arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setClob(String arg1, Clob arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setDate(String arg1, Date arg2, Calendar arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setDate(String arg1, Date arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setDouble(String arg1, double arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setFloat(String arg1, float arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setInt(String arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setLong(String arg1, long arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNCharacterStream(String arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNCharacterStream(String arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNClob(String arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNClob(String arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNClob(String arg1, NClob arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNString(String arg1, String arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNull(String arg1, int arg2, String arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNull(String arg1, int arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setObject(String arg1, Object arg2, int arg3, int arg4) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setObject(String arg1, Object arg2, int arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setObject(String arg1, Object arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setRowId(String arg1, RowId arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setSQLXML(String arg1, SQLXML arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setShort(String arg1, short arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setString(String arg1, String arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setTime(String arg1, Time arg2, Calendar arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setTime(String arg1, Time arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setTimestamp(String arg1, Timestamp arg2, Calendar arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setTimestamp(String arg1, Timestamp arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setURL(String arg1, URL arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
