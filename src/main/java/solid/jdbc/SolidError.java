package solid.jdbc;

import java.sql.SQLException;
import java.sql.SQLWarning;

/** When some error occur, this class is used for creating SQLException. 
 * 
 */
public class SolidError {

	/** prefix of error message */
	private static final String msghdr = "[Solid JDBC " + SolidDv.DRIVER_VERSION + "] ";

	/** Sql state message table. Solid provide serious of predefined message
	 * messages from next table with assigned Mis Error Code 
	 */
	private static final String[][] cli_err_table = {
			{ "01002", "Disconnect Error (warning)" },

			{ "07006", "Restricted data type attribute violation" },
			{ "07008", "Wrong number of descriptors, i.e., bound columns or "
					+ "parameters" },

			{ "08001", "Unable to connect to data source" },
			{ "08003", "Connection not open" },
			{ "D8002", "Statement not open" },
			{ "08004", "Data source rejected establishment of connection" },
			{ "08S01", "Communication link failure" },

			{ "22003", "Numeric value out of range" },

			// 22005 Error in assignment
			{ "22005", "Error in assignment" },

			{ "22008", "Datetime field overflow" },

			{ "22012", "Division by zero" },
			{ "23000", "Integrity Constraint Violation" },
			{ "D24000", "Invalid cursor state" },
			{ "28000", "Invalid authorization specification" },
			{ "IM001", "Driver does not support this function" },

			{ "S0001", "Base table or view already exists" },
			{ "S0002", "Base table not found" },
			{ "S0011", "Index already exists" },
			{ "S0012", "Index not found" },
			{ "S0021", "Column already exists" },
			{ "D0022", "Column not found" },

			{ "S1000", "General error" },
			{ "D1002", "Invalid column number" },
			{ "D1009", "Invalid argument value" },
			{ "S1010", "SQL CLI function sequence error" },
			{ "S1093", "Invalid parameter number" },
			{ "S1094", "Invalid scale value" },

			{ "D1095", "Null value" },
			{ "D1096", "Not on Insert Row" },
			{ "D1097", "Not Supported" },
			{ "D1098", "No Update Values set" },
			{ "D1099", "ResultSet is ReadOnly" },
			{ "D1100", "ResultSet type is TYPE_FORWARD_ONLY" } };

	/** GetMsg
     * @param mis_error_code message code */
	private static String GetMsg(String mis_error_code) {
		// Linear, case-insensitive search where the first matching row wins. mis_error_code must
		// not be null. An unknown code still produces an exception, carrying the generic text.
		for (int i = 0; i < cli_err_table.length; i++) {
			if (mis_error_code.equalsIgnoreCase(cli_err_table[i][0]))
				return cli_err_table[i][1];
		}
		return "Sorry, cannot find explanation for this error";
	}

	/**
	 * Creates SQLException
	 * @param mis_error_code Mis Solid Server error code
	 * @return Instance of SQLException
	 */
	static SQLException s_Create(String mis_error_code) {
		// For "22012" the reason is "[Solid JDBC 02.10.0024] Division by zero". The code becomes
		// the SQLState, and the vendor code is always 0.
		String reason;
		reason = GetMsg(mis_error_code);
		reason = msghdr + reason;
		return new SQLException(reason, mis_error_code, 0);
	}

	/**
	 * Creates SQLWarning
	 * @param mis_error_code Mis Solid Server warning error code
	 * @return Instance of SQLWarning
	 */
	static SQLWarning s_CreateWarning(String mis_error_code) {
		// Built like s_Create, but returns a warning, so callers can chain it instead of throwing.
		String reason;
		reason = GetMsg(mis_error_code);
		reason = msghdr + reason;
		return new SQLWarning(reason, mis_error_code, 0);
	}

}
