/*
 * Stand-in for the database server (not the real product): what the stand-in's H2 database holds
 * beside the caller's own objects. The domains WCHAR, WVARCHAR and WLONGVARCHAR declare wide
 * character columns; schema _SYSTEM holds the server's system catalog as views and functions over
 * H2's own catalog, with just what the driver's metadata queries read.
 */
package standin;

import java.sql.SQLException;
import java.sql.Statement;

final class SystemCatalog {

    private SystemCatalog() {
    }

    static void install(Statement s) throws SQLException {
        s.execute("CREATE DOMAIN IF NOT EXISTS WCHAR AS CHARACTER(254)");
        s.execute("CREATE DOMAIN IF NOT EXISTS WVARCHAR AS CHARACTER VARYING");
        s.execute("CREATE DOMAIN IF NOT EXISTS WLONGVARCHAR AS CHARACTER LARGE OBJECT");
        s.execute("CREATE SCHEMA IF NOT EXISTS _SYSTEM");
    }
}
