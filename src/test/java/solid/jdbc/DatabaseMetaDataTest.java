/*
 * Tests DatabaseMetaData against objects that are created once for the class: two tables linked by
 * a foreign key, an index, a view, a function alias, a user and grants. The catalog queries must
 * return the expected rows in order. Further tests cover the answers taken from connection
 * properties, setting the catalog, and the server's conversion table for supportsConvert.
 */
package solid.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class DatabaseMetaDataTest {

    /**
     * Runs once before every test of the class, so the objects exist for all of them.
     */
    @BeforeClass
    public static void createObjects() throws Exception {
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            s.executeUpdate("create table md_parent(id int primary key, code varchar(5) unique, note varchar(20))");
            s.executeUpdate("create table md_child(id int primary key, pid int references md_parent(id),"
                + " name WVARCHAR not null)");
            s.executeUpdate("create index md_child_name on md_child(name)");
            s.executeUpdate("create view md_view as select id from md_parent");
            s.executeUpdate("create alias md_fn for \"java.lang.Math.max(int,int)\"");
            s.executeUpdate("create user md_user password 'x'");
            s.executeUpdate("grant select, update on md_parent to md_user");
        }
    }

    /** The values of the named columns, a row a line, fields joined by spaces. */
    private static List<String> rows(ResultSet rs, String... columns) throws SQLException {
        // getString gives null for a NULL column, and the append prints it as "null", which the
        // expected rows contain.
        List<String> rows = new ArrayList<>();
        while (rs.next()) {
            StringBuilder sb = new StringBuilder();
            for (String c : columns)
                sb.append(sb.length() == 0 ? "" : " ").append(rs.getString(c));
            rows.add(sb.toString());
        }
        return rows;
    }

    @Test
    public void catalogQueriesNameTheObjectsCreated() throws Exception {
        try (Connection c = StandIn.connect()) {
            DatabaseMetaData md = c.getMetaData();
            // The escaped underscore matches only a literal "MD_". Rows come ordered by type, then
            // schema, then name.
            assertEquals(List.of("BASE TABLE PUBLIC MD_CHILD", "BASE TABLE PUBLIC MD_PARENT", "VIEW PUBLIC MD_VIEW"),
                rows(md.getTables(null, "PUBLIC", "MD\\_%", null), "TABLE_TYPE", "TABLE_SCHEMA", "TABLE_NAME"));
            // Catalog TESTS with type VIEW leaves the view alone.
            assertEquals(List.of("MD_VIEW"), rows(md.getTables("TESTS", null, "MD%", new String[] {"VIEW"}), "TABLE_NAME"));
            // The type "TABLE" selects the base tables and excludes the view.
            assertEquals(List.of("MD_CHILD", "MD_PARENT"),
                rows(md.getTables(null, null, "MD%", new String[] {"TABLE"}), "TABLE_NAME"));
            // DATA_TYPE 4 is INTEGER and 12 is VARCHAR, reported for WVARCHAR. NULLABLE is 0 for
            // the primary key and the not-null name, and 1 for pid.
            assertEquals(List.of("ID 4 INTEGER 0 1", "PID 4 INTEGER 1 2", "NAME 12 WVARCHAR 0 3"),
                rows(md.getColumns(null, "PUBLIC", "MD_CHILD", null), "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "NULLABLE",
                    "ORDINAL_POSITION"));
            // A lower-case table name still finds MD_PARENT.
            assertEquals(List.of("MD_PARENT ID 1"), rows(md.getPrimaryKeys(null, "PUBLIC", "md_parent"),
                "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ"));
            List<String> link = List.of("MD_PARENT ID MD_CHILD PID 1");
            String[] keyColumns = {"PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_NAME", "FKCOLUMN_NAME", "KEY_SEQ"};
            // An empty schema still finds the key.
            assertEquals(link, rows(md.getImportedKeys(null, "", "MD_CHILD"), keyColumns));
            assertEquals(link, rows(md.getExportedKeys(null, "PUBLIC", "MD_PARENT"), keyColumns));
            assertEquals(link, rows(md.getCrossReference(null, "PUBLIC", "MD_PARENT", null, "PUBLIC", "MD_CHILD"), keyColumns));
            // The parent has no foreign key of its own, so it imports nothing.
            assertEquals(List.of(), rows(md.getImportedKeys(null, "PUBLIC", "MD_PARENT"), keyColumns));
            // The first row is the table's statistic row (type 0) with no column. Then come ID,
            // unique with type 3, and the non-unique PID and NAME.
            assertEquals(List.of("null null 0", "ID 0 3", "PID 1 3", "NAME 1 3"),
                rows(md.getIndexInfo(null, "PUBLIC", "MD_CHILD", false, false), "COLUMN_NAME", "NON_UNIQUE", "TYPE"));
            // The fourth row, NAME, belongs to the index created on md_child.
            assertEquals("MD_CHILD_NAME", rows(md.getIndexInfo(null, "PUBLIC", "MD_CHILD", false, false), "INDEX_NAME").get(3));
            // With unique set, only the statistic row and the primary key are left.
            assertEquals(List.of("null 0", "ID 3"), rows(md.getIndexInfo(null, "PUBLIC", "MD_CHILD", true, false),
                "COLUMN_NAME", "TYPE"));
            // A catalog the server does not have gives no rows.
            assertEquals(List.of(), rows(md.getIndexInfo("OTHER", "PUBLIC", "MD_CHILD", false, false), "INDEX_NAME"));
            assertEquals(List.of("ROWID"), rows(md.getBestRowIdentifier(null, "PUBLIC", "MD_CHILD", 0, false), "COLUMN_NAME"));
            // No version columns are reported for the table.
            assertEquals(List.of(), rows(md.getVersionColumns(null, "PUBLIC", "MD_CHILD"), "COLUMN_NAME"));
            List<String> schemas = rows(md.getSchemas(), "TABLE_SCHEM");
            assertTrue(schemas.toString(), schemas.contains("PUBLIC") && schemas.contains("_SYSTEM"));
            // TESTS is the only catalog.
            assertEquals(List.of("TESTS"), rows(md.getCatalogs(), "TABLE_CAT"));
            List<String> types = rows(md.getTableTypes(), "TABLE_TYPE");
            assertEquals(List.of("BASE TABLE", "SYSTEM TABLE", "VIEW"), types);
            List<String> typeInfo = rows(md.getTypeInfo(), "TYPE_NAME", "DATA_TYPE");
            assertTrue(typeInfo.toString(), typeInfo.contains("INTEGER 4") && typeInfo.contains("WVARCHAR 12")
                && typeInfo.contains("DATE 91") && typeInfo.contains("BINARY LARGE OBJECT -4"));
            // PROCEDURE_TYPE 2 is procedureReturnsResult in DatabaseMetaData.
            assertEquals(List.of("MD_FN 2"), rows(md.getProcedures(null, "PUBLIC", "MD_FN"), "PROCEDURE_NAME",
                "PROCEDURE_TYPE"));
            List<String> procedureColumns = rows(md.getProcedureColumns(null, "PUBLIC", "MD_FN", null),
                "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE");
            // The rows are sorted so that the check does not depend on the order the server
            // returns them in.
            procedureColumns.sort(null);
            // P0 is the return value (COLUMN_TYPE 5), and P1 and P2 are the inputs (type 1). All
            // three are INTEGER.
            assertEquals(List.of("P0 5 4", "P1 1 4", "P2 1 4"), procedureColumns);
            // Each granted privilege is its own row.
            assertEquals(List.of("MD_PARENT MD_USER SELECT", "MD_PARENT MD_USER UPDATE"),
                rows(md.getTablePrivileges(null, "PUBLIC", "MD_PARENT"), "TABLE_NAME", "GRANTEE", "PRIVILEGE"));
            // Pass 0 calls getColumnPrivileges and pass 1 getUDTs. Each must throw SQLState IM001.
            for (int call = 0; call < 2; call++) {
                try {
                    if (call == 0)
                        md.getColumnPrivileges(null, "PUBLIC", "MD_PARENT", null);
                    else
                        md.getUDTs(null, "PUBLIC", null, null);
                    fail();
                } catch (SQLException e) {
                    assertEquals("IM001", e.getSQLState());
                }
            }
        }
    }

    @Test
    public void answersFromConnectionProperties() throws Exception {
        try (Connection c = StandIn.connect()) {
            DatabaseMetaData md = c.getMetaData();
            assertEquals("\"", md.getIdentifierQuoteString());
            assertTrue(md.getNumericFunctions().startsWith("ABS,ACOS,"));
            assertTrue(md.getStringFunctions().contains(",LENGTH,"));
            assertEquals("IFNULL,USER", md.getSystemFunctions());
            assertTrue(md.getTimeDateFunctions().endsWith(",WEEK,YEAR"));
            assertTrue(md.getSQLKeywords().startsWith("ADMIN,BINARY,"));
            assertTrue(md.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));
            // 99 is no JDBC isolation level.
            assertFalse(md.supportsTransactionIsolationLevel(99));
            assertEquals(254, md.getMaxColumnNameLength());
            assertEquals(254, md.getMaxCatalogNameLength());
            assertEquals(65500, md.getMaxStatementLength());
            assertTrue(md.supportsMixedCaseQuotedIdentifiers());
            assertEquals(Connection.TRANSACTION_READ_COMMITTED, c.getTransactionIsolation());
            assertEquals(Connection.TRANSACTION_READ_COMMITTED, md.getDefaultTransactionIsolation());
            assertEquals("SOLID Server JDBC driver 02.10.0024", md.getDriverName());
            assertEquals("02.10.0024", md.getDriverVersion());
            assertEquals(2, md.getDriverMajorVersion());
        }
    }

    /**
     * getCatalog gives TESTS. setCatalog accepts that name plain or quoted, and an unknown name
     * throws an error naming it and leaves the catalog unchanged.
     */
    @Test
    public void catalogIsAnnouncedAndSetOnlyToOneTheServerHas() throws Exception {
        try (Connection c = StandIn.connect()) {
            assertEquals("TESTS", c.getCatalog());
            c.setCatalog("TESTS");
            c.setCatalog("\"TESTS\"");
            try {
                c.setCatalog("OTHER");
                fail();
            } catch (SQLException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("OTHER"));
            }
            assertEquals("TESTS", c.getCatalog());
        }
    }

    /**
     * Each pair is answered from the server's conversion table, for example INTEGER to BIGINT is
     * allowed but INTEGER to DATE is not.
     */
    @Test
    public void supportsConvertFollowsTheServersTable() throws Exception {
        try (Connection c = StandIn.connect()) {
            DatabaseMetaData md = c.getMetaData();
            assertTrue(md.supportsConvert(Types.INTEGER, Types.VARCHAR));
            assertTrue(md.supportsConvert(Types.INTEGER, Types.BIGINT));
            assertFalse(md.supportsConvert(Types.INTEGER, Types.DATE));
            assertTrue(md.supportsConvert(Types.DATE, Types.TIMESTAMP));
            assertFalse(md.supportsConvert(Types.DATE, Types.TIME));
            assertTrue(md.supportsConvert(Types.VARBINARY, Types.CHAR));
            assertFalse(md.supportsConvert(Types.VARBINARY, Types.DOUBLE));
            assertFalse(md.supportsConvert(Types.ARRAY, Types.VARCHAR));
        }
    }
}
