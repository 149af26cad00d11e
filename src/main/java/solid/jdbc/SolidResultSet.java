/*
 * Implements a JDBC ResultSet over an SSA_STMT cursor handle taken from the owning SolidStatement,
 * with every FetchNext, FetchPrev and FreeStmt call made while holding the connection's s_mutex.
 * Navigation runs through fetchRows, which keeps a 1-based row counter, an after-last flag and a
 * current-row flag that the column getters check before reading. Each index getter first asks the
 * handle whether the column is NULL, then hands conversion to a SolidTA supplied by the statement.
 * Updates are queued as SolidRowset entries and turned into quoted catalog.schema.table INSERT,
 * positioned UPDATE or positioned DELETE statements bound by parameter position. Failures surface
 * through the connection's s_AddAndThrowError with string codes such as D24000.
 */
package solid.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.DataTruncation;
import java.sql.Date;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

import ssa.SSA_PROP;
import ssa.SSA_STMT;
import ssa.SsaException;

public class SolidResultSet implements ResultSet {

	/**
	 * Head and tail of this result set's warning chain; getWarnings returns the head, and
	 * AddWarning appends after the tail.
	 */
	private SQLWarning s_firstwarning = null;
        private SQLWarning s_lastwarning = null;

	/**
	 * Same values as the ResultSet interface constants of the same names; these instance fields
	 * hide the inherited constants, so uses inside this class read these fields.
	 */
	int FETCH_FORWARD		= 1000;
	int FETCH_REVERSE		= 1001;
	int FETCH_UNKNOWN       = 1002;
        /**
         * Set by setFetchSize and returned by getFetchSize; no other code in this class reads it.
         */
        int fetchsize           = 0;

	int TYPE_FORWARD_ONLY       	= 1003;
	int TYPE_SCROLL_INSENSITIVE 	= 1004;	
	int TYPE_SCROLL_SENSITIVE   	= 1005;

	int CONCUR_READ_ONLY  	   	= 1007;
	int CONCUR_UPDATABLE    	= 1008;

	/**
	 * Tags stored in each SolidRowset to say which PreparedStatement setter s_updateToSet must
	 * use. They must stay final with constant initializers, because s_updateToSet uses them as
	 * switch case labels.
	 */
	final int TYPEBYTE			= 0;
     	final int TYPESHORT			= 1;
	final int TYPEINTEGER		= 2;
	final int TYPELONG			= 3;
	final int TYPEFLOAT 		= 4;
	final int TYPEDOUBLE		= 5;
	final int TYPEBIGDECIMAL	= 6;
	final int TYPEBOOLEAN		= 7;
	final int TYPESTRING		= 8;
	final int TYPEBYTES		    = 9;
	final int TYPEDATE			= 10;
	final int TYPETIME			= 11;
	final int TYPETIMESTAMP		= 12;
	final int TYPEASCIISTREAM	= 13;
	final int TYPEBINARYSTREAM  = 14;
	final int TYPEUNICODESTREAM = 15;
	final int TYPECHARACTERSTREAM = 16;
	final int TYPEOBJECT		= 17;
	final int TYPENULL		= 18;


    	int s_rs_colcount;	 // number of columns in result set
	/**
	 * Only ever assigned null in this class; the table, schema and catalog lookups and deleteRow
	 * test it and, finding null, reload s_Prop_ from column 0's property list.
	 */
	SolidColProp s_colProp_; // Column Property Object

	private SolidConnection s_connection_;
	private SolidStatement s_statement_;
	private int s_maxrows_;
	private boolean s_isrow_;  // boolean if there is data at current cursor position	

	/**
	 * The converter most recently returned by s_getSolidTA; close() clears it if one was handed
	 * out.
	 */
	private SolidTA s_solidTA_;
	private boolean s_isclosed;

	private int stmt_rowcount_;

	private SSA_STMT s_stmtHandler_;
	/**
	 * Shared scratch property list: the constructor fills it from the statement, findColumn(int)
	 * from one column, and the name lookups from column 0, so no caller can rely on what an
	 * earlier call left in it.
	 */
	private SSA_PROP s_Prop_ = null;
	/**
	 * Read once in the constructor; positioned UPDATE and DELETE name this cursor in their WHERE
	 * CURRENT OF clause.
	 */
	private String cursor_name_;
	/**
	 * 0 before the first row, otherwise the 1-based number of the row reached. It keeps the last
	 * row's number after the cursor passes the end.
	 */
	private int current_rowposition_;
	/**
	 * Set when a forward fetch finds no row; cleared when a reverse fetch succeeds.
	 */
	private boolean is_after_lastrow_;
	/**
	 * Direction next() moves in; previous() moves the other way.
	 */
	private int fetch_direction_;

	private boolean s_wasnull_; // whether the last read column was null

	private Vector update_row; // pending column updates for the current or insert row
	/**
	 * Set by moveToInsertRow. It lets update methods run without a current row and switches
	 * prepareUpdate to the INSERT placeholder format.
	 */
	private boolean insert_row_ = false;
	private boolean rowupdated = false;

	/**
	 * Type and concurrency captured from the statement at construction; -1 only before the
	 * constructor assigns them.
	 */
	private int restype = -1;
	private int rescon  = -1;

	/**
	 * Cached answer of hasRows, valid once hasrows_resolved is true; fetchRows sets both after any
	 * successful fetch.
	 */
	private boolean hasrows_     = false;
	private boolean hasrows_resolved = false;
       

/**
	Constructor for SolidResultSet
*/ 
    
	public SolidResultSet(SolidStatement s_statement, int s_rs_colcount) throws SQLException {

        	// The statement supplies the handle, connection, limits and starting direction;
        	// nothing is fetched here.
        	s_statement_ = s_statement;

		// Captured once; later changes on the statement do not reach getType or the read-only
		// check in s_updateRow, though getConcurrency asks the statement on each call.
		restype = s_statement_.getResultSetType();
		rescon  = s_statement_.getResultSetConcurrency();

		s_connection_ = s_statement_.s_connection;

		this.s_rs_colcount = s_rs_colcount;
		s_isrow_ = false;

		s_isclosed = false;
		s_solidTA_ = null;
		// 0 means no limit, since fetchRows applies the limit only when it is above 0.
		s_maxrows_ = s_statement_.getMaxRows();

		s_stmtHandler_ = s_statement_.s_stmtHandler;

		// The counter starts at 0, the before-first position.
		current_rowposition_ = 0;
		is_after_lastrow_    = false;

		// The starting direction is the statement's; setFetchDirection changes only this result
		// set's copy.
		fetch_direction_ = s_statement_.FETCH_DIRECTION_;

		s_colProp_ = null;

		s_wasnull_ = false;

		try {
			// Statement properties, not column properties, hold the cursor name; a failure here is
			// reported through the connection.
			s_Prop_ = s_stmtHandler_.GetStmtPropertyList();

			// 360: cursor name property
			cursor_name_ = s_Prop_.GetStringProperty(360, 0);
		} catch (SsaException e ) {
			s_connection_.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
		}
	}


	/**
	 * Answers whether the cursor has any row without moving it: a FetchNext probe, undone by
	 * FetchPrev only when it succeeded. Both run under the connection mutex so no other call on
	 * this connection can move the handle between them. The answer is cached, so the probe runs
	 * only until an answer is stored; on an empty result FetchNext returns false and hasrows_
	 * stays false.
	 */
	boolean hasRows() throws SQLException {
		if (!hasrows_resolved) {
			try {
				synchronized (s_connection_.s_mutex) {
					hasrows_ = s_stmtHandler_.FetchNext();
					if (hasrows_) {
						s_stmtHandler_.FetchPrev();
					}
				}
			} catch (SsaException e) {
				s_connection_.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
			}
			hasrows_resolved = true;
		}
		return hasrows_;
	
	}

	    
	public boolean isClosed() {
		// return true if resultset closed
		return s_isclosed;
	}

	/**
	 * Column properties come from the owning statement; getObject uses their SQL type to choose
	 * the Java class it returns.
	 */
	private SolidColProp sColProp(int columnIndex) throws SQLException {

	     return s_statement_.s_createColProp(columnIndex);

	}

	
	/**
	 * Moves the handle one row in the given direction, keeps the counter and both flags in step
	 * with it, and returns whether the handle reported a row.
	 */
	private boolean fetchRows(int direction)
                                   throws SQLException {

		// Returns false without touching the cursor when there are no columns, the result set is
		// closed, or a forward fetch would pass the max-rows limit. With s_maxrows_ = 10, once
		// current_rowposition_ reaches 10 no further forward fetch is attempted.
		if ((s_rs_colcount == 0) || (isClosed()) || ((direction == FETCH_FORWARD) && (s_maxrows_ > 0) && (current_rowposition_ >= s_maxrows_))) return false;

		boolean fetched = true;
		
		s_isrow_ = false; // not certain if there are rows

		try {

			if (direction == FETCH_FORWARD) {
				
				synchronized (s_connection_.s_mutex) {
					fetched = s_stmtHandler_.FetchNext();
				}

				// A failed forward fetch marks after-last but leaves the counter on the last row
				// number: with 5 rows the counter stays 5 after passing the end, and getRow hides
				// this by returning 0 while the flag is set.
				if (fetched) {
					current_rowposition_++;
					s_isrow_ = true;
					hasrows_ = true;
					hasrows_resolved = true;
				} else {
					is_after_lastrow_ = true;
				}

			} else if (direction == FETCH_REVERSE) {
				// nothing to go back to before the first row
				if (current_rowposition_ == 0) {
					return false;
				}
				synchronized (s_connection_.s_mutex) {
					fetched = s_stmtHandler_.FetchPrev();
				}

				// Coming back from after-last lands on the last row, whose number is already in
				// the counter: with 5 rows it stays 5 and only the flag clears. From any other row
				// each step back lowers the counter by one.
				if (!is_after_lastrow_) {
					current_rowposition_--;					
				}
				if (fetched) {
					// Stepping back from row 1 brings the counter to 0, the before-first position,
					// so even a successful FetchPrev leaves no current row there.
					if (current_rowposition_ != 0) {
						s_isrow_ = true;
					}
					is_after_lastrow_ = false;
					hasrows_ = true;
					hasrows_resolved = true;
				}
			} else {
				// Thrown directly rather than through the connection; the SsaException handler
				// below does not catch it.
				throw new SQLException("INVALID DIRECTION");
			}

		} catch (SsaException e) {
			s_connection_.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
		}

		return fetched;

	}

	/**
	 * Guard used by the index getters: with no current row it raises D24000, otherwise it stores
	 * the handle's NULL answer in s_wasnull_ for wasNull() and returns it. The column index goes
	 * to ColumnIsNULL as given.
	 */
	private boolean s_wasNull(int columnIndex) throws SQLException {

		if (!s_isrow_) {
			s_connection_.s_AddAndThrowError("D24000");
		}
		try {
			s_wasnull_ = s_stmtHandler_.ColumnIsNULL(columnIndex);
		} catch (SsaException e) {
			
		}

		return s_wasnull_;
	
	}

	/**
	 * Updates are allowed on the insert row or on a current row; anywhere else they raise D24000.
	 */
	void s_chkUpdate() throws SQLException {

		if ((insert_row_ == false) && (s_isrow_ == false)) {
			s_connection_.s_AddAndThrowError("D24000");
		}

	}

	/**
	 * Asks the statement for the column's converter and keeps it in s_solidTA_, so close() can
	 * clear the last one handed out.
	 */
	private SolidTA s_getSolidTA(int columnIndex) throws SQLException {

	    s_solidTA_ = s_statement_.dTypeMap(columnIndex,true);
	    return s_solidTA_;
	}

	/**
	 * Returns the 1-based index of a column name, or -1 when no column matches; the name-based
	 * callers turn -1 into D0022.
	 */
	public int findColumn(String columnName)
	throws SQLException {

	   if ((columnName == null) || (columnName.length() == 0)) {
		s_connection_.s_InvArg();
	   }

	   // Compares case-insensitively against each column's s_ci_name and returns the first match,
	   // so with columns named ID and id, both "ID" and "Id" resolve to column 1.
	   for (int i = 1; i <= s_rs_colcount; i++) {
		   SolidColProp colProp = s_statement_.s_createColProp(i);
		   if (columnName.equalsIgnoreCase(colProp.s_ci_name)) {
			 return i;
		   }
	   }

	   // Invalid Columnname
	   return -1;
	}


	/**
	 * Overload that goes the other way, from a 1-based index to the column's name; the update
	 * methods store this name in each queued entry for the generated SQL.
	 */
	public String findColumn(int columnIndex)
	throws SQLException {
	   // An index above the column count raises D1002.
	   if (columnIndex > s_rs_colcount) {
		   s_connection_.s_AddAndThrowError("D1002");
	   }

	   try {
		   // Column property lists are numbered from 0, so column 1 reads list 0; the list
		   // replaces the shared s_Prop_.
		   s_Prop_ = s_stmtHandler_.GetColPropertyList(columnIndex - 1);
		   // 368: column name property
		   return s_Prop_.GetStringProperty(368,0);
	   } catch (SsaException e) {
		   s_connection_.s_AddAndThrowError(e.errstr, e.sqlstate, e.errcode);
	   }
	   // Invalid columnIndex
	   return null;
	}

	
	/**
	 * Advances one row in fetch_direction_ and returns whether a row was reached.
	 */
	public boolean next()
	throws SQLException {
		// Returns false without fetching when the direction is FETCH_UNKNOWN. With FETCH_REVERSE
		// set, next() moves backward, the mirror of previous().
		if ((s_isclosed) || (fetch_direction_ == FETCH_UNKNOWN)) return false;
		return fetchRows(fetch_direction_);
	}

	/**
	 * Frees the handle under the mutex with FreeStmt(0). The flags change only after that call
	 * succeeds, so a failure leaves the result set open; dropping s_statement_ makes getStatement
	 * return null from then on.
	 */
	public void close() throws SQLException {

		synchronized (s_connection_.s_mutex) {
			try {
				s_stmtHandler_.FreeStmt(0);
				s_isrow_ = false;
				if (s_solidTA_ != null) {
					s_solidTA_.s_clear();
				}
				s_isclosed = true;
				s_statement_ = null;
	    		} catch (SsaException e) {
				s_connection_.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
		    	}
		}
	}

	/**
	 * Reports the NULL answer of the last column read, and like the getters requires a current
	 * row.
	 */
	public boolean wasNull()
	throws SQLException {
	
		if (!s_isrow_) {
			s_connection_.s_AddAndThrowError("D24000");
		}
		return s_wasnull_;
	}

	/**
	 * Pattern for the index getters: the NULL check comes first, which also enforces the
	 * current-row rule, and only non-NULL values reach the converter. Getters with a reference
	 * return type give null for SQL NULL.
	 */
	public String getString(int columnIndex)
	throws SQLException {
	        if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getString(this);
	}

	/**
	 * For SQL NULL the primitive getters return false or 0, so callers need wasNull to tell NULL
	 * from a stored false or zero.
	 */
	public boolean getBoolean(int columnIndex)
	throws SQLException {
	        if (s_wasNull(columnIndex)) return false;
		return s_getSolidTA(columnIndex).getBoolean(this);
	}

	public byte getByte(int columnIndex)
	throws SQLException {
	        if (s_wasNull(columnIndex)) return 0;
		return s_getSolidTA(columnIndex).getByte(this);
	}

	public short getShort(int columnIndex)
	throws SQLException {
		if (s_wasNull(columnIndex)) return 0;
		return s_getSolidTA(columnIndex).getShort(this);
	}

	public int getInt(int columnIndex)
	throws SQLException {
	        if (s_wasNull(columnIndex)) return 0;
		return s_getSolidTA(columnIndex).getInt(this);
	}

	public long getLong(int columnIndex)
	throws SQLException {
		if (s_wasNull(columnIndex)) return 0;
		return s_getSolidTA(columnIndex).getLong(this);
	}

	public float getFloat(int columnIndex)
	throws SQLException {
		if (s_wasNull(columnIndex)) return 0;
		return s_getSolidTA(columnIndex).getFloat(this);
	}

	public double getDouble(int columnIndex)
	throws SQLException {
		if (s_wasNull(columnIndex)) return 0;
		return s_getSolidTA(columnIndex).getDouble(this);
	}

	/**
	 * The requested scale goes to the converter unchanged.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale)
	throws SQLException {
	        if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getBigDecimal(this,scale);
	}

	public byte[] getBytes(int columnIndex)
	throws SQLException {
	    	if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getBytes(this);
	}

	public Date getDate(int columnIndex)
	throws SQLException {
	        if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getDate(this);
	}

	public Time getTime(int columnIndex)
	throws SQLException {
	        if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getTime(this);
	}

	public Timestamp getTimestamp(int columnIndex)
	throws SQLException {
	        if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getTimestamp(this);
	}

	public InputStream getAsciiStream(int columnIndex)
	throws SQLException {
	        if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getAsciiStream(this);
	}

	public InputStream getUnicodeStream(int columnIndex)
	throws SQLException {
	    	if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getUnicodeStream(this);
	}

	public InputStream getBinaryStream(int columnIndex)
	throws SQLException {
	    	if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getBinaryStream(this);
	}

	/**
	 * Pattern for the name getters: findColumn turns the name into an index, -1 raises D0022, and
	 * the index form does the rest, including the NULL check.
	 */
	public String getString(String columnName)
	throws SQLException {
 		
		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

		return getString(id);
	}

	public boolean getBoolean(String columnName)
	throws SQLException {

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");
	
		return getBoolean(id);
	}

	public byte getByte(String columnName)
	throws SQLException {

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");
		

		return getByte(id);
	}

	public short getShort(String columnName)
	throws SQLException {		

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");
		
		return getShort(id);
	}

	public int getInt(String columnName)
	throws SQLException {		

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

		return getInt(id);
	}

	public long getLong(String columnName)
	throws SQLException {

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

		return getLong(id);
	}

	public float getFloat(String columnName)
	throws SQLException {
			
		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");
		

		return getFloat(id);
	}

	public double getDouble(String columnName)
	throws SQLException {

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

		return getDouble(id);
	}

	public BigDecimal getBigDecimal(String columnName, int scale)
	throws SQLException {
			
		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

		return getBigDecimal(id,scale);

	}

	public byte[] getBytes(String columnName)
	throws SQLException {

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

	   	return getBytes(id);
	}

	public Date getDate(String columnName)
	throws SQLException {

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

		return getDate(id);
	}

	public Time getTime(String columnName)
	throws SQLException {

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

		return getTime(id);

	}

	public Timestamp getTimestamp(String columnName)
	throws SQLException {

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

		return getTimestamp(id);

	}

	public InputStream getAsciiStream(String columnName)
	throws SQLException {

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

	    	return getAsciiStream(id);
	}

	public InputStream getUnicodeStream(String columnName)
	throws SQLException {

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");
		
     		return getUnicodeStream(id);
	}

	public InputStream getBinaryStream(String columnName)
	throws SQLException {

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

	 	return getBinaryStream(id);

	}

	/*
	* ResultSet supports having warnings in it
	*/

	public void DataTruncWrn (int index, int dataSize, int transferSize) {

	 // Records a truncation that happened while reading a column (parameter false, read true)
	 // together with the full and transferred sizes.
	 AddWarning(new DataTruncation(index,false,true,dataSize,transferSize));
	}
	

	/**
	 * Appends to a singly linked chain: the first warning becomes the head, later ones hang off
	 * the tail kept in s_lastwarning, so adding takes constant time however long the chain is.
	 */
	private void AddWarning(DataTruncation warning) {
	   	if (s_firstwarning == null)
	        	s_firstwarning = warning;
	   	else
	        	s_lastwarning.setNextWarning(warning);
		s_lastwarning = warning;
	}

	
	public SQLWarning getWarnings()
        	throws SQLException {
		return s_firstwarning;
	}

	/**
	 * Walks the head forward until it is null, leaving head and tail both null so the next
	 * AddWarning starts a new chain; the links inside warnings already handed out are untouched.
	 */
	public void clearWarnings()
        	throws SQLException {
		
		
		s_lastwarning = null;	

		while (s_firstwarning != null) {		
			s_firstwarning = s_firstwarning.getNextWarning();	
		}

	}

	/**
	 * Returns the name read at construction, the one the positioned UPDATE and DELETE statements
	 * quote.
	 */
	public String getCursorName()
        	throws SQLException {
	 
		return cursor_name_;
	}

	
	/**
	 * Null once closed; otherwise a new metadata object over this result set and its statement on
	 * each call.
	 */
	public ResultSetMetaData getMetaData()
        	throws SQLException {
	 
	        if (s_isclosed) {
			return null;
		}

		return new SolidResultSetMetaData(this,s_statement_);
	}

	public Object getObject(int columnIndex)
        	throws SQLException {

	   	 // Returns an Object in the Java programming language
	   	 // representing the column value
	
	  	 // Kept apart from s_colProp_, whose null tells the positioned statements to read the
	  	 // table from column 0.
	  	 SolidColProp colprop = sColProp(columnIndex);

	  	 // The SQL type picks the Java class. For the boxed numeric cases the NULL check must come
	  	 // first, because the primitive getters return 0 for NULL: an INTEGER NULL would otherwise
	  	 // come back as Integer 0 instead of null. TINYINT, SMALLINT and INTEGER all become
	  	 // Integer.
	  	 switch (colprop.s_ci_sqltype) {

			case Types.TINYINT:

			case Types.INTEGER:

			case Types.SMALLINT:
					if (s_wasNull(columnIndex)) return null;
					return Integer.valueOf(getInt(columnIndex));

			case Types.LONGVARBINARY:

			case Types.VARBINARY:

			case Types.BINARY:
					// getBytes runs its own NULL check and already returns null for NULL, so this
					// case needs none; the same holds for the date, time and timestamp cases
					// below.
					return getBytes(columnIndex);

			case Types.NUMERIC:

			case Types.DECIMAL:
		               // NUMERIC and DECIMAL values are read with the column's own scale taken
		               // from its properties.
		               if (s_wasNull(columnIndex)) return null;
			       return getBigDecimal(columnIndex,colprop.s_ci_scale);

			case Types.FLOAT:

			case Types.DOUBLE:
					if (s_wasNull(columnIndex)) return null;
					return Double.valueOf(getDouble(columnIndex));

			// REAL is single precision and comes back as Float, while FLOAT and DOUBLE come back
			// as Double.
			case Types.REAL:
					if (s_wasNull(columnIndex)) return null;
					return Float.valueOf(getFloat(columnIndex));

			// 9, 10, 11: date, time and timestamp type codes
			case 9:
					return getDate(columnIndex);

			case 10:
					return getTime(columnIndex);

			case 11:
					return getTimestamp(columnIndex);

			// Any type not listed, CHAR and VARCHAR among them, comes back as the column's string
			// form.
			default:
					return this.getString(columnIndex);
		}

	}

	 /**
	  * Resolves the name as the other name getters do, then lets the index form choose the class.
	  */
	 public Object getObject(String columnName)
    	    throws SQLException {
	
		int id = findColumn(columnName);
		if (id == -1) {
			s_connection_.s_AddAndThrowError("D0022");
		}
	        return getObject(id);
	}

	/**
	 * Same NULL guard as the other index getters; the converter builds the Reader.
	 */
	public Reader getCharacterStream(int columnIndex)
        throws SQLException {
	     if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getCharacterStream(this);

	}

	public Reader getCharacterStream(String columnName)
        throws SQLException {
		
		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

		return getCharacterStream(id);
	}

	/**
	 * Scale-less form: the converter's own getBigDecimal decides the scale.
	 */
	public BigDecimal getBigDecimal(int columnIndex)
        throws SQLException {
	     if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getBigDecimal(this);
	}

	public BigDecimal getBigDecimal(String columnName)
        throws SQLException {
		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");
	
		return getBigDecimal(id);		

	}

    	/**
    	 * True only when rows exist and the counter is 0; an empty result is never before-first.
    	 * The first call may probe the handle through hasRows.
    	 */
    	public boolean isBeforeFirst()
        throws SQLException {

		if (!s_isclosed && hasRows()) {
			if (current_rowposition_ == 0) return true;
			return false;
		}

		return false;	

	}

    	/**
    	 * Returns the after-last flag, but only when rows exist; on an empty result this is false
    	 * even after next() has failed.
    	 */
    	public boolean isAfterLast()
        throws SQLException {
		if (!s_isclosed && hasRows()) {
			return is_after_lastrow_;
		}
		return false;
	}

	/**
	 * Tests only the counter, so it is true whenever the counter reads 1 and the result set is
	 * open.
	 */
	public boolean isFirst()
        	throws SQLException {
		if (s_isclosed) return false;
		if (current_rowposition_ == 1) return true;
		return false;
	}

	/**
	 * Probes by stepping the handle forward and back under the mutex; when there is no next row
	 * the current one is last. Returns false at once when after-last or closed.
	 */
	public boolean isLast()
        	throws SQLException {
		if ((is_after_lastrow_) || (s_isclosed)) return false;

		boolean hasNext = false;

		try {
			synchronized (s_connection_.s_mutex) {
				hasNext =  s_stmtHandler_.FetchNext();
				s_stmtHandler_.FetchPrev();
			}
		} catch (SsaException e) {
			s_connection_.s_AddAndThrowError(e.errstr, e.sqlstate, e.errcode);
		}

		return (!hasNext);
	

	}

    	/**
    	 * Scrolling methods raise D1100 on a forward-only result; a closed result returns first
    	 * without any effect.
    	 */
    	public void beforeFirst()
        	throws SQLException {
		if (s_isclosed) {
			return;
		}
		if (restype == TYPE_FORWARD_ONLY) {
			s_connection_.s_AddAndThrowError("D1100");
		}
		
		if (current_rowposition_ == 0) return; 

		// Step back until the cursor is before the first row (rownumber 0)
		while (true) {
			// Steps back one row at a time until the counter reads 0. From after-last with 5 rows,
			// the first reverse fetch only clears the flag with the counter still 5, and five more
			// bring it to 0, six fetches in all.
			fetchRows(FETCH_REVERSE);
			if (current_rowposition_ == 0) {
				return;
			}
		}

	}

    	/**
    	 * Fetches forward until fetchRows returns false. With a max-rows limit the loop stops on
    	 * the limit row without passing the end, so isAfterLast stays false there.
    	 */
    	public void afterLast()
        	throws SQLException {
		if (s_isclosed) {
			return;
		}
		if (restype == TYPE_FORWARD_ONLY) {
			s_connection_.s_AddAndThrowError("D1100");
		}
		while (fetchRows(FETCH_FORWARD)) {}
		// Cursor is after last row
	}

	public boolean first()
        	throws SQLException {
		if (s_isclosed) return false;

		if (restype == TYPE_FORWARD_ONLY) {
			s_connection_.s_AddAndThrowError("D1100");
		}

		// From before-first one forward fetch reaches row 1; already on row 1 nothing moves.
		if (current_rowposition_ == 0) {
			return fetchRows(FETCH_FORWARD); 
		}
		if (current_rowposition_ == 1) {
			return true;
		}

		boolean hasRows;

		// From row 4 the reverse fetches give 3, 2 and 1; from after-last with 5 rows one extra
		// fetch first clears the flag. The value of the step that lands on 1 is returned.
		while (true) {
			hasRows = fetchRows(FETCH_REVERSE);
			if (current_rowposition_ == 1) {
				return hasRows; 
			}
		}
	}

	public boolean last()
        	throws SQLException {
		if (s_isclosed) return false;

		if (restype == TYPE_FORWARD_ONLY) {
			s_connection_.s_AddAndThrowError("D1100");
		}

		// From after-last one step back lands on the last row.
		if (is_after_lastrow_) {
			return fetchRows(FETCH_REVERSE);
		}
	
		// Runs past the end and then steps back once onto the last row. At the max-rows limit the
		// forward fetches stop on the last row the set may show.
		while (fetchRows(FETCH_FORWARD)) {}
		// Reached when the forward loop stopped without passing the end, as at the max-rows limit:
		// the cursor already sits on the last row the set may show, and s_isrow_ says whether
		// there is one.
		if (!is_after_lastrow_) {
			return s_isrow_;
		}
		return fetchRows(FETCH_REVERSE);
	}

    	/**
    	 * -1 when closed, 0 when after-last, else the counter, which is also 0 before the first
    	 * row.
    	 */
    	public int getRow()
        	throws SQLException {
	
		if (s_isclosed) return -1;
		if (is_after_lastrow_) return 0;
		return current_rowposition_;
	}

    	/**
    	 * Moves to a 1-based row by turning the target into a step count for relative(); 0 means
    	 * before-first.
    	 */
    	public boolean absolute(int rowNumber)
        	throws SQLException {

		int post = 0;

		// Moves off the before-first and after-last positions first, because relative() refuses to
		// move from either.
		if (isBeforeFirst()) {
			first();
		}

		if (isAfterLast()) {
			last();
		}

		int row = getRow();

		if (rowNumber < 0 ) {
			// Negative numbers count from the end: after last(), post = rowNumber + 1, so -1 stays
			// on the last row and -3 moves two rows back.
			last();
			post = rowNumber + 1;
		}

		if (rowNumber == 0) {
			beforeFirst();
			return false;
		}

		if (rowNumber > 0) {
			// Positive numbers step from the current row: at row 2, absolute(5) becomes
			// relative(3).
			post = rowNumber - row;
		}

		return relative(post);

	}

    	/**
    	 * Moves a number of rows from a current row, one fetch per row, and returns whether every
    	 * step found a row.
    	 */
    	public boolean relative(int rows)
        	throws SQLException {

		if (getType() == TYPE_FORWARD_ONLY) {
			s_connection_.s_AddAndThrowError("D1100");
		}
		
		if (isBeforeFirst() || isAfterLast()) {
			return false;
		}

		// A target before row 1 goes to before-first and returns false: at row 2, relative(-3)
		// gives -1.
		if ((current_rowposition_ + rows) < 0) {
			beforeFirst();
			return false;
		}

		int i = 0; 

		// Each step uses previous() or next(), so the walk follows fetch_direction_ and stops with
		// false at the first step that fails, leaving the cursor where that step left it.
		// relative(0) returns true without moving.
		if (rows < 0) {
			for (i = (0 - rows); i > 0; i--) {
				if (!previous()) {
					return false;
				}
			}
			return true;
		}

		for (i = 0; i < rows; i++) {
			if (!next()) {
					return false;
			}		
		}

		return true;

	}

    	public boolean previous()
        	throws SQLException {
		
		if (restype == TYPE_FORWARD_ONLY) {
			s_connection_.s_AddAndThrowError("D1100");
		}

		if (s_isclosed) {
			return false;
		}

		// Moves opposite to fetch_direction_: FETCH_FORWARD steps back, FETCH_REVERSE steps
		// forward, and FETCH_UNKNOWN returns false without moving. The forward-only check comes
		// before the closed check, so a closed forward-only result still raises D1100.
		int direction = -1;
		if (fetch_direction_ == FETCH_FORWARD) {
			direction = FETCH_REVERSE;
		} else if (fetch_direction_ == FETCH_REVERSE) {
			direction = FETCH_FORWARD;
		} else {
			return false;
		}
	
		return fetchRows(direction);
	}

    	/**
    	 * The parameter hides the field, hence this. on the assignments. Forward-only results
    	 * accept only FETCH_FORWARD and raise D1100 otherwise; scrollable ones accept any of the
    	 * three constants and throw a plain SQLException for other values.
    	 */
    	public void setFetchDirection(int fetch_direction_)
        	throws SQLException {
		if ((restype == TYPE_FORWARD_ONLY)) {
			if (fetch_direction_ != FETCH_FORWARD) {
				s_connection_.s_AddAndThrowError("D1100");
			}
			this.fetch_direction_ = fetch_direction_;
			return;
		}

		if ((fetch_direction_ != FETCH_FORWARD) &&
			(fetch_direction_ != FETCH_REVERSE) &&
			(fetch_direction_ != FETCH_UNKNOWN)) {
			throw new SQLException("invalid fetchdirection");
		}

		this.fetch_direction_ = fetch_direction_;

	}

     	public int getFetchDirection()
        	throws SQLException {
		return fetch_direction_;
	}

	public void setFetchSize(int fetchsize)
        	throws SQLException {
		

		// Negative sizes raise D1009; zero is accepted.
		if (fetchsize < 0) {
			s_connection_.s_AddAndThrowError("D1009");
		}

		this.fetchsize = fetchsize;
		
	}

    	public int getFetchSize()
        	throws SQLException {
		return fetchsize;
	}

    	/**
    	 * The type captured at construction, compared against TYPE_FORWARD_ONLY by relative().
    	 */
    	public int getType()
        	throws SQLException {
		return restype;
	}


    	/**
    	 * Unlike getType, asks the statement on each call rather than returning the value captured
    	 * at construction.
    	 */
    	public int getConcurrency()
        	throws SQLException {
		return s_statement_.getResultSetConcurrency();
	}

	
	/**
	 * Creates the queue on first use and appends in call order. Nothing is merged: updating one
	 * column twice queues two entries, and both reach the generated SQL with their own
	 * placeholders.
	 */
	void s_insertColToRow(SolidRowset set) throws SQLException {

		if (update_row == null) {
			update_row = new Vector();
		}
		
		update_row.addElement(set);
	}

	/**
	 * Reloads s_Prop_ from column 0's property list, then reads the base table name; an
	 * SsaException leaves the result null. The schema and catalog lookups below work the same way
	 * with their own property numbers.
	 */
	private String s_getTableName() {
		String s_tablename = null;

		try {

			if (s_colProp_ == null) {
				s_Prop_ = s_stmtHandler_.GetColPropertyList(0);
			}
			
			// 370: base table name property
	        	s_tablename = s_Prop_.GetStringProperty(370,0);

		} catch (SsaException e) {
		
		}

		return s_tablename;
	}

	/**
	 * Same reload-and-read steps as s_getTableName, for the schema name.
	 */
	private String s_getSchemaName() {
		String s_schemaname = null;

		try {

			if (s_colProp_ == null) {
				
				s_Prop_ = s_stmtHandler_.GetColPropertyList(0);

			}
			
			// 372: schema name property
	       		s_schemaname = s_Prop_.GetStringProperty(372,0);


		} catch (SsaException e) { 
		
		}

		return s_schemaname;
	}

	/**
	 * Same reload-and-read steps as s_getTableName, for the catalog name.
	 */
	private String s_getCatalogName() {

		String s_catalogname = null;

		try {

			if (s_colProp_ == null) {
				
				s_Prop_ = s_stmtHandler_.GetColPropertyList(0);

			}

			// 374: catalog name property
	        	s_catalogname = s_Prop_.GetStringProperty(374,0);


		} catch (SsaException e) {
		
		}

		return s_catalogname;
	}

	
	/**
	 * Builds the placeholder part of the generated SQL, one per queued entry in queue order. The
	 * format follows the insert_row_ field, not the argument: for two entries, insert gives "
	 * ?,?", while update on columns A and B gives ` "A" = ?,"B" = ?`.
	 */
	String prepareUpdate(Vector updaterow) throws SQLException {

		StringBuffer stmtBuff = new StringBuffer(" ");
		SolidRowset solrow;
		String colname;

		for (int i = 0; i < updaterow.size(); i++) {
			if (insert_row_) {
				stmtBuff.append("?,");
			} else {
				solrow = (SolidRowset)updaterow.elementAt(i);
				colname = solrow.colname;
				stmtBuff.append("\"" + colname + "\" = ?,");
			}
		}

		String stmt = stmtBuff.toString();
		// Cuts the trailing comma at its last occurrence; an empty vector leaves no comma, so
		// lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException.
		stmt = stmt.substring(0,stmt.lastIndexOf(','));

		return stmt;
	}


	void s_insertRow() throws SQLException {

		PreparedStatement prepStmt = null;
		String prepStmtStr         = null;
		String preparedColnames    = null;
		String preparedQuestion    = null;
		String tableName		   = s_getTableName();
		String schemaName		   = s_getSchemaName();
		String catalogName		   = s_getCatalogName();

		// Each part is quoted on its own before joining with dots: catalog C, schema S and table T
		// give "C"."S"."T".
		tableName   = "\"" + tableName + "\"";
		catalogName = "\"" + catalogName + "\"";
		schemaName  = "\"" + schemaName + "\"";

		tableName   = catalogName + "." + schemaName + "." + tableName;

		preparedQuestion = prepareUpdate(update_row);
		// The columns are named, so any of them may be left out; the values list has one
		// placeholder per pending column, in the order the updates were made.
		preparedColnames = "";
		for (int i = 0; i < update_row.size(); i++) {
			preparedColnames += (i > 0 ? ", \"" : "\"") + ((SolidRowset) update_row.elementAt(i)).colname + "\"";
		}
		// Example: queued columns A then B give insert "C"."S"."T" ("A", "B") values( ?,?).
		prepStmtStr = "insert " + tableName + " (" + preparedColnames + ") values(" + preparedQuestion + ")";
		prepStmt = s_connection_.prepareStatement(prepStmtStr);

		// Binds by queue position, then clears the queue and closes the statement, so each insert
		// consumes exactly what was queued since the last write.
		s_updateToSet(update_row,prepStmt);
		prepStmt.executeUpdate();
		update_row = null;
		prepStmt.close();
		prepStmt   = null;

	}


	void s_updateRow() throws SQLException {

		PreparedStatement prepStmt = null;
		String prepStmtStr         = null;
		String tableName           = null;
		String preparedQuestion    = null;
		

		// Uses the concurrency captured at construction; a read-only result raises D1099, and an
		// empty queue raises D1098 below.
		if (rescon == CONCUR_READ_ONLY) {
			s_connection_.s_AddAndThrowError("D1099");
		}

		if (update_row == null) {
			s_connection_.s_AddAndThrowError("D1098");
		}


		tableName          = s_getTableName();
		String schemaName  = s_getSchemaName();
		String catalogName = s_getCatalogName();
		
		tableName   = "\"" + tableName + "\"";
		catalogName = "\"" + catalogName + "\"";
		schemaName  = "\"" + schemaName + "\"";

		tableName   = catalogName + "." + schemaName + "." + tableName;

		preparedQuestion = prepareUpdate(update_row);
		// Example: columns A and B on cursor K give update "C"."S"."T" set  "A" = ?,"B" = ? where
		// current of "K", which changes only the row the cursor is on.
		prepStmtStr = "update " + tableName + " set " + preparedQuestion + " where current of \"" + getCursorName() + "\"";
		prepStmt = s_connection_.prepareStatement(prepStmtStr);

		if (update_row == null) {
			s_connection_.s_AddAndThrowError("D1098");
		}

		s_updateToSet(update_row,prepStmt);
		prepStmt.executeUpdate();
		update_row = null;
		prepStmt.close();
		prepStmt   = null;

	}
	
	/**
	 * Binds each queued entry to the prepared statement at parameter i + 1, the order both SQL
	 * builders place their placeholders in.
	 */
	void s_updateToSet(Vector updaterow, PreparedStatement prepstmt) throws SQLException {

		SolidRowset set;
		int colIndex = -1;

		for (int i = 0; i < updaterow.size(); i++ ) {

			set = (SolidRowset)updaterow.elementAt(i);

			// The parameter index is the entry's position, matching prepareUpdate's placeholder
			// order and, for inserts, the order of the named columns.
			colIndex = i + 1;

			// The tag decides the setter and the cast; the queueing methods pair each tag with a
			// value of the matching boxed class, and a value of another class fails the cast with
			// ClassCastException.
			switch (set.updatemethodtype) {

				case TYPENULL:
					// NULL is always bound as LONGVARCHAR, whatever the column's own type.
					prepstmt.setNull(colIndex,Types.LONGVARCHAR);
					break;

				case TYPEBYTE:
					prepstmt.setByte(colIndex,((Byte)set.parameter).byteValue());
					break;
				
				case TYPESHORT:
					prepstmt.setShort(colIndex,((Short)set.parameter).shortValue());
					break;
				
				case TYPEINTEGER:
					prepstmt.setInt(colIndex,((Integer)set.parameter).intValue());
					break;

				case TYPELONG:
					prepstmt.setLong(colIndex,((Long)set.parameter).longValue());
					break;
				
				case TYPEFLOAT:
					prepstmt.setFloat(colIndex,((Float)set.parameter).floatValue());
					break;
				
				case TYPEDOUBLE:
					prepstmt.setDouble(colIndex,((Double)set.parameter).doubleValue());
					break;
				
				case TYPEBIGDECIMAL:
					prepstmt.setBigDecimal(colIndex,(BigDecimal)set.parameter);
					break;

				case TYPEBOOLEAN:
					prepstmt.setBoolean(colIndex,((Boolean)set.parameter).booleanValue());
					break;

				case TYPESTRING:
					prepstmt.setString(colIndex,(String)set.parameter);
					break;

				case TYPEBYTES:
					prepstmt.setBytes(colIndex,(byte [])set.parameter);
					break;

				case TYPEDATE:
					prepstmt.setDate(colIndex,(Date)set.parameter);
					break;

				case TYPETIME:
					prepstmt.setTime(colIndex,(Time)set.parameter);
					break;

				case TYPETIMESTAMP:
					prepstmt.setTimestamp(colIndex,(Timestamp)set.parameter);
					break;

				case TYPEASCIISTREAM:
					// Stream entries carry their length with them, and it goes to the setter
					// unchanged.
					prepstmt.setAsciiStream(colIndex,(InputStream)set.parameter,set.length);
					break;

				case TYPEBINARYSTREAM:
					prepstmt.setBinaryStream(colIndex,(InputStream)set.parameter,set.length);
					break;

				case TYPEUNICODESTREAM:
					prepstmt.setUnicodeStream(colIndex,(InputStream)set.parameter,set.length);
					break;

				case TYPECHARACTERSTREAM:
					prepstmt.setCharacterStream(colIndex,(Reader)set.parameter,set.length);
					break;

				case TYPEOBJECT:
					prepstmt.setObject(colIndex,set.parameter);
					break;

			}

		}
	
	}

	public boolean rowUpdated()
	throws SQLException {
		
		// Returns the flag and clears it, so a second call in a row returns false.
		boolean is_updated = rowupdated;
		rowupdated = false;
		return is_updated;
	}

	public boolean rowInserted()
	throws SQLException {

		return true;
	}

	public boolean rowDeleted()
	throws SQLException {
		return true;
	}


	public void updateNull(int columnIndex)
	throws SQLException {
		// Queues a NULL entry named by index lookup, with 0 in the length slot.
		s_insertColToRow(new SolidRowset(TYPENULL,null,findColumn(columnIndex),columnIndex,0));
	}

	public void updateBoolean(int columnIndex, boolean x)
	throws SQLException {
		// Pattern for the index update methods: the entry is built first, which looks up the
		// column name and raises D1002 for an index past the last column, then s_chkUpdate
		// requires a current row or the insert row, and only then is the entry queued. Nothing
		// reaches the database until updateRow or insertRow.
		SolidRowset setrow = new SolidRowset(TYPEBOOLEAN,Boolean.valueOf(x),findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateByte(int columnIndex, byte x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPEBYTE,Byte.valueOf(x),findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateShort(int columnIndex, short x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPESHORT,Short.valueOf(x),findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateInt(int columnIndex, int x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPEINTEGER,Integer.valueOf(x),findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateLong(int columnIndex, long x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPELONG,Long.valueOf(x),findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateFloat(int columnIndex, float x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPEFLOAT,Float.valueOf(x),findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateDouble(int columnIndex, double x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPEDOUBLE,Double.valueOf(x),findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPEBIGDECIMAL,x,findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateString(int columnIndex, String x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPESTRING,x,findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateBytes(int columnIndex, byte[] x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPEBYTES,x,findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateDate(int columnIndex, java.sql.Date x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPEDATE,x,findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateTime(int columnIndex, java.sql.Time x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPETIME,x,findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateTimestamp(int columnIndex, Timestamp x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPETIMESTAMP,x,findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);

	}

	public void updateAsciiStream(int columnIndex,
		java.io.InputStream x,
		int length)
	throws SQLException {

	        // The length is kept in the entry and the stream is held there until updateRow or
	        // insertRow binds it with setAsciiStream.
	        SolidRowset setrow = new SolidRowset(TYPEASCIISTREAM,x,findColumn(columnIndex),columnIndex,length);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateBinaryStream(int columnIndex,
		java.io.InputStream x,
		int length)
	throws SQLException {

		SolidRowset setrow = new SolidRowset(TYPEBINARYSTREAM,x,findColumn(columnIndex),columnIndex,length);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateCharacterStream(int columnIndex,
		java.io.Reader x,
		int length)
	throws SQLException {

	    	SolidRowset setrow = new SolidRowset(TYPECHARACTERSTREAM,x,findColumn(columnIndex),columnIndex,length);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateObject(int columnIndex, Object x, int scale)
	throws SQLException {
		// The scale goes in the last constructor slot, the one the stream methods fill with their
		// length.
		SolidRowset setrow = new SolidRowset(TYPEOBJECT,x,findColumn(columnIndex),columnIndex,scale);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateObject(int columnIndex, Object x)
	throws SQLException {
		SolidRowset setrow = new SolidRowset(TYPEOBJECT,x,findColumn(columnIndex),columnIndex,0);
		s_chkUpdate();
		s_insertColToRow(setrow);
	}

	public void updateNull(String columnName)
        throws SQLException {
		// Pattern for the name update methods: a missing column raises D0022, then the index form
		// builds, checks and queues the entry.
		int colindex = findColumn(columnName);
		if (colindex == -1) {
			s_connection_.s_AddAndThrowError("D0022");
		}
		updateNull(colindex);
	}

	public void updateBoolean(String columnName, boolean x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
			s_connection_.s_AddAndThrowError("D0022");
		}	
		updateBoolean(colindex,x);
	}

	public void updateByte(String columnName, byte x)
	throws SQLException {
	    	int colindex = findColumn(columnName);
		if (colindex == -1) {
			s_connection_.s_AddAndThrowError("D0022");
		}	
		updateByte(colindex,x);
	}

	public void updateShort(String columnName, short x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
			s_connection_.s_AddAndThrowError("D0022");
		}	
		updateShort(colindex, x);
	}

	public void updateInt(String columnName, int x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
				s_connection_.s_AddAndThrowError("D0022");
		}	
		updateInt(colindex, x);
	}

	public void updateLong(String columnName, long x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
			s_connection_.s_AddAndThrowError("D0022");
		}	
		updateLong(colindex, x);
	}

	public void updateFloat(String columnName, float x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
				s_connection_.s_AddAndThrowError("D0022");
		}	
		updateFloat(colindex, x);
	}

	public void updateDouble(String columnName, double x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
				s_connection_.s_AddAndThrowError("D0022");
		}	
		updateDouble(colindex, x);
	}

	public void updateBigDecimal(String columnName, BigDecimal x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
				s_connection_.s_AddAndThrowError("D0022");
		}	
		updateBigDecimal(colindex, x);
	}

	public void updateString(String columnName, String x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
				s_connection_.s_AddAndThrowError("D0022");
		}	
		updateString(colindex, x);
	}

	public void updateBytes(String columnName, byte[] x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
				s_connection_.s_AddAndThrowError("D0022");
		}	
		updateBytes(colindex, x);
	}

	public void updateDate(String columnName, java.sql.Date x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
				s_connection_.s_AddAndThrowError("D0022");
		}	
		updateDate(colindex, x);
	}

	public void updateTime(String columnName, java.sql.Time x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
				s_connection_.s_AddAndThrowError("D0022");
		}	
		updateTime(colindex, x);
	}

	public void updateTimestamp(String columnName, Timestamp x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
				s_connection_.s_AddAndThrowError("D0022");
		}	
		updateTimestamp(colindex, x);
	}

	public void updateAsciiStream(String columnName,
		java.io.InputStream x,
		int length)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
			s_connection_.s_AddAndThrowError("D0022");
		}	
		updateAsciiStream(colindex, x, length);
	}

	public void updateBinaryStream(String columnName,
		java.io.InputStream x,
		int length)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
			s_connection_.s_AddAndThrowError("D0022");
		}	
		updateBinaryStream(colindex, x, length);
	}

	public void updateCharacterStream(String columnName,
		java.io.Reader x,
		int length)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
			s_connection_.s_AddAndThrowError("D0022");
		}	
		updateCharacterStream(colindex, x, length);
	}

	public void updateObject(String columnName, Object x, int scale)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
			s_connection_.s_AddAndThrowError("D0022");
		}	
		updateObject(colindex, x, scale);
	}

	public void updateObject(String columnName, Object x)
	throws SQLException {
		int colindex = findColumn(columnName);
		if (colindex == -1) {
			s_connection_.s_AddAndThrowError("D0022");
		}	
		updateObject(colindex, x);
	}


	public void insertRow()
	throws SQLException { 

		// Only allowed after moveToInsertRow; otherwise D1096.
		if (!insert_row_) {
			s_connection_.s_AddAndThrowError("D1096");
		} 
		
		s_insertRow();

	}

	public void updateRow()
	throws SQLException {

		// s_updateRow performs the read-only and empty-queue checks and clears the queue after
		// writing.
		s_updateRow();
		// Under autocommit the cursor steps forward after the positioned update, which gives the
		// updated row again.
		if (s_connection_.getAutoCommit()) {
			try {
				synchronized (s_connection_.s_mutex) {
					s_stmtHandler_.FetchNext();
				}
			} catch (SsaException e) {
				s_connection_.s_AddAndThrowError(e.errstr, e.sqlstate, e.errcode);
			}
		}

	}

    	public void deleteRow()
	throws SQLException {

		// Needs a current row; the insert row does not count here.
		if (!s_isrow_) s_connection_.s_AddAndThrowError("D24000");

		String tableName           = null;
		Statement s_stmt = s_connection_.createStatement();

		try {
			
			// Reloads column 0's properties and reads the table name inline, while catalog and
			// schema come from the helpers, which reload the same list.
			if (s_colProp_ == null) {
				s_Prop_ = s_stmtHandler_.GetColPropertyList(0);
			}
		
			// 370: base table name property
                        tableName = s_Prop_.GetStringProperty(370,0);

			String catalogName = s_getCatalogName();
			String schemaName  = s_getSchemaName();
			
			tableName   = "\"" + tableName + "\"";
			catalogName = "\"" + catalogName + "\"";
			schemaName  = "\"" + schemaName + "\"";

			tableName   = catalogName + "." + schemaName + "." + tableName; 

			// Example: delete from "C"."S"."T" where current of "K" removes the row under the
			// cursor, using a separate plain statement.
			s_stmt.executeUpdate("delete from " + tableName + " where current of \"" + getCursorName() + "\"");

			// Under autocommit the handle is stepped forward and back to settle on a row again; if
			// that row is now the last, the counter drops by one, and at 0 there is no current
			// row.
			if (s_connection_.getAutoCommit()) {
				synchronized (s_connection_.s_mutex) {
					s_stmtHandler_.FetchNext();
					s_stmtHandler_.FetchPrev();
				}
				if (isLast()) {
					current_rowposition_--;
				}
				if (current_rowposition_ == 0) {
					s_isrow_ = false;
				}
			} 
		} catch (SsaException e) {
			s_connection_.s_AddAndThrowError(e.errstr,e.sqlstate,e.errcode);
		}
		
		s_stmt.close();
		s_stmt = null;

	}


    	public void refreshRow()
        	throws SQLException {
	}

    	public void cancelRowUpdates()
        	throws SQLException {
		// Drops every queued entry; insert_row_ is left as it was.
		update_row = null;
	}

	public void moveToInsertRow()
        	throws SQLException {
		// Only sets the flag: the cursor does not move, and entries already queued stay queued, so
		// they become part of the next insertRow.
		insert_row_ = true;
	}

	public void moveToCurrentRow()
        	throws SQLException {
		// Clears the flag without touching the cursor or the queue; later updates must again be on
		// a current row.
		insert_row_ = false;
	}

	public Statement getStatement()
                        throws SQLException {
		// Null after close(), which drops the statement reference.
		return s_statement_;
	}

	public Object getObject(int columnIndex, Map map)
        throws SQLException {
		// The index forms of this method, getRef, getBlob and getClob return null without reading
		// the column, while getArray and the name forms go through the connection's nosupp first.
		return null;
	}

	public Ref getRef(int i)
        throws SQLException {
		return null;
	}

	public Blob getBlob(int i)
        throws SQLException {
		return null;
	}

	public Clob getClob(int i)
        throws SQLException {
		return null;
	}

	public Array getArray(int i)
        throws SQLException {
		s_connection_.nosupp();
		return null;
	}

	public Object getObject(String colName, Map map)
        throws SQLException {
		s_connection_.nosupp();
		return null;
	}

	public Ref getRef(String colName)
        throws SQLException {
		s_connection_.nosupp();
		return null;
	}

	public Blob getBlob(String colName)
        throws SQLException {
		s_connection_.nosupp();
		return null;
	}

	public Clob getClob(String colName)
        throws SQLException {
		s_connection_.nosupp();
		return null;
	}

	public Array getArray(String colName)
        throws SQLException {
		s_connection_.nosupp();
		return null;
	}

	public Date getDate(int columnIndex, Calendar cal)
        throws SQLException {
		// Same NULL guard as getDate(int); the Calendar goes to the converter along with the
		// column.
		if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getDate(this,cal);
	}

	public Date getDate(String columnName, Calendar cal)
        throws SQLException {

		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

		return getDate(id,cal);
	}

	public Time getTime(int columnIndex, Calendar cal)
        throws SQLException {
		if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getTime(this,cal);
	}

	public Time getTime(String columnName, Calendar cal)
        throws SQLException {
	
		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

		return getTime(id,cal);
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal)
        throws SQLException {
		if (s_wasNull(columnIndex)) return null;
		return s_getSolidTA(columnIndex).getTimestamp(this,cal);
	}

	public Timestamp getTimestamp(String columnName, Calendar cal)
        throws SQLException {
		
		int id = findColumn(columnName);
		if (id == -1) s_connection_.s_AddAndThrowError("D0022");

		return getTimestamp(id,cal);
	}

    // JDBC 4 methods that this driver does not support

    public int getHoldability() throws SQLException {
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

    public <T> T getObject(int arg1, Class<T> arg2) throws SQLException {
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

    public URL getURL(String arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public URL getURL(int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Throws instead of answering false, so callers probing for a wrapped type get
     * SQLFeatureNotSupportedException.
     */
    public boolean isWrapperFor(Class<?> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateArray(String arg1, Array arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateArray(int arg1, Array arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Only the int-length stream updates earlier in the class queue anything; these long-length
     * and no-length forms throw.
     */
    public void updateAsciiStream(String arg1, InputStream arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateAsciiStream(String arg1, InputStream arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateAsciiStream(int arg1, InputStream arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateAsciiStream(int arg1, InputStream arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateBinaryStream(String arg1, InputStream arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateBinaryStream(String arg1, InputStream arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateBinaryStream(int arg1, InputStream arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateBinaryStream(int arg1, InputStream arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateBlob(String arg1, InputStream arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateBlob(String arg1, InputStream arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateBlob(String arg1, Blob arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateBlob(int arg1, InputStream arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateBlob(int arg1, InputStream arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateBlob(int arg1, Blob arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateCharacterStream(String arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateCharacterStream(String arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateCharacterStream(int arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateCharacterStream(int arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateClob(String arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateClob(String arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateClob(String arg1, Clob arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateClob(int arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateClob(int arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateClob(int arg1, Clob arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateNCharacterStream(String arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateNCharacterStream(String arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateNCharacterStream(int arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateNCharacterStream(int arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateNClob(String arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateNClob(String arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateNClob(String arg1, NClob arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateNClob(int arg1, Reader arg2, long arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateNClob(int arg1, Reader arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateNClob(int arg1, NClob arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateNString(String arg1, String arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateNString(int arg1, String arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateRef(String arg1, Ref arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateRef(int arg1, Ref arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateRowId(String arg1, RowId arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateRowId(int arg1, RowId arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateSQLXML(String arg1, SQLXML arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void updateSQLXML(int arg1, SQLXML arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
