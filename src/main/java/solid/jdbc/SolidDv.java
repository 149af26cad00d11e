package solid.jdbc;

/**
 * The <CODE>SolidDv</CODE> class holds the driver name and version
 * information.
 *  	@exclude
 */
class SolidDv {
	/** Driver Major version */
	final static int DRIVER_MAJOR_VERSION = 2;

	/** Driver Minor version */
	final static int DRIVER_MINOR_VERSION = 10;

	/** Driver version */
	final static String DRIVER_VERSION = "02.10.0024";
	/** Driver name with version */
	final static String DRIVER_NAME = "SOLID Server JDBC driver " + DRIVER_VERSION;

}
