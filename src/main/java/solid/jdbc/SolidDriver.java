package solid.jdbc;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/** JDBC Driver implementation.
 *	@exclude
 */
public class SolidDriver implements java.sql.Driver {
	final public String USER_NAME = "user";
	final public String PASSWORD = "password";
	final public String TRACE_LEVEL = "tracelevel";
	final public String SOLID_DIRECTORY = "soliddir";
	final public String ADMIN_ONLY = "admin_user";
	/** Prefix which has be in JDBC URL */
	final public String PACKAGE = "jdbc:solid";
	static final boolean DTRACE_ENABLED = true;
	static final int DTRACE_LEVEL = 0;
	static int tracelevel = 0;
	static { /* register to DriverManager */
		try {
			java.sql.DriverManager.registerDriver(new SolidDriver());
		} catch (Exception e1) {
		}
		java.sql.DriverManager.println("'" + SolidDv.DRIVER_NAME + "' loaded.");
	}

	/** default constructor */
	public SolidDriver() throws SQLException {
	}

	/** Underlying method for creating connections to database via JDBC Driver
	 *  @param url a url to database in format :  jdbc:solid:192.168.9.17:1313<brk>
	 *  		   or in format : jdbc:solid:192.168.9.17:1313/database_alias<brk>
	 *  @param info for this connection <brk>
	 *   soliddir is directory path to locations of solid.ini file for case when 
	 *   solid database was started with non-default solid.ini file <p>
	 * 	         <table border=1 cellspacing=0 cellpadding=3><pre>
	 * 	         Example if connection string will as follows:
	 * 	         jdbc:solid://dbhost:port:UID:PWD>
	 * 	         or   
	 *           jdbc:solid://dbhost:port:UID:PWD>
	 *    </pre></table>
	 * 	@exception java.sql.SQLException Thrown if SQLException has occur
	 */
	public java.sql.Connection connect(String url, Properties info)
			throws java.sql.SQLException {
		String uid = null;
		String pwd = null;
		String tracelevel_str = null;
		SolidConnection conn = null;
		// A URL for some other driver gives null rather than an exception, so DriverManager can
		// try the next driver.
		if (!acceptsURL(url))
			return conn;
		if (info != null) {
			uid = info.getProperty(USER_NAME);
			pwd = info.getProperty(PASSWORD);
			tracelevel_str = info.getProperty(TRACE_LEVEL);
			// tracelevel is static, so the last connect sets the level for every connection. A
			// non-numeric value resets it to 0.
			if (tracelevel_str != null) {
				try {
					tracelevel = Integer.parseInt(tracelevel_str);
				} catch (NumberFormatException e) {
					tracelevel = 0;
				}
			}
		}
		// Connections through one driver instance are built one at a time.
		synchronized (this) {
			conn = new SolidConnection(uid, pwd, url, this, info,
					java.sql.DriverManager.getLoginTimeout());
		}
		return conn;
	}

	/**
	 * When database is opened by connect method, this method check JDBC URL for
	 * correct JDBC format. JDBC call getConnection where this method serves as
	 * template of database by URL<br>
	 * Parameters
	 * 
	 * @param  jdbcurl string <pre>
	 *              jdbcurl jdbc:solid:localhost:1313
	 *              jdbcurl jdbc:solid:localhost:1313/db_alias
	 *              jdbcurl jdbc:solid://localhost:1313/db_alias
	 *              url jdbc:solid:///
	 *              </pre>
	 */
	public boolean acceptsURL(String jdbcurl) throws java.sql.SQLException {
		int index = 0;
		/* minimal size */
		if (jdbcurl.length() < PACKAGE.length() + 1) {
			return false;
		}
		// The search starts at index 8, past the separator after "jdbc". The text before the first
		// separator found must equal "jdbc:solid", ignoring case.
		index = jdbcurl.indexOf(SolidConst.colon, 8);
		if (index == -1)
			return false;
		return jdbcurl.substring(0, index).equalsIgnoreCase(PACKAGE);
	}

	/**
	 * getMajorVersion
	 * 
	 * @return int
	 */
	public int getMajorVersion() {
		return SolidDv.DRIVER_MAJOR_VERSION;
	}

	/**
	 * getMinorVersion
	 * 
	 * @return int
	 */
	public int getMinorVersion() {
		return SolidDv.DRIVER_MINOR_VERSION;
	}

	/** getPropertyInfo 
	 * @param  url string <pre>
	 *    jdbc:solid:solid://<userid>:<password>@<host>:1313/<db_alias_name>
	 *    jdbc:solid:solid://<host>:1313/<db_alias_name>
	 *    jdbc:solid://<userid>:<password>@<host>:1313/<db_alias_name>
	 *    </pre>
	 */
	public java.sql.DriverPropertyInfo[] getPropertyInfo(String url,
			Properties info) throws java.sql.SQLException {
		java.sql.DriverPropertyInfo retur[] = null;
		String userid = null;
		String password = null;
		String admin = null;
		try {
			if (info != null) {
				userid = info.getProperty(USER_NAME);
				password = info.getProperty(PASSWORD);
				admin = info.getProperty(ADMIN_ONLY);
			}
		} catch (Exception e) {
		}
		if (!acceptsURL(url)) {
			throw new java.sql.SQLException("Exception :" + "Invalid URL");
		}
		// Values parsed from the URL take precedence over those in info. Parse failures are
		// ignored, leaving the info values.
		try {
			SolidUrl surl = new SolidUrl(url, userid, password, info);
			if (surl != null) {
				if (surl.uid != null)
					userid = surl.uid;
				if (surl.pwd != null)
					password = surl.pwd;
			}
		} catch (Exception e) {
		}
		// Five entries in fixed order: user, password, tracelevel, soliddir, admin_user. User and
		// password are marked required only while still unknown.
		retur = new java.sql.DriverPropertyInfo[5];
		retur[0] = new java.sql.DriverPropertyInfo(USER_NAME, userid);
		retur[0].required = (userid == null);
		retur[0].description = "user name";
		retur[1] = new java.sql.DriverPropertyInfo(PASSWORD, password);
		retur[1].required = (password == null);
		retur[1].description = "password";
		retur[2] = new java.sql.DriverPropertyInfo(TRACE_LEVEL, "0");
		retur[2].required = false;
		retur[2].description = "trace level";
		retur[3] = new java.sql.DriverPropertyInfo(SOLID_DIRECTORY, null);
		retur[3].required = false;
		retur[3].description = "solid.ini path";
		retur[4] = new java.sql.DriverPropertyInfo(ADMIN_ONLY, admin);
		retur[4].required = false;
		retur[4].description = "Admin Connection";
		return retur;
	}

	/**  
	 *  jdbcCompliant
	 * @return boolean
	 */
	public boolean jdbcCompliant() {
		return true;
	}

	/** 
	 * 
	 *  toString
	 * @return driver name with version
	 */
	public String toString() {
		return SolidDv.DRIVER_NAME;
	}

	/** oneline trace 
	 * @param aString - trace message
	 * @param traceLevel  value of trace level
	 */
	static synchronized void println(String aString, int traceLevel) {
		if (!DTRACE_ENABLED)
			return;
		if (traceLevel > DTRACE_LEVEL)
			return;
	}

	/**
	 * println
	 * 
	 * @param ex
	 *            java.lang.Exception
	 * @param s
	 *            java.lang.String
	 * @param i
	 *            int
	 */
	static synchronized void println(java.lang.Exception ex, String s, int i) {
		if (!DTRACE_ENABLED)
			return;
		if (i <= DTRACE_LEVEL) {
			java.sql.DriverManager.println(s);
		}
	}

	/**
	 * printlog
	 * 
	 * @param level
	 *            int
	 * @param msg
	 *            java.lang.String
	 */
	static void printlog(int level, String msg) {
		// With the default level 0, only messages of level 0 or lower are logged.
		if (tracelevel >= level) {
			java.sql.DriverManager.println(msg);
		}
	}

    // JDBC 4 methods that this driver does not support

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
