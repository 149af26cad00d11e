/*
 * Implements a JDBC PreparedStatement on top of the ssa statement handler inherited from
 * SolidStatement. The constructor prepares the SQL once, and the setters hand each value to the
 * per-parameter object returned by dTypeMap. s_exec binds the SolidTA objects of either the oldest
 * queued batch set or s_parameter_objects, then executes. Handler calls run inside blocks
 * synchronized on the connection's s_mutex. executeQuery, executeUpdate and execute all go through
 * s_exec and read the s_resultset and stmt_rowcount it leaves behind. addBatch queues the current
 * parameter array in sql_array, and executeBatch replays that queue one set at a time or, when the
 * handler reports supp_exec_batch, in one Execute_batch call.
 */
package solid.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

import ssa.SSA_PROP;

public class SolidPreparedStatement extends SolidStatement implements PreparedStatement
{
    public SolidPreparedStatement(SolidConnection connection, String statement,
                                  int resultSetType,
                                  int resultSetConcurrency) throws SQLException
    {
        super(connection,resultSetType,resultSetConcurrency);
        s_prepareStmt(statement);
        // The parameter count is read only after Prepare, because it describes the prepared
        // statement; s_exec reads it again before each execution.
        param_count_ = s_stmtHandler.getParameterCount();
    }


    /**
     * Prepares the SQL text on the handler while holding the connection mutex. A null text is
     * rejected with error D1095 before the handler is touched. An SsaException is passed to
     * s_AddAndThrowError with its message, SQLSTATE and code.
     */
    final void s_prepareStmt(String statement) throws SQLException
    {
        if ( statement == null )
            s_connection.s_AddAndThrowError("D1095");
        try
        {
            synchronized(s_connection.s_mutex)
            {
                s_stmtHandler.Prepare(statement);
            }
        }
        catch(ssa.SsaException e)
        {
            s_connection.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
        }
    }

    /**
     * Shared execution step for every execute method: it checks the statement with s_Chk, binds
     * the parameters, then either runs the statement or, in batch mode with handler support, only
     * queues the bound set on the handler. Queued batch sets take priority over
     * s_parameter_objects, so during executeBatch each call binds the next set added by addBatch.
     */
    final void s_exec() throws SQLException
    {
        s_Chk();
        SolidTA ta[]=null;
        try
        {
            synchronized(s_connection.s_mutex)
            {
                 param_count_ = s_stmtHandler.getParameterCount();
                 if ( sql_array.size() > 0)
                 {
                    // The queued set is removed as it is used, also when it holds no parameters,
                    // so each executeUpdate call made by executeBatch advances through the batch by
                    // one entry.
                    ta = (SolidTA [])sql_array.remove(0);
                    for ( int i = 0; i < param_count_; i++)
						{
							if ( ta[i] != null )
								ta[i].setParameterData();
						}
                 }
                 else if ( param_count_ > 0 && s_parameter_objects != null )
                 {
						ta = s_parameter_objects; 
                    for ( int i = 0; i < param_count_; i++)
						  {
							if ( ta[i] != null )
								ta[i].setParameterData();
						  }
                 }
                
                 /* add to list if supports rpc */
                 if ( s_stmtHandler.supp_exec_batch() && is_batch_update ) 
                 {
                     s_stmtHandler.addParameterSet();
                     return;
                 }
                 else    
                 {
                     s_stmtHandler.Execute();
                 }
            }
            // The previous result set is dropped before the new properties are read into
            // stmt_rowcount and col_count_. A row count of -1 is taken to mean the statement
            // produced rows, so a SolidResultSet with col_count_ columns is created. Any other
            // count leaves s_resultset null.
            s_resultset=null;
            SSA_PROP prop = s_stmtHandler.GetStmtPropertyList();
            stmt_rowcount = prop.GetIntegerProperty(358, 0);
            col_count_ = prop.GetIntegerProperty(356,0);
            if ( stmt_rowcount == -1 )
            {
                s_resultset = new SolidResultSet(this,col_count_);
            }
        }
        catch(ssa.SsaException e)
        {
			// A failure with SQLSTATE 08S01 also marks the connection closed before the error is
			// raised, so later checks on the connection see it as closed.
			if ("08S01".equals(e.sqlstate))
				s_connection.isClosed = true;
            s_connection.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
        }
    }

    /**
     * Returns the result set built by s_exec. When the statement produced a row count instead, it
     * returns an empty SolidResultSet with zero columns, so callers never receive null.
     */
    public ResultSet executeQuery() throws SQLException
    {
    
        s_exec();
        if (s_resultset != null)
          return s_resultset;
        else
          return new SolidResultSet(this,0);
    }

    /**
     * Reports 0 when the execution produced a result set and the row count otherwise. In handler
     * batch mode s_exec returns early, so the value comes from whatever the previous execution
     * left.
     */
    public int executeUpdate() throws SQLException
    {
        s_exec();
        if  (s_resultset != null)
            return 0;
        else
            return stmt_rowcount;
    }

    /**
     * sqlType plays no part here. The handler receives the 1-based index i unchanged, while the
     * stored slot is i - 1, so setNull(1, ...) clears s_parameter_objects[0].
     */
    public void setNull(int i,int sqlType) throws SQLException
    {
        try
        {
            s_stmtHandler.SetNullParam(i);
        }
        catch(ssa.SsaException e)
        {
            s_connection.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
        }
        // An earlier value of this parameter must not be bound again at execution.
        if ( s_parameter_objects != null )
            s_parameter_objects[i - 1] = null;
    }

    public void setBoolean(int parameterIndex,boolean thebooleanvalue) throws SQLException
    {
        dTypeMap(parameterIndex, false).setBoolean(thebooleanvalue);
    }

    public void setByte(int parameterIndex,byte thebytevalue) throws SQLException
    {
        dTypeMap(parameterIndex, false).setByte(thebytevalue);
    }

    public void setShort(int parameterIndex,short theshortvalue) throws SQLException
    {
        dTypeMap(parameterIndex, false).setShort(theshortvalue);
    }

    public void setInt(int parameterIndex,int theintvalue) throws SQLException
    {
        dTypeMap(parameterIndex, false).setInt(theintvalue);
    }

    public void setLong(int parameterIndex,long thelongvalue) throws SQLException
    {
        dTypeMap(parameterIndex, false).setLong(thelongvalue);
    }

    public void setFloat(int parameterIndex,float thefloatvalue) throws SQLException
    {
        dTypeMap(parameterIndex, false).setFloat(thefloatvalue);
    }

    public void setDouble(int parameterIndex,double thedoublevalue) throws SQLException
    {
        dTypeMap(parameterIndex, false).setDouble(thedoublevalue);
    }

    /**
     * Null reference arguments here and in the other object setters become setNull calls instead
     * of reaching dTypeMap.
     */
    public void setBigDecimal(int parameterIndex,BigDecimal theBigDecimal) throws SQLException
    {
        if ( theBigDecimal == null )
            setNull(parameterIndex, 0);
        else
            dTypeMap(parameterIndex, false).setBigDecimal(theBigDecimal);
    }

    public void setString(int parameterIndex,String theString) throws SQLException
    {
        if ( theString == null )
            setNull(parameterIndex, 0);
        else
            dTypeMap(parameterIndex, false).setString(theString);
    }

    public void setBytes(int parameterIndex,byte thebytes[]) throws SQLException
    {
        if ( thebytes == null )
            setNull(parameterIndex, 0);
        else
            dTypeMap(parameterIndex, false).setBytes(thebytes);
    }

    public void setDate(int parameterIndex,Date thedate) throws SQLException
    {
        if ( thedate == null )
            setNull(parameterIndex, 0);
        else
            dTypeMap(parameterIndex, false).setDate(thedate);
    }

    public void setTime(int parameterIndex,Time thetime) throws SQLException
    {
        if ( thetime == null )
            setNull(parameterIndex, 0);
        else
            dTypeMap(parameterIndex, false).setTime(thetime);
    }

    public void setTimestamp(int parameterIndex,Timestamp thetimestamp) throws SQLException
    {
        if ( thetimestamp == null )
            setNull(parameterIndex, 0);
        else
            dTypeMap(parameterIndex, false).setTimestamp(thetimestamp);
    }

    public void setAsciiStream(int parameterIndex,InputStream theInputStream,int length) throws SQLException
    {
        if ( theInputStream == null )
            setNull(parameterIndex, 0);
        else {
        // A negative length is passed to s_InvArg. A positive s_maxfieldsize_ caps the length: a
        // limit of 100 turns a length of 500 into 100, while a limit of 0 leaves it unchanged. The
        // other stream setters apply the same two rules.
        if( length < 0 ) s_connection.s_InvArg();
        if ( s_maxfieldsize_ > 0 && s_maxfieldsize_ < length ) length = s_maxfieldsize_;
        dTypeMap(parameterIndex, false).setAsciiStream(theInputStream,length);
        }
    }

    public void setUnicodeStream(int parameterIndex,InputStream theInputStream,int length) throws SQLException
    {
        if ( theInputStream == null )
            setNull(parameterIndex, 0);
        else {
        if( length < 0 ) s_connection.s_InvArg();
        if ( s_maxfieldsize_ >  0 && s_maxfieldsize_ < length ) length = s_maxfieldsize_;
        dTypeMap(parameterIndex, false).setUnicodeStream(theInputStream,length);
        }
    }

    public void setBinaryStream(int parameterIndex,InputStream theInputStream,int length) throws SQLException
    {
        if ( theInputStream == null )
            setNull(parameterIndex, 0);
        else {
        if( length < 0 ) s_connection.s_InvArg();
        if ( s_maxfieldsize_ > 0 && s_maxfieldsize_ < length ) length = s_maxfieldsize_;
        dTypeMap(parameterIndex, false).setBinaryStream(theInputStream,length);
        }
    }

    /**
     * Clears the handler's parameters through FreeStmt and also drops s_parameter_objects. Sets
     * already queued in sql_array by addBatch stay queued.
     */
    public void clearParameters() throws SQLException
    {
        try
        {
            s_stmtHandler.FreeStmt(1);
        }
        catch(ssa.SsaException e)
        {
            s_connection.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
        }
        // The values set before must not be bound again at execution.
        s_parameter_objects = null;
    }

    /**
     * Chooses the setter from the runtime class of the value; theSqlType and theScale do not
     * affect the choice. Classes without a branch, such as Short, are sent as their toString text,
     * so a Short 7 is bound as the string 7. java.sql.Timestamp does not extend java.sql.Date, so
     * timestamps reach their own branch.
     */
    public void setObject(int parameterIndex,Object theObject,int theSqlType,int theScale) throws SQLException
    {
        if ( theObject == null )
            setNull(parameterIndex, 0);
        else if ( theObject instanceof String )
            setString(parameterIndex,(String)theObject);
        else if ( theObject instanceof BigDecimal )
            setBigDecimal(parameterIndex,(BigDecimal)theObject);
        else if ( theObject instanceof Boolean )
            setBoolean(parameterIndex,((Boolean)theObject).booleanValue());
        else if ( theObject instanceof Integer )
            setInt(parameterIndex,((Integer)theObject).intValue());
        else if ( theObject instanceof Long )
            setLong(parameterIndex,((Long)theObject).longValue());
        else if ( theObject instanceof Float )
            setFloat(parameterIndex,((Float)theObject).floatValue());
        else if ( theObject instanceof Double )
            setDouble(parameterIndex,((Double)theObject).doubleValue());
        else if ( theObject instanceof byte[])
            setBytes(parameterIndex,(byte[])theObject);
        else if ( theObject instanceof Date )
            setDate(parameterIndex,(Date)theObject);
        else if ( theObject instanceof Time )
            setTime(parameterIndex,(Time)theObject);
        else if ( theObject instanceof Timestamp )
            setTimestamp(parameterIndex,(Timestamp)theObject);
        else {
           setString(parameterIndex,theObject.toString());
        }
    }

    public void setObject(int parameterIndex,Object theObject,int theSqlType) throws SQLException
    {
        setObject(parameterIndex,theObject,theSqlType,0);
    }

    public void setObject(int parameterIndex,Object theObject) throws SQLException
    {
        setObject(parameterIndex,theObject,0);
    }

    /**
     * Returns true only when s_exec left a result set, that is when the row count came back as -1.
     */
    public boolean execute() throws SQLException
    {
        s_exec();
        if (s_resultset == null)
            return false;
        else
            return true;
    
    }

    /**
     * Moves the current parameter array, which may be null, into the queue and switches s_exec
     * into batch mode. Clearing s_parameter_objects keeps the queued set from being bound again as
     * the current values.
     */
    public void addBatch() throws SQLException
    {
        is_batch_update = true;
        sql_array.add(s_parameter_objects);   
        s_parameter_objects = null;
        
    }

    /**
     * Runs every parameter set collected by addParameterSet in one handler call under the
     * connection mutex and returns the counts the handler reports. A 08S01 failure marks the
     * connection closed, as in s_exec.
     */
    private int[] executeBatch_newRPC() throws SQLException 
    {
        
         int[] numArray = null;
         try
         {
             synchronized(s_connection.s_mutex)
             {
                 numArray = s_stmtHandler.Execute_batch();
             }
         }
         catch(ssa.SsaException e)
         {
			if ("08S01".equals(e.sqlstate))
				s_connection.isClosed = true;
             s_connection.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
         }
         
         return numArray;
    }

    /**
     * Each queued entry is executed through executeUpdate, which removes one set per call, so the
     * queue size is captured before the loop. With handler batch support those calls only collect
     * sets, and the per-entry counts are replaced by the result of executeBatch_newRPC.
     */
    public int[] executeBatch() throws SQLException
    {
        int[] tmp_array=null;
        int sql_array_size =  sql_array.size();
        int[] numArray = new int[sql_array_size];
        for(int i =0 ; i < sql_array_size ;i++)	
        {
             try
             {  
                 numArray[i] = executeUpdate();
             }
             catch (SQLException e)	 
             {  
                 // A failure at entry i reports the counts of the i entries that succeeded; for
                 // example, a failure at index 2 reports numArray[0] and numArray[1]. Batch mode
                 // is switched off before the BatchUpdateException is thrown.
                 tmp_array = new int[i];
                 while (i>0)
                 {
                     tmp_array[i-1] = numArray[i-1];                              
                     i--;
                 }
                 is_batch_update = false;
                 throw new BatchUpdateException(e.getMessage(),e.getSQLState(),e.getErrorCode(),tmp_array);
             }  
        }
        
        /* If driver supports the batch rpc we execute it with the new
         * calling convention. Later executions run at once again.
         */   
        if (s_stmtHandler.supp_exec_batch() && is_batch_update  ) {
            // The flag is cleared before the handler call, so it is already off if
            // executeBatch_newRPC throws.
            is_batch_update = false;
            return executeBatch_newRPC();
        }
        else
            return numArray; 
    }

    public void setCharacterStream(int parameterIndex,Reader theReader,int length) throws SQLException
    {
        if ( theReader == null )
            setNull(parameterIndex, 0);
        else {
        if( length < 0 ) s_connection.s_InvArg();
        if ( s_maxfieldsize_ > 0 && s_maxfieldsize_ < length ) length = s_maxfieldsize_;
        dTypeMap(parameterIndex, false).setCharacterStream(theReader,length);
        }
    }

    public void setRef(int i,Ref x) throws SQLException
    {
    }

    public void setBlob(int i,Blob x) throws SQLException
    {
    }

    public void setClob(int i,Clob x) throws SQLException
    {
    }

    public void setArray(int i,Array x) throws SQLException
    {
    }

    /**
     * Metadata comes from the result set of the last execution and is null while no execution has
     * produced rows.
     */
    public ResultSetMetaData getMetaData() throws SQLException
    {
        if ( s_resultset != null )
            return s_resultset.getMetaData();
        else
            return null;
    }

    /**
     * The Calendar overloads keep the null handling of the plain setters and pass the calendar on
     * to the dTypeMap object.
     */
    public void setDate(int parameterIndex,Date theDate,Calendar theCal) throws SQLException
    {
        if ( theDate == null )
            setNull(parameterIndex,0);
        else
            dTypeMap(parameterIndex, false).setDate(theDate,theCal);
    }

    public void setTime(int parameterIndex,Time theTime,Calendar theCal) throws SQLException
    {
        if ( theTime == null )
            setNull(parameterIndex,0);
        else
            dTypeMap(parameterIndex, false).setTime(theTime,theCal);
    }

    public void setTimestamp(int parameterIndex,Timestamp theTimestamp,Calendar theCal) throws SQLException
    {
        if ( theTimestamp == null )
            setNull(parameterIndex,0);
        else
            dTypeMap(parameterIndex, false).setTimestamp(theTimestamp, theCal);
    }

    /**
     * typeName plays no part; the call delegates to the two-argument setNull.
     */
    public void setNull(int paramIndex,int sqlType,String typeName) throws SQLException
    {
        setNull(paramIndex, sqlType);
    }

    // JDBC 4 methods that this driver does not support

    public ParameterMetaData getParameterMetaData() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setAsciiStream(int arg1, InputStream arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setAsciiStream(int arg1, InputStream arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBinaryStream(int arg1, InputStream arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBinaryStream(int arg1, InputStream arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBlob(int arg1, InputStream arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBlob(int arg1, InputStream arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setCharacterStream(int arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setCharacterStream(int arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setClob(int arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setClob(int arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNCharacterStream(int arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNCharacterStream(int arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNClob(int arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNClob(int arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNClob(int arg1, NClob arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNString(int arg1, String arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setRowId(int arg1, RowId arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setSQLXML(int arg1, SQLXML arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setURL(int arg1, URL arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
