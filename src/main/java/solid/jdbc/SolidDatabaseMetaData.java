/*
 * Implements JDBC DatabaseMetaData for a Solid connection in two ways. Capability and limit
 * questions are answered from a property list fetched once from the connection's SSA_DBC, read
 * through the s*Property helpers, or with fixed constants. The scalar helpers fall back to false,
 * null or 0 when a read fails. Catalog methods such as getTables, getColumns and the key methods
 * build SQL over the _system tables, splice in upper-cased, quote-doubled filter values, and
 * mostly run it through Result on a fresh Statement. The connection's isCatalogSupp_ flag decides
 * catalog columns and filters throughout, and the JDBC 4 additions throw
 * SQLFeatureNotSupportedException.
 */
package solid.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;

import ssa.SSA_DBC;
import ssa.SSA_PROP;
import ssa.SsaException;

public class SolidDatabaseMetaData implements DatabaseMetaData {

	/**
	 * The connection this metadata belongs to. getConnection returns it, Result and
	 * getTablePrivileges run their SQL on it, and its isCatalogSupp_ flag decides catalog columns
	 * and filters in nearly every query method.
	 */
	private SolidConnection s_connection_;

	/**
	 * Property list read by every s*Property helper. The constructor fills it and nothing in this
	 * class reassigns it, so answers reflect the properties as they were when this object was
	 * built.
	 */
	private SSA_PROP conprop_;

	/**
	 * Handle taken from the connection. Besides supplying the property list, supportsConvert asks
	 * it isRPCConnection to decide how type codes are passed to the conversion lookup.
	 */
	private SSA_DBC dbc_;
	
	/**
	 * These instance fields hide the same-named constants of the DatabaseMetaData interface inside
	 * this class, so an unqualified name here reads the value declared below. getBestRowIdentifier
	 * compares its scope argument against bestRowTemporary, bestRowTransaction and bestRowSession.
	 */
	int procedureResultUnknown = 0;

	int procedureNoResult = 1;

	int procedureReturnsResult = 2;

	public int procedureColumnUnknown = 0;

	public int procedureColumnIn = 1;

	int procedureColumnInOut = 2;

	int procedureColumnOut = 4;

	int procedureColumnReturn = 5;

	int procedureColumnResult = 3;

	int procedureNoNulls = 0;

	int procedureNullable = 1;

	int procedureNullableUnknown = 2;

	int columnNoNulls = 0;

	int columnNullable = 1;

	int columnNullableUnknown = 2;

	/**
	 * A scope of 0 or 1 selects the plain query in getBestRowIdentifier, and 2 adds the sys_keys
	 * join. bestRowUnknown shares the value 0 with bestRowTemporary, so passing it takes the
	 * temporary branch.
	 */
	int bestRowTemporary = 0;

	int bestRowTransaction = 1;

	int bestRowSession = 2;

	int bestRowUnknown = 0;

	int bestRowNotPseudo = 1;

	int bestRowPseudo = 2;

	int versionColumnUnknown = 0;

	int versionColumnNotPseudo = 1;

	int versionColumnPseudo = 2;

	int importedKeyCascade = 0;

	int importedKeyRestrict = 1;

	int importedKeySetNull = 2;

	int importedKeyNoAction = 3;

	int importedKeySetDefault = 4;

	int importedKeyInitiallyDeferred = 5;

	int importedKeyInitiallyImmediate = 6;

	int importedKeyNotDeferrable = 7;

	int typeNoNulls = 0;

	int typeNullable = 1;

	int typeNullableUnknown = 2;

	int typePredNone = 0;

	int typePredChar = 1;

	int typePredBasic = 2;

	int typeSearchable = 3;

	short tableIndexStatistic = 0;

	short tableIndexClustered = 1;

	short tableIndexHashed = 2;

	short tableIndexOther = 3;

	/**
	 * The property list is fetched once here. It stays null when the connection has no dbc, so the
	 * property helpers below depend on that; a failed fetch is thrown to the caller.
	 */
	public SolidDatabaseMetaData(SolidConnection connection) throws SQLException {
		s_connection_ = connection;
		dbc_ = s_connection_.s_getDbc();
		if (dbc_ != null) {
			try {
				conprop_ = dbc_.GetConnectPropertyList();
			} catch (SsaException ex) {
				s_connection_.s_AddAndThrowError(ex.errstr, ex.sqlstate, ex.errcode);
			}
		}
	}

	/**
	 * Reads one boolean property. On SsaException it prints a line to standard output and returns
	 * false, so a failed read looks like a real false, and the methods below that negate the
	 * result then report true.
	 */
	boolean sBooleanProperty(final int id, final int opid) {
		boolean value = false;
		try {
			value = conprop_.GetBooleanProperty(id, opid);
		} catch (SsaException ex) {
			System.out.println("inside the SolidDatabaseMetaData's sBooleanProperty");
		}

		return value;
	}

	/**
	 * Returns null rather than throwing when the property cannot be read. As a result,
	 * getUserName, getDatabaseProductName, getDatabaseProductVersion, getSchemaTerm and
	 * getProcedureTerm can each return null.
	 */
	String sStringProperty(final int id, final int opid) {
		String value;
		try {
			value = conprop_.GetStringProperty(id, opid);
		} catch (SsaException ex) {
			return null;
		}

		return value;
	}

	/**
	 * Joins every element of a string array property into one comma-separated string. Unlike the
	 * scalar helpers, a read failure is handed to the connection's s_AddAndThrowError instead of
	 * being swallowed.
	 */
	String sStringPropArrayElem(final int id, final int opid) throws SQLException {

		int count;
		String prop = "";
		try {
			count = conprop_.GetStringPropArrayElemCount(id, opid);
			for (int i = 0; i < count; i++) {
				// Each element gets a comma after it, so elements ABS and MOD build ABS,MOD,
				// before the final trim.
				prop += conprop_.GetStringPropArrayElem(id, opid, i) + ",";
			}
		} catch (SsaException ex) {
			s_connection_.s_AddAndThrowError(ex.errstr, ex.sqlstate, ex.errcode);
		}
		// strip the trailing separator; an empty list has none
		int last = prop.lastIndexOf(",");
		// lastIndexOf always finds the comma appended after the final element, even when an
		// element itself contains a comma, so ABS,MOD, becomes ABS,MOD.
		return last < 0 ? prop : prop.substring(0, last);
	}

	/**
	 * Copies an integer array property into a new array of the reported length. supportsConvert
	 * passes the source type as opid and then searches the array for the target code. Read
	 * failures go to s_AddAndThrowError.
	 */
	int[] sIntegerPropArrayElem(final int id, final int opid) throws SQLException {

		int i, count;
		int[] prop = null;
		try {
			count = conprop_.GetIntegerPropArrayElemCount(id, opid);
			prop = new int[count];
			// The update section both stores element i and advances i, so the loop body is empty.
			// A count of 0 yields an empty array rather than null.
			for (i = 0; i < count; prop[i] = conprop_.GetIntegerPropArrayElem(id, opid, i), i++)
				;
		} catch (SsaException ex) {
			s_connection_.s_AddAndThrowError(ex.errstr, ex.sqlstate, ex.errcode);
		}

		return prop;
	}

	/**
	 * Returns 0 when the read fails. The getMax* methods then report 0, and the identifier-case
	 * checks that test for 0 report upper case.
	 */
	int sIntegerProperty(final int id, final int opid) {
		int prop = 0;
		try {
			prop = conprop_.GetIntegerProperty(id, opid);
		} catch (SsaException ex) {
			return 0;
		}
		return prop;
	}

	/**
	 * Most boolean answers below are a single sBooleanProperty read with opid 0. Only
	 * supportsPositionedDelete and supportsPositionedUpdate pass a non-zero opid.
	 */
	public boolean allProceduresAreCallable() throws SQLException {
		return sBooleanProperty(36, 0);
	}

	public boolean allTablesAreSelectable() throws SQLException {
		return sBooleanProperty(37, 0);
	}

	/**
	 * The URL and the read-only state come from the connection itself, not from the property list.
	 */
	public String getURL() throws SQLException {
		return s_connection_.getSolidURL();
	}

	public String getUserName() throws SQLException {
		return sStringProperty(350, 0);
	}

	public boolean isReadOnly() throws SQLException {
		return s_connection_.isReadOnly();
	}

	/**
	 * The high and low answers both read property 241, with one negated, so exactly one of them is
	 * true for any read. A failed read counts as false, which makes high true.
	 */
	public boolean nullsAreSortedHigh() throws SQLException {
		return !sBooleanProperty(241, 0);
	}

	public boolean nullsAreSortedLow() throws SQLException {
		return sBooleanProperty(241, 0);
	}

	/**
	 * The start and end placements are fixed at false, whatever the server reports.
	 */
	public boolean nullsAreSortedAtStart() throws SQLException {
		return false;
	}

	public boolean nullsAreSortedAtEnd() throws SQLException {
		return false;
	}

	public String getDatabaseProductName() throws SQLException {
		return sStringProperty(152, 0);
	}

	public String getDatabaseProductVersion() throws SQLException {
		return sStringProperty(153, 0);
	}

	/**
	 * Driver name and version values are SolidDv constants and need no server round trip.
	 */
	public String getDriverName() throws SQLException {
		return SolidDv.DRIVER_NAME;
	}

	public String getDriverVersion() throws SQLException {
		return SolidDv.DRIVER_VERSION;
	}

	public int getDriverMajorVersion() {
		return SolidDv.DRIVER_MAJOR_VERSION;
	}

	public int getDriverMinorVersion() {
		return SolidDv.DRIVER_MINOR_VERSION;
	}

	/**
	 * Both local-file answers are fixed at false and are not read from the server.
	 */
	public boolean usesLocalFiles() throws SQLException {
		return false;
	}

	public boolean usesLocalFilePerTable() throws SQLException {
		return false;
	}

	// identifier case property: 0 = upper, 1 = lower, 3 = mixed
	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		// Mixed-case support and mixed-case storage test the same value 3 of the same property, so
		// they always agree. A failed read yields 0, which these checks take as upper case.
		return (3 == sIntegerProperty(182, 0));
	}

	public boolean storesUpperCaseIdentifiers() throws SQLException {
		return (0 == sIntegerProperty(182, 0));
	}

	public boolean storesLowerCaseIdentifiers() throws SQLException {
		return (1 == sIntegerProperty(182, 0));
	}

	public boolean storesMixedCaseIdentifiers() throws SQLException {
		return (3 == sIntegerProperty(182, 0));
	}

	/**
	 * Quoted identifiers use the same 0, 1 and 3 coding as unquoted ones, but the value comes from
	 * property 253 instead of 182.
	 */
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		return (3 == sIntegerProperty(253, 0));
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		return (0 == sIntegerProperty(253, 0));
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		return (1 == sIntegerProperty(253, 0));
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		return (3 == sIntegerProperty(253, 0));
	}

	/**
	 * A fixed double quote, not read from the server.
	 */
	public String getIdentifierQuoteString() throws SQLException {
		return "\"";
	}

	/**
	 * Keyword and function lists arrive as string array properties and are returned comma-joined
	 * by sStringPropArrayElem. A failed read reaches the connection's error handler instead of
	 * yielding an empty string.
	 */
	public String getSQLKeywords() throws SQLException {
		return sStringPropArrayElem(17, 0);
	}

	/**
	 * The four function lists use the consecutive property ids 20000 to 20003, one for each JDBC
	 * category named by these methods.
	 */
	public String getNumericFunctions() throws SQLException {
		return sStringPropArrayElem(20000, 0);
	}

	public String getStringFunctions() throws SQLException {
		return sStringPropArrayElem(20001, 0);
	}

	public String getSystemFunctions() throws SQLException {
		return sStringPropArrayElem(20002, 0);
	}

	public String getTimeDateFunctions() throws SQLException {
		return sStringPropArrayElem(20003, 0);
	}

	/**
	 * A single backslash. Most LIKE clauses built below put this into their ESCAPE part, so a
	 * caller escapes wildcards with it: the pattern MY\_TAB matches only a literal underscore.
	 */
	public String getSearchStringEscape() throws SQLException {
		return "\\";
	}

	public String getExtraNameCharacters() throws SQLException {
		return "";
	}

	public boolean supportsAlterTableWithAddColumn() throws SQLException {
		return sBooleanProperty(56, 0);
	}

	public boolean supportsAlterTableWithDropColumn() throws SQLException {
		return sBooleanProperty(61, 0);
	}

	public boolean supportsColumnAliasing() throws SQLException {
		return sBooleanProperty(85, 0);
	}

	public boolean nullPlusNonNullIsNull() throws SQLException {
		return sBooleanProperty(86, 0);
	}

	/**
	 * The no-argument form always answers true. The two-argument form below asks the server about
	 * each pair of types.
	 */
	public boolean supportsConvert() throws SQLException {
		return true;

	}

	/**
	 * Looks up the server's conversion list for the source type (integer array property 11, with
	 * the source code as opid). Returns true only when the target code appears at index 1 or
	 * later; element 0 is never compared.
	 */
	public boolean supportsConvert(final int fromType, final int toType) throws SQLException {
		int i;

		int[] convertFunctions = null;
		// On an RPC connection, the JDBC source type is passed as the opid unchanged and only the
		// target goes through SolidConst.jdbcType2SolidType. The other path converts both codes.
		if (dbc_.isRPCConnection()) {
			convertFunctions = sIntegerPropArrayElem(11, fromType);
			int tmp = SolidConst.jdbcType2SolidType(toType);
			for (i = 1; i < convertFunctions.length; i++) {
				if (convertFunctions[i] == tmp) {
					return true;
				}
			}
			return false;
		} else {
			// BIT is mapped to Solid type 4 directly
			int tmp_fromType =0;
			int tmp_toType =0;
        	// Types.BIT is caught on both sides before jdbcType2SolidType is called. So for
        	// fromType BIT and toType BIT, the array read with opid 4 is searched for 4.
        	if(fromType == Types.BIT){
				tmp_fromType=4;
        	}else{
        		tmp_fromType = SolidConst.jdbcType2SolidType(fromType);
        	}
			if(toType == Types.BIT){
				tmp_toType = 4;
			}else{
				tmp_toType = SolidConst.jdbcType2SolidType(toType);
			}
		
			convertFunctions = sIntegerPropArrayElem(11, tmp_fromType);
			for (i = 1; i < convertFunctions.length; i++) {
				if (convertFunctions[i] == tmp_toType) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean supportsTableCorrelationNames() throws SQLException {
		return true;
	}

	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		return sBooleanProperty(87, 0);
	}

	public boolean supportsExpressionsInOrderBy() throws SQLException {
		return sBooleanProperty(176, 0);
	}

	/**
	 * Returns true exactly when property 250 reads false, which includes a failed read.
	 */
	public boolean supportsOrderByUnrelated() throws SQLException {
		return !sBooleanProperty(250, 0);
	}

	public boolean supportsGroupBy() throws SQLException {
		return sBooleanProperty(178, 0);
	}

	/**
	 * Both group-by checks return the negation of property 180, so they always give the same
	 * answer.
	 */
	public boolean supportsGroupByUnrelated() throws SQLException {
		return !sBooleanProperty(180, 0);
	}

	public boolean supportsGroupByBeyondSelect() throws SQLException {
		return !sBooleanProperty(180, 0);
	}

	/**
	 * Negated read: returns true whenever property 214 is false or cannot be read. The same holds
	 * for 237 and 240 below.
	 */
	public boolean supportsLikeEscapeClause() throws SQLException {
		return !sBooleanProperty(214, 0);
	}

	public boolean supportsMultipleResultSets() throws SQLException {
		return !sBooleanProperty(237, 0);
	}

	public boolean supportsMultipleTransactions() throws SQLException {
		return sBooleanProperty(238, 0);
	}

	public boolean supportsNonNullableColumns() throws SQLException {
		return !sBooleanProperty(240, 0);
	}

	/**
	 * Minimum grammar and ANSI-92 entry level share property 267, core and intermediate share 270,
	 * and extended and full share 269. Each pair therefore always agrees.
	 */
	public boolean supportsMinimumSQLGrammar() throws SQLException {
		return sBooleanProperty(267, 0);
	}

	public boolean supportsCoreSQLGrammar() throws SQLException {
		return sBooleanProperty(270, 0);
	}

	public boolean supportsExtendedSQLGrammar() throws SQLException {
		return sBooleanProperty(269, 0);
	}

	public boolean supportsANSI92EntryLevelSQL() throws SQLException {
		return sBooleanProperty(267, 0);
	}

	public boolean supportsANSI92IntermediateSQL() throws SQLException {
		return sBooleanProperty(270, 0);
	}

	public boolean supportsANSI92FullSQL() throws SQLException {
		return sBooleanProperty(269, 0);
	}

	public boolean supportsIntegrityEnhancementFacility() throws SQLException {
		return sBooleanProperty(212, 0);
	}

	/**
	 * Outer-join support is fixed at true. The full and limited outer-join checks both read
	 * property 245, so those two always match each other.
	 */
	public boolean supportsOuterJoins() throws SQLException {
		return true;
	}

	public boolean supportsFullOuterJoins() throws SQLException {
		return sBooleanProperty(245, 0);
	}

	public boolean supportsLimitedOuterJoins() throws SQLException {
		return sBooleanProperty(245, 0);
	}

	public String getSchemaTerm() throws SQLException {
		return sStringProperty(255, 0);
	}

	public String getProcedureTerm() throws SQLException {
		return sStringProperty(251, 0);
	}

	/**
	 * Catalog wording and placement are fixed: the term CATALOG, the catalog placed first, and a
	 * dot as separator.
	 */
	public String getCatalogTerm() throws SQLException {
		return "CATALOG";
	} 
	

	public boolean isCatalogAtStart() throws SQLException {
		return true;
	}

	public String getCatalogSeparator() throws SQLException {
		return ".";
	}

	public boolean supportsSchemasInDataManipulation() throws SQLException {
		return sBooleanProperty(256, 0);
	}

	public boolean supportsSchemasInProcedureCalls() throws SQLException {
		return sBooleanProperty(257, 0);
	}

	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		return sBooleanProperty(258, 0);
	}

	public boolean supportsSchemasInIndexDefinitions() throws SQLException {
		return sBooleanProperty(259, 0);
	}

	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		return sBooleanProperty(260, 0);
	}

	/**
	 * All five catalog-usage checks read property 351, and so does supportsSelectForUpdate, so
	 * these six answers are always equal.
	 */
	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		return sBooleanProperty(351, 0);
	}

	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		return sBooleanProperty(351, 0);
	}

	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		return sBooleanProperty(351, 0);
	}

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		return sBooleanProperty(351, 0);
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		return sBooleanProperty(351, 0);
	}

	/**
	 * Positioned delete and positioned update read the same property 175 and differ only in opid:
	 * 12 for delete, 11 for update.
	 */
	public boolean supportsPositionedDelete() throws SQLException {
		return sBooleanProperty(175, 12);
	}

	public boolean supportsPositionedUpdate() throws SQLException {
		return sBooleanProperty(175, 11);
	}

	public boolean supportsSelectForUpdate() throws SQLException {
		return sBooleanProperty(351, 0);
	}

	public boolean supportsStoredProcedures() throws SQLException {
		return true;
	}

	public boolean supportsSubqueriesInComparisons() throws SQLException {
		return sBooleanProperty(341, 0);
	}

	public boolean supportsSubqueriesInExists() throws SQLException {
		return sBooleanProperty(342, 0);
	}

	public boolean supportsSubqueriesInIns() throws SQLException {
		return sBooleanProperty(343, 0);
	}

	public boolean supportsSubqueriesInQuantifieds() throws SQLException {
		return sBooleanProperty(344, 0);
	}

	public boolean supportsCorrelatedSubqueries() throws SQLException {
		return sBooleanProperty(340, 0);
	}

	public boolean supportsUnion() throws SQLException {
		return sBooleanProperty(348, 0);
	}

	public boolean supportsUnionAll() throws SQLException {
		return sBooleanProperty(349, 0);
	}

	/**
	 * All four open-cursor and open-statement checks negate property 129, so they always agree. A
	 * failed read makes all four true.
	 */
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		return !sBooleanProperty(129, 0);
	}

	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
		return !sBooleanProperty(129, 0);
	}

	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		return !sBooleanProperty(129, 0);
	}

	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		return !sBooleanProperty(129, 0);
	}

	/**
	 * Each limit comes from sIntegerProperty, so an unreadable limit is reported as 0.
	 */
	public int getMaxBinaryLiteralLength() throws SQLException {
		return sIntegerProperty(215, 0);
	}

	public int getMaxCharLiteralLength() throws SQLException {
		return sIntegerProperty(217, 0);
	}

	public int getMaxColumnNameLength() throws SQLException {
		return sIntegerProperty(218, 0);
	}

	public int getMaxColumnsInGroupBy() throws SQLException {
		return sIntegerProperty(219, 0);
	}

	public int getMaxColumnsInIndex() throws SQLException {
		return sIntegerProperty(220, 0);
	}

	public int getMaxColumnsInOrderBy() throws SQLException {
		return sIntegerProperty(221, 0);
	}

	public int getMaxColumnsInSelect() throws SQLException {
		return sIntegerProperty(222, 0);
	}

	public int getMaxColumnsInTable() throws SQLException {
		return sIntegerProperty(223, 0);
	}

	public int getMaxConnections() throws SQLException {
		return sIntegerProperty(226, 0);
	}

	public int getMaxCursorNameLength() throws SQLException {
		return sIntegerProperty(225, 0);
	}

	public int getMaxIndexLength() throws SQLException {
		return sIntegerProperty(228, 0);
	}

	public int getMaxSchemaNameLength() throws SQLException {
		return sIntegerProperty(232, 0);
	}

	public int getMaxProcedureNameLength() throws SQLException {
		return sIntegerProperty(229, 0);
	}

	public int getMaxCatalogNameLength() throws SQLException {
		return sIntegerProperty(216, 0);
	}

	public int getMaxRowSize() throws SQLException {
		return sIntegerProperty(230, 0);
	}

	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		return sBooleanProperty(231, 0);
	}

	public int getMaxStatementLength() throws SQLException {
		return sIntegerProperty(233, 0);
	}

	/**
	 * The statement limit is a fixed 1000 and is not read from the server.
	 */
	public int getMaxStatements() throws SQLException {
		return 1000;
	}

	public int getMaxTableNameLength() throws SQLException {
		return sIntegerProperty(234, 0);
	}

	public int getMaxTablesInSelect() throws SQLException {
		return sIntegerProperty(235, 0);
	}

	public int getMaxUserNameLength() throws SQLException {
		return sIntegerProperty(236, 0);
	}

	public int getDefaultTransactionIsolation() throws SQLException {
		// The server's isolation code is translated by the connection's dbIsoLevelToJava. An
		// unreadable property passes 0 to that translation.
		return s_connection_.dbIsoLevelToJava(sIntegerProperty(157, 0));
	}

	public boolean supportsTransactions() throws SQLException {
		// True when either property 346 or 347 is true.
		// supportsDataDefinitionAndDataManipulationTransactions below requires both.
		return (sBooleanProperty(346, 0) ||
				sBooleanProperty(347, 0));
	}

	public boolean supportsTransactionIsolationLevel(final int level) throws SQLException {
		boolean retval = false;

		// Every standard Connection isolation constant, including TRANSACTION_NONE, is accepted
		// without asking the server. Any other int, such as 3, returns false.
		switch (level) {
		case Connection.TRANSACTION_NONE:
		case Connection.TRANSACTION_READ_UNCOMMITTED:
		case Connection.TRANSACTION_READ_COMMITTED:
		case Connection.TRANSACTION_REPEATABLE_READ:
		case Connection.TRANSACTION_SERIALIZABLE:
			retval = true;
			break;
		default:
			retval = false;
			break;
		}
		return retval;
	}

	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
		return (sBooleanProperty(346, 0) && sBooleanProperty(
				347, 0));
	}

	public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
		// The DML-only and DDL-ignored answers both return the negation of 346, while
		// dataDefinitionCausesTransactionCommit returns it as read. So the first two always match
		// each other and always differ from the third.
		return !sBooleanProperty(346, 0);
	}

	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
		return sBooleanProperty(346, 0);
	}

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
		return !sBooleanProperty(346, 0);
	}

	/**
	 * Runs one query on a new Statement from the owning connection and returns its open ResultSet.
	 * The catch only rethrows, so any SQLException reaches the caller unchanged.
	 */
	private ResultSet Result(String sql) throws SQLException {
		Statement stmt = null;
		ResultSet rset = null;
		try {
			// The statement is not closed here, because closing a JDBC Statement also closes its
			// current ResultSet, which the caller still needs.
			stmt = s_connection_.createStatement();
			rset = stmt.executeQuery(sql);
		} catch (SQLException ex) {
			throw ex;
		}
		return rset;
	}

	/*
	 * Doubles single quotes so that a value can stand inside a quoted SQL
	 * string literal.
	 */
	private static String literal(final String value) {
		// For example, O'NEIL becomes O''NEIL, which the server reads back as O'NEIL inside a
		// quoted literal. A null value throws NullPointerException.
		return value.replace("'", "''");
	}

	/***************************************************************************
	 * procedure_cat STRING => Procedure catalog procedure_schem STRING =>
	 * Procedure schema procedure_name STRING => Procedure name REMARKS STRING =>
	 * Explanatory comment PROCEDURE_TYPE Short => Kind of procedure
	 **************************************************************************/
	public ResultSet getProcedures(final String catalog, final String pattern, final String procedure_name) throws SQLException {
		String procObjQualifier = "";
		String procquery;
		String condition = null;

		// Without catalog support, the first column is filled by NULLVAL_CHAR(), so the result
		// keeps its five-column layout.
		String catalogName = (s_connection_.isCatalogSupp_ == false) ? "NULLVAL_CHAR()" : "procedure_catalog";

		procquery = " select " + catalogName + " procedure_cat," + "procedure_schema,procedure_name," + " '' as remarks,"
				+ "type as procedure_type from " + "  _system.sys_procedures ";

		// An empty catalog string selects procedures with no catalog through IS NULL, a non-empty
		// one becomes an upper-cased LIKE pattern, and null adds no filter. Without catalog
		// support the argument is ignored.
		if (catalog != null && s_connection_.isCatalogSupp_)
			condition = "procedure_catalog " + (catalog.length() == 0 ? " IS NULL " : " LIKE '" + literal(catalog.toUpperCase()) + "' " + "escape '" + getSearchStringEscape() + "'");

		if (pattern != null && pattern.length() > 0)
			procObjQualifier += "procedure_schema like '" + literal(pattern.toUpperCase()) + "' escape '" + getSearchStringEscape() + "'";

		if (procedure_name != null && procedure_name.length() > 0) {
			// These != "" tests compare references. procObjQualifier holds the interned empty
			// literal until the first +=, which creates a new String, so the test means that
			// something was appended and decides whether " and " is needed.
			if (procObjQualifier != "")
				procObjQualifier += " and ";

			procObjQualifier += "procedure_name like '" + literal(procedure_name.toUpperCase()) + "' " + "escape '" + getSearchStringEscape() + "'";
		}

		// For example, catalog null, pattern app and procedure_name p% produce: where
		// procedure_schema like 'APP' escape '\' and procedure_name like 'P%' escape '\'.
		if (condition != null || procObjQualifier != "") {
			procquery += " where ";
			if (condition != null)
				procquery += condition;

			if (procObjQualifier != "")
				procquery += condition != null ? (" and " + procObjQualifier) : procObjQualifier;
		}

		// Columns 2 and 3 are procedure_schema and procedure_name, so rows sort by schema, then by
		// name.
		procquery += " order by 2,3";

		ResultSet rset1 = Result(procquery);

		return rset1;
	}

	/***************************************************************************
	 * procedure_cat STRING => Procedure catalog procedure_schem STRING =>
	 * Procedure schema procedure_name STRING => Procedure name column_name
	 * STRING => Column name column_type Short => Kind of column
	 * procedure_column data_type Short => SQL type from java.sql.Types type_name
	 * STRING => SQL type name precision int => Precision length int => Length
	 * scale Short => Scale radix Short => Radix nullable Short => Can it contain
	 * NULL? remarks STRING => Comment describing procedure column
	 **************************************************************************/
	public ResultSet getProcedureColumns(final String catalog, final String pattern, final String procedure_name, final String column_name)
			throws SQLException {
		ResultSet rset1;
		String column_qualifier = "";
		String columnquery;

		// The SELECT below names procedure_catalog directly. When catalog support is off, the
		// connection's nosupp() is called first.
		if (s_connection_.isCatalogSupp_ == false) {
			s_connection_.nosupp();
		}

		// map Solid date/time and wide character types to JDBC types
		String temp = "case sql_data_type ";
		// For example, a parameter stored with sql_data_type 9 is reported with data_type
		// Types.DATE (91). Codes not listed pass through unchanged. getColumns and getTypeInfo
		// repeat this same mapping.
		temp += ("when 9 then " + Types.DATE);
		temp += (" when 10 then " + Types.TIME);
		temp += (" when 11 then " + Types.TIMESTAMP);
		temp += (" when -10 then " + Types.LONGVARCHAR);
		temp += (" when -9 then " + Types.VARCHAR);
		temp += (" when -8 then " + Types.CHAR);
		temp += " else " + "sql_data_type end as data_type,";

		// The base WHERE already joins procedures to their columns, so every filter below is
		// appended with " and " instead of opening a new WHERE.
		columnquery = " SELECT " + "procedure_catalog AS PROCEDURE_CAT, " + " procedure_schema AS PROCEDURE_SCHEM, "
				+ " procedure_name AS PROCEDURE_NAME, " + " COLUMN_NAME, COLUMN_TYPE , " + temp + " TYPE_NAME , "
				+ "column_size AS PRECISION ," + " buffer_length AS LENGTH , " + "decimal_digits " + " AS SCALE, "
				+ "num_prec_radix AS RADIX ," + " NULLABLE ,REMARKS " + " FROM sys_procedures , " + " sys_procedure_columns "
				+ " WHERE id = procedure_id ";

		// Unlike getProcedures, an empty catalog string adds no filter here, rather than selecting
		// procedures whose catalog is NULL.
		if (catalog != null && catalog.length() > 0)
			column_qualifier += "procedure_catalog like '" + literal(catalog.toUpperCase()) + "' escape '" + getSearchStringEscape() + "'";

		if (pattern != null && pattern.length() > 0) {
			if (column_qualifier != "")
				column_qualifier += " and ";

			column_qualifier += "procedure_schema like '" + literal(pattern.toUpperCase()) + "' escape '" + getSearchStringEscape() + "'";
		}

		if (procedure_name != null && procedure_name.length() > 0) {
			if (column_qualifier != "")
				column_qualifier += " and ";

			column_qualifier += "procedure_name like '" + literal(procedure_name.toUpperCase()) + "' escape '" + getSearchStringEscape() + "'";
		}

		if (column_name != null && column_name.length() > 0) {
			if (column_qualifier != "")
				column_qualifier += " and ";

			column_qualifier += "column_name like '" + literal(column_name.toUpperCase()) + "' escape '" + getSearchStringEscape() + "'";
		}

		if (column_qualifier != "")
			columnquery += " and " + column_qualifier;

		columnquery += " order by 2,3";
		rset1 = Result(columnquery);
		return rset1;
	}

	/**
	 * table_cat: STRING => table catalog table_schem: STring => table schema
	 * table_name: String => table name table_type: String => table type Match
	 * JDBC specified types to Solid Server's types.
	 */
	public ResultSet getTables(final String catalog, final String schemaPattern, final String tableNamePattern, final String[] types) throws SQLException {
		ResultSet resset;
		String condition = null;
		String tablequery = "select " + "table_catalog,table_schema,table_name,table_type, remarks from " + "_system.sys_tables ";
		String[] jdbcTypes = null;
		// Only the JDBC name TABLE is renamed, to the server's BASE TABLE. Other requested types,
		// such as VIEW, are matched as given. Because getTableTypes reports the server's names,
		// BASE TABLE fed back in also works.
		if (types != null) {
			jdbcTypes = new String[types.length];
			for (int i = 0; i < types.length; i++) {
				if (types[i].equals("TABLE")) {
					jdbcTypes[i] = "BASE TABLE";
				} else {
					jdbcTypes[i] = types[i];
				}
			}
		}
		/*
		 * The catalog parameter is only used as a filter when the server
		 * supports catalogs.
		 */
		String catalogCondition = null;
		// An empty catalog means IS NULL and null means no filter, as in getProcedures. Without
		// catalog support the argument is ignored.
		if (catalog != null && s_connection_.isCatalogSupp_) {
			catalogCondition = " table_catalog " + (catalog.length() == 0 ? " IS NULL " : " LIKE '" + literal(catalog.toUpperCase()) + "' "
					+ "escape '" + getSearchStringEscape() + "'");
		}

		String schemaCondition = null;
		if (schemaPattern != null && schemaPattern.length() > 0)
			schemaCondition = "table_schema like '" + literal(schemaPattern.toUpperCase()) + "' " + "escape '" + getSearchStringEscape() + "'";

		String tableCondition = null;
		if (tableNamePattern != null && tableNamePattern.length() > 0)
			tableCondition = "table_name like '" + literal(tableNamePattern.toUpperCase()) + "' " + "escape '" + getSearchStringEscape() + "'";

		// The three name filters share a single where and are joined with and. Each later filter
		// checks which earlier ones exist to choose its prefix.
		if (catalogCondition != null || schemaCondition != null || tableCondition != null) {
			tablequery += " where ";

			if (catalogCondition != null)
				tablequery += catalogCondition;

			if (schemaCondition != null)
				tablequery += catalogCondition != null ? (" and " + schemaCondition) : schemaCondition;

			if (tableCondition != null)
				tablequery += (catalogCondition == null && schemaCondition == null) ? tableCondition : (" and " + tableCondition);
		}

		// For example, types TABLE and VIEW become (table_type='BASE TABLE' or table_type='VIEW').
		// An empty array adds no type filter, the same as null.
		if (jdbcTypes != null && jdbcTypes.length > 0) {
			condition = "(table_type='" + literal(jdbcTypes[0]) + "'";
			for (int i = 1; i < jdbcTypes.length; i++)
				condition += " or table_type='" + literal(jdbcTypes[i]) + "'";
			condition += ")";
		}

		// The type group needs its own where when no name filter opened one. tablequery ends with
		// a space after sys_tables, so "where " joins it correctly.
		if (condition != null) {
			if (catalogCondition == null && schemaCondition == null && tableCondition == null)
				tablequery += "where " + condition;
			else
				tablequery += " and " + condition;
		}
		// Rows sort by table_type, then schema, then table name.
		tablequery += " order by 4,2,3";

		resset = Result(tablequery);
		return resset;
	}

	/***************************************************************************
	 * TABLE_SCHEM String => schema name
	 **************************************************************************/
	public ResultSet getSchemas() throws SQLException {
		ResultSet rset1;
		String query = null;

		// With catalog support, schemas come from SYS_SCHEMAS. Otherwise they are the distinct
		// schemas of existing tables, so a schema that holds no tables is not listed.
		if (s_connection_.isCatalogSupp_) {
			query = "SELECT name AS table_schem " + "FROM _SYSTEM.SYS_SCHEMAS order by 1";
		} else {
			query = "select distinct table_schema as table_schem " + "from _system.sys_tables order by 1";
		}

		rset1 = Result(query);
		return rset1;
	}

	public ResultSet getCatalogs() throws SQLException {
		ResultSet rset1;
		String query = null;

		// Returns null, not an empty result set, when catalogs are unsupported.
		if (!s_connection_.isCatalogSupp_) {
			return null;
		}
		query = "SELECT name AS table_cat " + "FROM _SYSTEM.SYS_CATALOGS order by 1";

		rset1 = Result(query);
		return rset1;
	}

	public ResultSet getTableTypes() throws SQLException {
		ResultSet rset1;
		String query = null;

		// Reports the server's own type names, such as BASE TABLE rather than TABLE.
		query = "select distinct table_type " + "from _system.sys_tables order by 1";

		rset1 = Result(query);
		return rset1;
	}

	/***************************************************************************
	 * table_cat: STRING => table catalog table_schem: STRING => table schema
	 * table_name: String => table name column_name: String => column name
	 * data_type: short => SQL type reported by getColumns data type, translate
	 * SQL type to JDBC type type_name: String => type name column_size: int
	 * buffer_length: int decimal_digits: int num_prec_radix: int nullable: short
	 * remarks: String column_def: String sql_data_type: int sql_datetime_sub:
	 * int char_octet_length: int ordinal_position: int is_nullable: STRING
	 **************************************************************************/
	public ResultSet getColumns(final String catalog, final String schemaPattern, final String tableNamePattern, final String columnNamePattern)
			throws SQLException {
		ResultSet rset1;
		String column_qualifier = "";
		String catalog_qualifier = null;

		String temp = "select table_catalog as table_cat," + "table_schema as table_schem,table_name,";

		temp += "column_name,";

		// map Solid date/time and wide character types to JDBC types
		temp += "case sql_data_type_num " + "when 9 then " + Types.DATE;

		temp += " when 10 then " + Types.TIME;

		temp += " when 11 then " + Types.TIMESTAMP;

		temp += " when -10 then " + Types.LONGVARCHAR;

		temp += " when -9 then " + Types.VARCHAR;

		temp += " when -8 then " + Types.CHAR;

		temp += " else " + "sql_data_type_num end as data_type,";

		temp += "data_type as type_name,";

		temp += "char_max_length as column_size,";

		temp += "null as buffer_length,";

		temp += "numeric_scale as decimal_digits,";

		temp += "numeric_prec_radix as num_prec_radix,";

		// c.remarks is qualified because both joined tables have a remarks column; getTables reads
		// the one in sys_tables.
		temp += "nullable_odbc as nullable,c.remarks,";

		temp += "NULLVAL_CHAR() as column_def,";

		temp += "sql_data_type_num,";

		temp += "NULLVAL_INT() as sql_datetime_sub,";

		temp += "char_max_length as char_octet_length,";

		temp += "column_number as ordinal_position,";

		temp += "nullable as is_nullable " + "from _system.sys_columns c,_system.sys_tables t ";

		// The rel_id join ties each column to its table, and attr_type=0 is always present, so
		// every filter below is appended with and.
		temp += "where c.rel_id=t.id and attr_type=0 ";

		// The catalog filter is built whenever a non-empty catalog is given, but it is applied
		// only with catalog support. Empty and null catalogs add nothing.
		if (catalog != null && catalog.length() > 0)
			catalog_qualifier = "table_catalog like '" + literal(catalog.toUpperCase()) + "' escape '" + getSearchStringEscape() + "'";

		if (schemaPattern != null && schemaPattern.length() > 0) {
			column_qualifier += "table_schema like '" + literal(schemaPattern.toUpperCase()) + "' escape '" + getSearchStringEscape() + "'";
		}

		if (tableNamePattern != null && tableNamePattern.length() > 0) {
			if (column_qualifier != "")
				column_qualifier += " and ";

			column_qualifier += "table_name like '" + literal(tableNamePattern.toUpperCase()) + "' escape '" + getSearchStringEscape() + "'";
		}

		if (columnNamePattern != null && columnNamePattern.length() > 0) {
			if (column_qualifier != "")
				column_qualifier += " and ";

			column_qualifier += "column_name like '" + literal(columnNamePattern.toUpperCase()) + "' escape '" + getSearchStringEscape() + "'";
		}

		if (catalog_qualifier != null && s_connection_.isCatalogSupp_) {
			temp += (" and " + catalog_qualifier);
		}

		if (column_qualifier != "") {
			temp += " and ";
		}

		temp += column_qualifier;

		// Position 17 is ordinal_position, so columns come out ordered by schema, then table, then
		// their position in the table.
		temp += "order by 2,3,17";

		rset1 = Result(temp);
		return rset1;
	}

	public ResultSet getColumnPrivileges(final String catalog, final String schemaPtrn, final String table, final String colNamePtrn)
			throws SQLException {

		// Builds no result set: nosupp() is called, and null is returned if control comes back.
		s_connection_.nosupp();
		return null;

	}

	/*
	 * List to store relationship between Solid Server privileges and JDBC
	 * privilege. Numbers are powers of 2. SELECT = 1 INSERT = 2 DELETE = 4
	 * UPDATE = 8 REFERENCES = 16 CREATE = 32
	 */
	public ResultSet getTablePrivileges(final String catalog, final String schemaPattern, final String tableNamePattern) throws SQLException {

		/* fixed fields names for Solid Server */
		String[] privileges = new String[] { "SELECT", "INSERT", "DELETE", "UPDATE", "REFERENCES", "CREATE" };
		int i, len = privileges.length;

		String
				unionall = "UNION ALL ",
				orderby = "ORDER BY 1,2,3,6";

		// Catalog support also changes which users table is joined for grantor and grantee names:
		// USERS instead of SYS_USERS.
		String catalogField = (s_connection_.isCatalogSupp_) ? "table_catalog" : "NULLVAL_CHAR()";

		String solidusers = (s_connection_.isCatalogSupp_) ? "_SYSTEM.USERS" : "_SYSTEM.SYS_USERS";

		String
				select = "SELECT " + catalogField + " AS TABLE_CAT," + "TABLE_SCHEMA AS TABLE_SCHEM,TABLE_NAME,"
						+ "U_GRANTOR.NAME AS GRANTOR,"
						+ "U_GRANTEE.NAME AS GRANTEE,"
						+ "'",
				where = "' AS PRIVILEGE,GRANT_OPT AS IS_GRANTABLE FROM _SYSTEM.SYS_RELAUTH,_SYSTEM.SYS_TABLES," + solidusers + " U_GRANTOR, "
						+ solidusers + " U_GRANTEE " + "WHERE MOD(_SYSTEM.SYS_RELAUTH.PRIV" + SolidConst.SLASH;

		// The schema and table patterns are ? markers rather than spliced text. Each branch has
		// two, so the full statement carries twelve.
		String where2 = ",2)=1 AND TABLE_SCHEMA LIKE ? ESCAPE '" + getSearchStringEscape() + "' " + "AND TABLE_NAME LIKE ? ESCAPE '" + getSearchStringEscape()
				+ "' " + "AND REL_ID=_SYSTEM.SYS_TABLES.ID " + "AND GRANT_ID=U_GRANTOR.ID " + "AND UR_ID=U_GRANTEE.ID ";

		// Only the catalog is spliced into where2, through literal and without upper-casing.
		// Because where2 is shared, this filter applies to every branch.
		if (s_connection_.isCatalogSupp_ && catalog != null && catalog.length() > 0) {
			where2 += ("AND TABLE_CATALOG LIKE '" + literal(catalog) + "' ESCAPE '" + getSearchStringEscape() + "' ");
		}

		String conditions = "";
		String prepareStatement = "";

		for (i = 0; i < len; i++) {
			// Branch i selects privileges[i] as a constant and keeps rows whose PRIV value passes
			// the MOD test built with SolidConst.SLASH and 1 << i. SELECT uses 1, INSERT 2, DELETE
			// 4, UPDATE 8, REFERENCES 16 and CREATE 32.
			conditions = select + privileges[i] + where + (1 << i) + where2;

			// Branches are joined by UNION ALL, and only the last one gets ORDER BY 1,2,3,6, so
			// the whole union sorts by catalog, schema, table and privilege.
			prepareStatement += (i < len - 1) ? conditions + unionall : conditions + orderby;
		}

		String np = "%";
		// A null pattern becomes %, which matches everything. An empty string is bound as is and
		// matches only empty names.
		if (schemaPattern != null) {
			np = schemaPattern.toUpperCase();
		}

		String tpattern = "%";
		if (tableNamePattern != null) {
			tpattern = tableNamePattern.toUpperCase();
		}
		PreparedStatement query = s_connection_.prepareStatement(prepareStatement);
		// Branch i owns markers 2i+1 and 2i+2. For DELETE (i = 2), the schema goes to marker 5 and
		// the table to marker 6.
		for (i = 0; i < len; i++) {
			query.setString(2 * i + 1, np);
			query.setString(2 * i + 2, tpattern);
		}

		ResultSet rs = query.executeQuery();

		return rs;
	}

	/***************************************************************************
	 * scope short => Actual scope of result COLUMN_NAME STRING => Column name
	 * data_type Short => SQL data type from java.sql.Types type_name STRING =>
	 * Data source dependent type name precision int => Precision length int =>
	 * Precision scale Short => Scale psuedo_column Short => Is this a pseudo
	 * column?
	 **************************************************************************/
	public ResultSet getBestRowIdentifier(final String catalog, final String schema, final String table, final int scope, final boolean nullable)
			throws SQLException {
		String query;
		String type = "";
		ResultSet rsetB_R_I_1;

		// A null or empty table name is reported through s_InvArg before any query is built.
		if (table == null || table.length() < 1)
			s_connection_.s_InvArg();

		// Each matching table yields one constant row describing a ROWID pseudo column: VARBINARY,
		// size 254, pseudo_column 2, which equals bestRowPseudo here.
		query = "select convert_smallint(" + scope + ") as scope,\n" + "'ROWID"
				+ "' as column_name,\n" + "convert_smallint(" + Types.VARBINARY + ") as data_type,\n" + "'"
				+ "VARBINARY' as type_name,\n" + "convert_integer("
				+ 254 + ") as column_size,\n" + 
				"convert_integer("
				+ 254 + ") as buffer_length,\n" 
				+ "convert_smallint(0) as decimal_digits,\n" + 
				"convert_smallint(" + 2 + ") as pseudo_column\n" + "from _system.sys_tables t ";

		// Session scope joins _system.sys_keys and keeps tables with a key whose clustering flag
		// starts with Y and whose primary flag starts with N. Temporary and transaction scope need
		// no join, and any other scope goes to s_InvArg.
		if (scope == bestRowSession) {
			type += ("_system.sys_keys k ");
			query += ("," + type);
			type = " and k.rel_id=t.id\n and k.key_clustering like 'Y%'\n and k.key_primary like 'N%'\n";
		} else if (scope == bestRowTemporary || scope == bestRowTransaction)
			type = "";
		else
			s_connection_.s_InvArg();

		// At this point type holds the session join condition, or "" for the other scopes. The
		// table name is matched exactly after upper-casing, not as a pattern.
		query += ("\nwhere t.table_name='" + literal(table.toUpperCase()) + "'\n" + "and t.TABLE_TYPE='BASE TABLE" + "'") + type;

		if (catalog != null && catalog.length() > 0 && s_connection_.isCatalogSupp_) {
			query += ("\nand t.table_catalog ='" + literal(catalog.toUpperCase()) + "'");
		}
		if (schema != null && schema.length() > 0) {
			query += ("\nand t.table_schema='" + literal(schema.toUpperCase()) + "'");
		}

		rsetB_R_I_1 = Result(query);
		return rsetB_R_I_1;
	}

    /**
     * Reports the tuple-version pseudo column when the named table has one. The table name is
     * matched exactly after upper-casing.
     */
    public ResultSet getVersionColumns(final String catalog, final String schema, final String table) throws SQLException {
		
		ResultSet rsetV_C;
		
		// Returns one row for each matching table that has an RS_ANAME_TUPLE_VERSION column,
		// reported as ROWVER with that column's own type and size. Scope is NULL.
		String queryval = "select NULLVAL_INT() as scope," + 
				"'ROWVER' as column_name," + 
				"sql_data_type_num as data_type," +
				"data_type as type_name," +
		        "char_max_length as column_size," + 
		        "char_max_length as buffer_length," +
		        "convert_smallint(0) as decimal_digits," +
				"convert_smallint(" + 2 + ") as pseudo_column " +
		        "from _system.sys_columns c,_system.sys_tables t "+
		        "where t.id=c.rel_id and column_name='RS_ANAME_TUPLE_VERSION" + "'"+
		        " and t.table_name='" + literal(table.toUpperCase()) + "'";
		
		// Schema and catalog are exact matches here, not LIKE patterns.
		if (schema != null && schema.length() > 0) 
			queryval += (" and t.table_schema='" + literal(schema.toUpperCase()) + "'");
			
		if (catalog != null && catalog.length() > 0 && s_connection_.isCatalogSupp_) 
			queryval += ("\nand t.table_catalog ='" + literal(catalog.toUpperCase()) + "'");
			
		rsetV_C = Result(queryval);
		return rsetV_C;

	}

    /***************************************************************************
	 * table_cat: String => table catalog (may be null) table_schem: String =>
	 * table schema (may be null) table_name: String => table name column_name:
	 * String => column name key_seq:short => sequence number within primary key
	 * pk_name: String => primary key name (may be null)
     **************************************************************************/
	public ResultSet getPrimaryKeys(final String catalog, final String schema, final String table) throws SQLException {
		ResultSet rset_P_K;

		// Without catalog support, table_cat is NULLVAL_CHAR(), which keeps the column count
		// fixed.
		String queryPK = "select " + (s_connection_.isCatalogSupp_ ? "table_catalog" : "NULLVAL_CHAR()") + " as table_cat," +
		"table_schema,table_name,";
		queryPK += ("column_name,keyp_no as key_seq,key_name as pk_name ");
		queryPK += ("FROM _system.SYS_TABLES,_system.SYS_KEYS,_system.SYS_KEYPARTS,_system.SYS_COLUMNS ");
		queryPK += ("WHERE _system.SYS_KEYS.REL_ID=_system.SYS_TABLES.ID ");
		queryPK += ("AND _system.SYS_KEYPARTS.REL_ID=_system.SYS_TABLES.ID ");
		queryPK += ("AND _system.SYS_COLUMNS.ID=_system.SYS_KEYPARTS.ATTR_ID ");
		queryPK += ("AND _system.SYS_KEYPARTS.ID=_system.SYS_KEYS.ID ");
		queryPK += ("AND TABLE_NAME='" + literal(table.toUpperCase()) + "'");

		if (catalog != null && catalog.length() > 0 && s_connection_.isCatalogSupp_) 
			queryPK += ("\nand table_catalog " + " like '" + literal(catalog.toUpperCase()) + "'");
		
		if (schema != null && schema.length() > 0) {
			queryPK += (" AND TABLE_SCHEMA LIKE '" + literal(schema.toUpperCase()) + "'");
			queryPK += (" ESCAPE '" + getSearchStringEscape() + "'");
		}

		// Only key parts with ATTR_TYPE 0 and a number below KEY_NREF, from keys whose KEY_PRIMARY
		// is YES, are returned. The schema uses LIKE with an escape, while the catalog LIKE above
		// has no ESCAPE clause.
		queryPK += (" AND _system.SYS_KEYPARTS.ATTR_TYPE=0 ");
		queryPK += ("AND _system.SYS_KEYPARTS.KEYP_NO < _system.SYS_KEYS.KEY_NREF ");
		queryPK += ("AND KEY_PRIMARY='YES' ");

		// Rows sort by column_name.
		queryPK += (" order by column_name");

		rset_P_K = Result(queryPK);
		
		return rset_P_K;
	}

	private ResultSet forKeys(final String query) throws SQLException {
		String str;
		// Builds the join shared by getImportedKeys, getExportedKeys and getCrossReference. Each
		// of the five system tables appears twice, under a PK_ alias and an FK_ alias, and the
		// caller's text follows the last condition, so it must start with AND and may end with
		// ORDER BY. UPDATE_RULE and DELETE_RULE are always 1, and DEFERRABILITY is always 5.
		str = "SELECT " + (s_connection_.isCatalogSupp_ ? "PK_TABLES.TABLE_CATALOG" : "NULLVAL_CHAR()") + " AS PKTABLE_CAT,\n"
		+ "PK_TABLES.TABLE_SCHEMA AS PKTABLE_SCHEM,\n" + "PK_TABLES.TABLE_NAME AS PKTABLE_NAME,\n"
		+ "PK_COLUMNS.COLUMN_NAME AS PKCOLUMN_NAME,\n" + ""
		+ (s_connection_.isCatalogSupp_ ? "FK_TABLES.TABLE_CATALOG" : "NULLVAL_CHAR()") + " AS FKTABLE_CAT,\n"
		+ "FK_TABLES.TABLE_SCHEMA AS FKTABLE_SCHEM,\n" + "FK_TABLES.TABLE_NAME AS FKTABLE_NAME,\n"
		+ "FK_COLUMNS.COLUMN_NAME AS FKCOLUMN_NAME,\n" + "CONVERT_SMALLINT(PK_FORKEYPARTS.KEYP_NO) AS KEY_SEQ,\n"
		+ "CONVERT_SMALLINT(1) AS UPDATE_RULE,\n" + "CONVERT_SMALLINT(1) AS DELETE_RULE,\n" + "PK_KEYS.KEY_NAME AS FK_NAME,\n"
		+ "FK_KEYS.KEY_NAME AS PK_NAME,\n " + "CONVERT_SMALLINT(5) AS DEFERRABILITY\n " + "FROM " + "_SYSTEM.SYS_TABLES PK_TABLES,\n"
		+ "_SYSTEM.SYS_KEYS PK_KEYS,\n" + "_SYSTEM.SYS_FORKEYS PK_FORKEYS,\n" + "_SYSTEM.SYS_FORKEYPARTS PK_FORKEYPARTS,\n"
		+ "_SYSTEM.SYS_COLUMNS PK_COLUMNS,\n" + "_SYSTEM.SYS_TABLES FK_TABLES,\n" + "_SYSTEM.SYS_KEYS FK_KEYS,\n"
		+ "_SYSTEM.SYS_FORKEYS FK_FORKEYS,\n" + "_SYSTEM.SYS_FORKEYPARTS FK_FORKEYPARTS,\n" + "_SYSTEM.SYS_COLUMNS FK_COLUMNS\n"
		+ "WHERE PK_FORKEYS.REF_TYPE=1\n" + "AND PK_FORKEYS.REF_REL_ID=FK_TABLES.ID\n" + "AND PK_FORKEYS.ID=PK_FORKEYPARTS.ID\n"
		+ "AND PK_FORKEYS.CREATE_REL_ID=FK_TABLES.ID\n" + "AND PK_FORKEYPARTS.ATTR_ID=FK_COLUMNS.ID\n"
		+ "AND FK_COLUMNS.REL_ID=FK_TABLES.ID\n" + "AND PK_FORKEYPARTS.ATTR_TYPE=0\n"
		+ "AND PK_FORKEYPARTS.KEYP_NO=FK_FORKEYPARTS.KEYP_NO\n" + "AND PK_FORKEYPARTS.KEYP_NO<PK_FORKEYS.KEY_NREF\n "
		+ "AND PK_FORKEYS.REF_KEY_ID=FK_KEYS.ID\n" + "AND PK_KEYS.REL_ID=FK_TABLES.ID\n" + "AND FK_FORKEYS.REF_TYPE=2\n"
		+ "AND FK_FORKEYS.REF_REL_ID=PK_TABLES.ID\n" + "AND FK_FORKEYS.ID=FK_FORKEYPARTS.ID\n"
		+ "AND FK_FORKEYS.CREATE_REL_ID=FK_TABLES.ID\n" + "AND FK_FORKEYPARTS.ATTR_ID=PK_COLUMNS.ID\n"
		+ "AND PK_COLUMNS.REL_ID=PK_TABLES.ID\n" + "AND FK_FORKEYPARTS.ATTR_TYPE=0\n"
		+ "AND FK_FORKEYPARTS.KEYP_NO<FK_FORKEYS.KEY_NREF\n" + "AND FK_FORKEYS.REF_KEY_ID=PK_KEYS.ID\n"
		+ "AND FK_KEYS.REL_ID=PK_TABLES.ID\n" + query;
		ResultSet rset1 = Result(str);
		return rset1;
	}

	/***************************************************************************
	 * table_cat: String => table catalog (may be null) table_schem: String =>
	 * table schema (may be null) table_name: String => table name
	 * 
	 * Each primary key column is represented by one row that describes the
	 * primary key field and the table it imports.
	 **************************************************************************/
	public ResultSet getImportedKeys(final String catalog, final String schema, final String table) throws SQLException {
		String qry;

		// A null schema or table goes to s_InvArg. An empty schema adds no schema filter, while
		// the table name must match exactly after upper-casing.
		if (schema == null || table == null)
			s_connection_.s_InvArg();

		// Imported keys are filtered on FK_TABLES.
		qry = ("AND FK_TABLES.TABLE_NAME='" + literal(table.toUpperCase()) + "'\n");

		if (catalog != null && catalog.length() > 0 && s_connection_.isCatalogSupp_) {
			qry += ("AND FK_TABLES.TABLE_CATALOG ='" + literal(catalog.toUpperCase()) + "'\n");
		}
		if (schema.length() > 0)
			qry += ("AND FK_TABLES.TABLE_SCHEMA='" + literal(schema.toUpperCase()) + "'\n");

		// Rows sort by the referenced table's catalog, schema and name, then by KEY_SEQ.
		qry += " ORDER BY PKTABLE_CAT,PKTABLE_SCHEM,PKTABLE_NAME,KEY_SEQ";

		return forKeys(qry);
	}

	/***************************************************************************
	 * table_cat: String => table catalog (may be null) table_schem: String =>
	 * table schema (may be null) table_name: String => table name
	 * 
	 * Each primary key column is represented by one row that describes the
	 * primary key field and the table it imports.
	 **************************************************************************/
	public ResultSet getExportedKeys(final String catalog, final String schema, final String table) throws SQLException {
		String qry;

		if (schema == null || table == null)
			s_connection_.s_InvArg();

		// Exported keys are filtered on PK_TABLES instead, and the rows sort by the FK_ table
		// names.
		qry = ("AND PK_TABLES.TABLE_NAME='" + literal(table.toUpperCase()) + "'\n");

		if (catalog != null && catalog.length() > 0 && s_connection_.isCatalogSupp_) {
			qry += ("AND PK_TABLES.TABLE_CATALOG ='" + literal(catalog.toUpperCase()) + "'\n");
		}
		if (schema.length() > 0)
			qry += ("AND PK_TABLES.TABLE_SCHEMA='" + literal(schema.toUpperCase()) + "'\n");

		qry += " ORDER BY FKTABLE_CAT,FKTABLE_SCHEM,FKTABLE_NAME,KEY_SEQ";

		return forKeys(qry);
	}

	/***************************************************************************
	 * table_cat: String => table catalog (may be null) table_schem: String =>
	 * table schema (may be null) table_name: String => table name
	 * 
	 * Each primary key column is represented by one row that describes the
	 * primary key field and the table it imports.
	 **************************************************************************/
	public ResultSet getCrossReference(final String ptab_catalog, final String ptab_schema, final String ptab_table,
			final String ftab_catalog, final String ftab_schema, final String ftab_table) throws SQLException {
		String qry;

		// Both schemas and both table names must be non-null. Empty schemas, and empty or null
		// catalogs, add no filter.
		if (ptab_schema == null || ptab_table == null)
			s_connection_.s_InvArg();

		if (ftab_schema == null || ftab_table == null)
			s_connection_.s_InvArg();

		// Both table names are exact upper-cased matches, so only the links between this one
		// PK_TABLES table and this one FK_TABLES table are returned.
		qry = ("AND PK_TABLES.TABLE_NAME='" + literal(ptab_table.toUpperCase()) + "'\n" + "AND FK_TABLES.TABLE_NAME='" + literal(ftab_table.toUpperCase())
				+ "'\n");
		if (ptab_catalog != null && ptab_catalog.length() > 0 && s_connection_.isCatalogSupp_) {
			qry += ("AND PK_TABLES.TABLE_CATALOG ='" + literal(ptab_catalog.toUpperCase()) + "'\n");
		}
		if (ftab_catalog != null && ftab_catalog.length() > 0 && s_connection_.isCatalogSupp_) {
			qry += ("AND FK_TABLES.TABLE_CATALOG ='" + literal(ftab_catalog.toUpperCase()) + "'\n");
		}

		if (ptab_schema.length() > 0) {
			qry += ("AND PK_TABLES.TABLE_SCHEMA='" + literal(ptab_schema.toUpperCase()) + "'\n");
		}
		if (ftab_schema.length() > 0) {
			qry += ("AND FK_TABLES.TABLE_SCHEMA='" + literal(ftab_schema.toUpperCase()) + "'\n");
		}
		qry += " ORDER BY FKTABLE_CAT,FKTABLE_SCHEM,FKTABLE_NAME,KEY_SEQ";

		return forKeys(qry);
	}

	/***************************************************************************
	 * type_name: String => Type name data_type: Short => SQL data type from
	 * java.sql.Types precision: int => maximum precision literal_prefix: String
	 * => prefix used to quote a literal (may be null) literal suffix: String =>
	 * suffix used to quote a literal (may be null) create_params: String =>
	 * parameters used in creating the type (may be null) nullable: Short =>
	 * can you use NULL for this type? case_sensitive: short => is it case
	 * sensitive? searchable: short => can you use "where" based on this type?
	 * unsigned_attribute: Short => is it unsigned? fixed_prec_scale: Short =>
	 * can it be a money value? auto_increment: Short => can it be used for an
	 * auto-increment value local_type_name: String => localized version of type
	 * name (may be null) minimum_scale: Short => minimum scale supported
	 * maximum_scale: Short => maximum scale supported sql_data_type: int =>
	 * unused sql_datetime_sub: int => unused num_prec_radix: int => usually 2 or
	 * 10
	 **************************************************************************/
	public ResultSet getTypeInfo() throws SQLException {
		String qry;

		// map Solid date/time and wide character types to JDBC types
		String temp = "case data_type ";
		// Applies the same Solid-to-JDBC code mapping as getColumns, here to sys_types.data_type.
		temp += ("when 9 then " + Types.DATE);
		temp += (" when 10 then " + Types.TIME);
		temp += (" when 11 then " + Types.TIMESTAMP);
		temp += (" when -10 then " + Types.LONGVARCHAR);
		temp += (" when -9 then " + Types.VARCHAR);
		temp += (" when -8 then " + Types.CHAR);
		temp += (" else " + "data_type end as data_type,");

		qry = "select type_name, ";
		qry += temp;
		qry += " precision,literal_prefix," + "";
		qry += "literal_suffix,create_params,nullable," + "";
		qry += "case_sensitive,searchable,unsigned_attribute," + "";
		qry += "money as fixed_prec_scale," + "";
		qry += "auto_increment," + "";
		qry += "local_type_name," + "";
		qry += "minimum_scale," + "";
		qry += "maximum_scale," + "";

		qry += "NULLVAL_INT() as sql_data_type," + "";
		qry += "NULLVAL_INT() as sql_datetime_sub," + "";
		// num_prec_radix is the constant 10 for every type, and sql_data_type and sql_datetime_sub
		// are NULL.
		qry += "convert_integer(" + 10 + ") as num_prec_radix " + "";
		// Order by 2 sorts on the mapped data_type, so DATE rows sort under 91, not under 9.
		qry += "from _system.sys_types order by 2";

		ResultSet rset1 = Result(qry);
		return rset1;
	}

	/***************************************************************************
	 * Index columns of the table, followed by a statistics row holding the
	 * table cardinality.
	 **************************************************************************/
	public ResultSet getIndexInfo(final String catalog, final String schema, final String table, final boolean unique,
			final boolean approximate) throws SQLException {

		String schemaq = "";
		String uniqueq = "";
		String catalogq = "";

		// A null or empty table name is reported through s_InvArg.
		if (table == null || table.length() < 1)
			s_connection_.s_InvArg();

		// The unique filter is added only to the first branch, so the statistics row is returned
		// whether or not unique is set.
		if (unique == true)
			uniqueq += " AND KEY_UNIQUE LIKE 'Y%' ";

		if (catalog != null && catalog.length() > 0 && s_connection_.isCatalogSupp_) {
			// Catalog and schema are LIKE patterns with the backslash escape written in directly,
			// and both branches of the union reuse these strings.
			catalogq += "AND TABLE_CATALOG LIKE" + " '" + literal(catalog.toUpperCase()) + "' ESCAPE '\\'\n";
		}

		if (schema != null && schema.length() > 0) {
			schemaq += "AND TABLE_SCHEMA LIKE '" + literal(schema.toUpperCase()) + "' ESCAPE '\\'\n";
		}

		String temp = "SELECT\nTABLE_CATALOG AS TABLE_CAT,\nTABLE_SCHEMA AS TABLE_SCHEM,\nTABLE_NAME,\n";

		// The first SELECT returns one row per index column with TYPE 3, limited to non-clustering
		// keys or the primary key. The UNION adds a TYPE 0 row carrying CARDIN from SYS_CARDINAL.
		// ORDER BY 4,7,5,6,8 means NON_UNIQUE, TYPE, INDEX_QUALIFIER, INDEX_NAME,
		// ORDINAL_POSITION.
		temp += ("KEY_NONUNIQUE_ODBC AS NON_UNIQUE,\n" + "NULLVAL_CHAR() AS INDEX_QUALIFIER,\n"
				+ "KEY_NAME AS INDEX_NAME,\nCONVERT_SMALLINT(3) AS TYPE,\n" + "CAST(KEYP_NO AS SMALLINT) AS ORDINAL_POSITION,\n" + "COLUMN_NAME,\n"
				+ "(CASE ASCENDING WHEN 'YES' THEN 'A' ELSE 'D' END) AS ASC_OR_DESC,\n" + "NULLVAL_INT() AS CARDINALITY,\nNULLVAL_INT() AS PAGES,\n"
				+ "NULLVAL_CHAR() AS FILTER_CONDITION\n" + "FROM _SYSTEM.SYS_TABLES,\n" + "_SYSTEM.SYS_KEYS,\n" + "_SYSTEM.SYS_KEYPARTS,\n"
				+ "_SYSTEM.SYS_COLUMNS\n" + "WHERE _SYSTEM.SYS_KEYS.REL_ID = _SYSTEM.SYS_TABLES.ID\n"
				+ "AND _SYSTEM.SYS_KEYPARTS.REL_ID = _SYSTEM.SYS_TABLES.ID\n"
				+ "AND _SYSTEM.SYS_COLUMNS.ID = _SYSTEM.SYS_KEYPARTS.ATTR_ID\n" + "AND _SYSTEM.SYS_KEYPARTS.ID = _SYSTEM.SYS_KEYS.ID\n"
				+ "AND _SYSTEM.SYS_KEYPARTS.ATTR_TYPE = 0\n" + "AND _SYSTEM.SYS_KEYPARTS.KEYP_NO < _SYSTEM.SYS_KEYS.KEY_NREF\n"
				+ "AND ((KEY_CLUSTERING LIKE 'N%') OR (KEY_PRIMARY LIKE 'Y%'))\n"
				+ "AND TABLE_NAME = " + "'" + literal(table.toUpperCase()) + "'\n" + schemaq + catalogq + uniqueq + "UNION\n" + "SELECT\n" + ""
				+ "TABLE_CATALOG AS TABLE_CAT,\n" + "TABLE_SCHEMA AS TABLE_SCHEM,\n" + "TABLE_NAME,\n"
				+ "CAST(NULLVAL_INT() AS SMALLINT) AS NON_UNIQUE,\n" + "NULLVAL_CHAR() AS INDEX_QUALIFIER,\n"
				+ "NULLVAL_CHAR() AS INDEX_NAME,\n" + "CONVERT_SMALLINT(0) AS TYPE,\n"
				+ "CAST(NULLVAL_INT() AS SMALLINT) AS ORDINAL_POSITION,\n" + "NULLVAL_CHAR() AS COLUMN_NAME,\n"
				+ "NULLVAL_CHAR() AS ASC_OR_DESC,\n" + "CARDIN AS CARDINALITY,\n" + "NULLVAL_INT() AS PAGES,\n"
				+ "NULLVAL_CHAR() AS FILTER_CONDITION\n" + "FROM _SYSTEM.SYS_TABLES,_SYSTEM.SYS_CARDINAL\n" + "WHERE TABLE_NAME = '"
				+ literal(table.toUpperCase()) + "'\n" + schemaq + "" + catalogq + "AND _SYSTEM.SYS_TABLES.ID = _SYSTEM.SYS_CARDINAL.REL_ID\n"
				+ "ORDER BY 4,7,5,6,8");

		ResultSet rset = Result(temp);
		return rset;
	}
	
	/**
	 * No result set type or concurrency is reported as supported. The visibility and detection
	 * checks below, and supportsBatchUpdates, all return false.
	 */
	public boolean supportsResultSetType(int type) throws SQLException {
		return false;
	}

	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		return false;
	}

	public boolean ownUpdatesAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean ownDeletesAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean ownInsertsAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean othersUpdatesAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean othersDeletesAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean othersInsertsAreVisible(int type) throws SQLException {
		return false;
	}

	public boolean updatesAreDetected(int type) throws SQLException {
		return false;
	}

	public boolean deletesAreDetected(int type) throws SQLException {
		return false;
	}

	public boolean insertsAreDetected(int type) throws SQLException {
		return false;
	}

	public boolean supportsBatchUpdates() throws SQLException {
		return false;
	}

	/***************************************************************************
	 * type_cat: String => The types catalog type_schem: String => The types
	 * schema type_name: String => Type name class_name: String => Java class
	 * name data_type: Short => Type value defined in java.sql.Types. One of
	 * JAVA_OBJECT STRUCT, or DISTINCT remarks: String => Explanatory comment on
	 * the type
	 **************************************************************************/

	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
		// nosupp() is called, and null is returned if control comes back, as in
		// getColumnPrivileges.
		s_connection_.nosupp();
		return null;
	}

	public Connection getConnection() throws SQLException {
		// Returns the SolidConnection passed to the constructor, typed as a plain Connection.
		return s_connection_;
	}

    // JDBC 4 methods that this driver does not support

    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getAttributes(String arg1, String arg2, String arg3, String arg4) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getClientInfoProperties() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getDatabaseMajorVersion() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getDatabaseMinorVersion() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getFunctionColumns(String arg1, String arg2, String arg3, String arg4) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getFunctions(String arg1, String arg2, String arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getJDBCMajorVersion() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getJDBCMinorVersion() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getPseudoColumns(String arg1, String arg2, String arg3, String arg4) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getResultSetHoldability() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public RowIdLifetime getRowIdLifetime() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getSQLStateType() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getSchemas(String arg1, String arg2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getSuperTables(String arg1, String arg2, String arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getSuperTypes(String arg1, String arg2, String arg3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * isWrapperFor throws instead of returning false, so callers that probe for wrapped types get
     * SQLFeatureNotSupportedException; unwrap does the same.
     */
    public boolean isWrapperFor(Class<?> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean locatorsUpdateCopy() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean supportsGetGeneratedKeys() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean supportsMultipleOpenResults() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean supportsNamedParameters() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean supportsResultSetHoldability(int arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean supportsSavepoints() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean supportsStatementPooling() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> arg1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
