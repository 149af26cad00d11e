/*
 * Stand-in for the database server (not the real product): what the stand-in's H2 database holds
 * beside the caller's own objects. The domains WCHAR, WVARCHAR and WLONGVARCHAR declare wide
 * character columns; schema _SYSTEM holds the server's system catalog as views and functions over
 * H2's own catalog, with just the tables, columns and functions that the driver's metadata queries
 * (solid.jdbc.SolidDatabaseMetaData) read. Ids are the quoted names of the objects.
 */
package standin;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public final class SystemCatalog {

    private static final String TABLE_ID = "'\"' || TABLE_SCHEMA || '\".\"' || TABLE_NAME || '\"'";
    private static final String COLUMN_ID = "'\"' || TABLE_SCHEMA || '\".\"' || TABLE_NAME || '\".\"' || COLUMN_NAME || '\"'";
    private static final String[] CATALOG = {
        "CREATE ALIAS _SYSTEM.NULLVAL_CHAR FOR \"standin.SystemCatalog.nullvalChar\"",
        "CREATE ALIAS _SYSTEM.NULLVAL_INT FOR \"standin.SystemCatalog.nullvalInt\"",
        "CREATE ALIAS _SYSTEM.CONVERT_SMALLINT FOR \"standin.SystemCatalog.convertSmallint\"",
        "CREATE ALIAS _SYSTEM.CONVERT_INTEGER FOR \"standin.SystemCatalog.convertInteger\"",
        "CREATE ALIAS _SYSTEM.TYPE_CODE FOR \"standin.SystemCatalog.typeCode\"",
        "CREATE VIEW _SYSTEM.SYS_TABLES AS SELECT " + TABLE_ID + " AS ID, TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME,"
            + " CASE WHEN TABLE_SCHEMA IN ('INFORMATION_SCHEMA', '_SYSTEM') THEN 'SYSTEM TABLE' ELSE TABLE_TYPE END"
            + " AS TABLE_TYPE, REMARKS FROM INFORMATION_SCHEMA.TABLES",
        "CREATE VIEW _SYSTEM.SYS_COLUMNS AS SELECT " + COLUMN_ID + " AS ID, " + TABLE_ID + " AS REL_ID, COLUMN_NAME,"
            + " ORDINAL_POSITION AS COLUMN_NUMBER, 0 AS ATTR_TYPE, COALESCE(DOMAIN_NAME, DATA_TYPE) AS DATA_TYPE,"
            + " _SYSTEM.TYPE_CODE(DATA_TYPE, DOMAIN_NAME) AS SQL_DATA_TYPE_NUM,"
            + " COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, DATETIME_PRECISION) AS CHAR_MAX_LENGTH,"
            + " NUMERIC_SCALE, NUMERIC_PRECISION_RADIX AS NUMERIC_PREC_RADIX,"
            + " CASE IS_NULLABLE WHEN 'YES' THEN 1 ELSE 0 END AS NULLABLE_ODBC, IS_NULLABLE AS NULLABLE, REMARKS"
            + " FROM INFORMATION_SCHEMA.COLUMNS",
        // Keys are the primary key, unique and foreign key constraints, and the indexes that no
        // constraint uses. Their part numbers start at 1; KEY_NREF is one past the last part.
        "CREATE VIEW _SYSTEM.SYS_KEYS AS SELECT 'C\"' || CONSTRAINT_SCHEMA || '\".\"' || CONSTRAINT_NAME || '\"' AS ID,"
            + " " + TABLE_ID + " AS REL_ID, CONSTRAINT_NAME AS KEY_NAME,"
            + " CASE CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'YES' ELSE 'NO' END AS KEY_PRIMARY,"
            + " CASE CONSTRAINT_TYPE WHEN 'FOREIGN KEY' THEN 'NO' ELSE 'YES' END AS KEY_UNIQUE,"
            + " CAST(CASE CONSTRAINT_TYPE WHEN 'FOREIGN KEY' THEN 1 ELSE 0 END AS SMALLINT) AS KEY_NONUNIQUE_ODBC,"
            + " CASE CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'YES' ELSE 'NO' END AS KEY_CLUSTERING,"
            + " (SELECT COUNT(*) + 1 FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE K WHERE K.CONSTRAINT_SCHEMA = C.CONSTRAINT_SCHEMA"
            + " AND K.CONSTRAINT_NAME = C.CONSTRAINT_NAME) AS KEY_NREF FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS C"
            + " WHERE CONSTRAINT_TYPE IN ('PRIMARY KEY', 'UNIQUE', 'FOREIGN KEY')"
            + " UNION ALL SELECT 'I\"' || INDEX_SCHEMA || '\".\"' || INDEX_NAME || '\"', " + TABLE_ID + ", INDEX_NAME, 'NO',"
            + " CASE INDEX_TYPE_NAME WHEN 'UNIQUE INDEX' THEN 'YES' ELSE 'NO' END,"
            + " CAST(CASE INDEX_TYPE_NAME WHEN 'UNIQUE INDEX' THEN 0 ELSE 1 END AS SMALLINT), 'NO',"
            + " (SELECT COUNT(*) + 1 FROM INFORMATION_SCHEMA.INDEX_COLUMNS X WHERE X.INDEX_SCHEMA = I.INDEX_SCHEMA"
            + " AND X.INDEX_NAME = I.INDEX_NAME) FROM INFORMATION_SCHEMA.INDEXES I WHERE NOT EXISTS (SELECT 1 FROM"
            + " INFORMATION_SCHEMA.TABLE_CONSTRAINTS C WHERE C.INDEX_SCHEMA = I.INDEX_SCHEMA AND C.INDEX_NAME = I.INDEX_NAME)",
        "CREATE VIEW _SYSTEM.SYS_KEYPARTS AS SELECT 'C\"' || CONSTRAINT_SCHEMA || '\".\"' || CONSTRAINT_NAME || '\"' AS ID,"
            + " " + TABLE_ID + " AS REL_ID, " + COLUMN_ID + " AS ATTR_ID, 0 AS ATTR_TYPE, ORDINAL_POSITION AS KEYP_NO,"
            + " 'YES' AS ASCENDING FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE"
            + " UNION ALL SELECT 'I\"' || INDEX_SCHEMA || '\".\"' || INDEX_NAME || '\"', " + TABLE_ID + ", " + COLUMN_ID
            + ", 0, ORDINAL_POSITION, CASE ORDERING_SPECIFICATION WHEN 'DESC' THEN 'NO' ELSE 'YES' END"
            + " FROM INFORMATION_SCHEMA.INDEX_COLUMNS",
        // A foreign key is two rows: type 1 from the referencing table, whose parts are its own
        // columns and whose key is the referenced one; type 2 towards the referenced table, whose
        // parts are the referenced columns and whose key is the foreign key itself.
        "CREATE VIEW _SYSTEM.SYS_FORKEYS AS SELECT 'F1\"' || F.CONSTRAINT_SCHEMA || '\".\"' || F.CONSTRAINT_NAME || '\"' AS ID,"
            + " 1 AS REF_TYPE, '\"' || F.TABLE_SCHEMA || '\".\"' || F.TABLE_NAME || '\"' AS CREATE_REL_ID,"
            + " '\"' || F.TABLE_SCHEMA || '\".\"' || F.TABLE_NAME || '\"' AS REF_REL_ID,"
            + " 'C\"' || R.UNIQUE_CONSTRAINT_SCHEMA || '\".\"' || R.UNIQUE_CONSTRAINT_NAME || '\"' AS REF_KEY_ID,"
            + " (SELECT COUNT(*) + 1 FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE K WHERE K.CONSTRAINT_SCHEMA = F.CONSTRAINT_SCHEMA"
            + " AND K.CONSTRAINT_NAME = F.CONSTRAINT_NAME) AS KEY_NREF FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS R"
            + " JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS F ON F.CONSTRAINT_SCHEMA = R.CONSTRAINT_SCHEMA"
            + " AND F.CONSTRAINT_NAME = R.CONSTRAINT_NAME"
            + " UNION ALL SELECT 'F2\"' || F.CONSTRAINT_SCHEMA || '\".\"' || F.CONSTRAINT_NAME || '\"', 2,"
            + " '\"' || F.TABLE_SCHEMA || '\".\"' || F.TABLE_NAME || '\"', '\"' || U.TABLE_SCHEMA || '\".\"' || U.TABLE_NAME || '\"',"
            + " 'C\"' || F.CONSTRAINT_SCHEMA || '\".\"' || F.CONSTRAINT_NAME || '\"',"
            + " (SELECT COUNT(*) + 1 FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE K WHERE K.CONSTRAINT_SCHEMA = F.CONSTRAINT_SCHEMA"
            + " AND K.CONSTRAINT_NAME = F.CONSTRAINT_NAME) FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS R"
            + " JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS F ON F.CONSTRAINT_SCHEMA = R.CONSTRAINT_SCHEMA"
            + " AND F.CONSTRAINT_NAME = R.CONSTRAINT_NAME JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS U"
            + " ON U.CONSTRAINT_SCHEMA = R.UNIQUE_CONSTRAINT_SCHEMA AND U.CONSTRAINT_NAME = R.UNIQUE_CONSTRAINT_NAME",
        "CREATE VIEW _SYSTEM.SYS_FORKEYPARTS AS SELECT 'F1\"' || K.CONSTRAINT_SCHEMA || '\".\"' || K.CONSTRAINT_NAME || '\"' AS ID,"
            + " '\"' || K.TABLE_SCHEMA || '\".\"' || K.TABLE_NAME || '\".\"' || K.COLUMN_NAME || '\"' AS ATTR_ID, 0 AS ATTR_TYPE,"
            + " K.ORDINAL_POSITION AS KEYP_NO FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE K"
            + " JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS R ON R.CONSTRAINT_SCHEMA = K.CONSTRAINT_SCHEMA"
            + " AND R.CONSTRAINT_NAME = K.CONSTRAINT_NAME"
            + " UNION ALL SELECT 'F2\"' || K.CONSTRAINT_SCHEMA || '\".\"' || K.CONSTRAINT_NAME || '\"',"
            + " '\"' || U.TABLE_SCHEMA || '\".\"' || U.TABLE_NAME || '\".\"' || U.COLUMN_NAME || '\"', 0, K.ORDINAL_POSITION"
            + " FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE K JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS R"
            + " ON R.CONSTRAINT_SCHEMA = K.CONSTRAINT_SCHEMA AND R.CONSTRAINT_NAME = K.CONSTRAINT_NAME"
            + " JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE U ON U.CONSTRAINT_SCHEMA = R.UNIQUE_CONSTRAINT_SCHEMA"
            + " AND U.CONSTRAINT_NAME = R.UNIQUE_CONSTRAINT_NAME AND U.ORDINAL_POSITION = K.POSITION_IN_UNIQUE_CONSTRAINT",
        "CREATE VIEW _SYSTEM.SYS_CARDINAL AS SELECT " + TABLE_ID + " AS REL_ID, ROW_COUNT_ESTIMATE AS CARDIN"
            + " FROM INFORMATION_SCHEMA.TABLES",
        "CREATE VIEW _SYSTEM.SYS_SCHEMAS AS SELECT SCHEMA_NAME AS NAME FROM INFORMATION_SCHEMA.SCHEMATA",
        "CREATE VIEW _SYSTEM.SYS_CATALOGS AS SELECT DISTINCT CATALOG_NAME AS NAME FROM INFORMATION_SCHEMA.SCHEMATA",
        "CREATE VIEW _SYSTEM.SYS_PROCEDURES AS SELECT '\"' || SPECIFIC_SCHEMA || '\".\"' || SPECIFIC_NAME || '\"' AS ID,"
            + " ROUTINE_CATALOG AS PROCEDURE_CATALOG, ROUTINE_SCHEMA AS PROCEDURE_SCHEMA, ROUTINE_NAME AS PROCEDURE_NAME,"
            + " CAST(CASE ROUTINE_TYPE WHEN 'FUNCTION' THEN 2 ELSE 1 END AS SMALLINT) AS \"TYPE\""
            + " FROM INFORMATION_SCHEMA.ROUTINES",
        // The parameters, and the result of a function as column type 5 named P0, as H2 names it.
        "CREATE VIEW _SYSTEM.SYS_PROCEDURE_COLUMNS AS SELECT '\"' || SPECIFIC_SCHEMA || '\".\"' || SPECIFIC_NAME || '\"'"
            + " AS PROCEDURE_ID, PARAMETER_NAME AS COLUMN_NAME,"
            + " CAST(CASE PARAMETER_MODE WHEN 'IN' THEN 1 WHEN 'INOUT' THEN 2 ELSE 4 END AS SMALLINT) AS COLUMN_TYPE,"
            + " _SYSTEM.TYPE_CODE(DATA_TYPE, NULL) AS SQL_DATA_TYPE, DATA_TYPE AS TYPE_NAME,"
            + " COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION) AS COLUMN_SIZE,"
            + " CHARACTER_OCTET_LENGTH AS BUFFER_LENGTH, NUMERIC_SCALE AS DECIMAL_DIGITS,"
            + " NUMERIC_PRECISION_RADIX AS NUM_PREC_RADIX, CAST(2 AS SMALLINT) AS NULLABLE, NULL AS REMARKS"
            + " FROM INFORMATION_SCHEMA.PARAMETERS"
            + " UNION ALL SELECT '\"' || SPECIFIC_SCHEMA || '\".\"' || SPECIFIC_NAME || '\"', 'P0', CAST(5 AS SMALLINT),"
            + " _SYSTEM.TYPE_CODE(DATA_TYPE, NULL), DATA_TYPE, COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION),"
            + " CHARACTER_OCTET_LENGTH, NUMERIC_SCALE, NUMERIC_PRECISION_RADIX, CAST(2 AS SMALLINT), NULL"
            + " FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_TYPE = 'FUNCTION'",
        // Privileges as bits: select 1, insert 2, delete 4, update 8, references 16. H2 grants are
        // made by an administrator and name no grantor.
        "CREATE VIEW _SYSTEM.SYS_RELAUTH AS SELECT " + TABLE_ID + " AS REL_ID, COALESCE(GRANTOR,"
            + " (SELECT MIN(USER_NAME) FROM INFORMATION_SCHEMA.USERS WHERE IS_ADMIN)) AS GRANT_ID, GRANTEE AS UR_ID,"
            + " SUM(CASE PRIVILEGE_TYPE WHEN 'SELECT' THEN 1 WHEN 'INSERT' THEN 2 WHEN 'DELETE' THEN 4 WHEN 'UPDATE' THEN 8"
            + " WHEN 'REFERENCES' THEN 16 ELSE 0 END) AS PRIV, MAX(IS_GRANTABLE) AS GRANT_OPT"
            + " FROM INFORMATION_SCHEMA.TABLE_PRIVILEGES GROUP BY TABLE_SCHEMA, TABLE_NAME, GRANTOR, GRANTEE",
        "CREATE VIEW _SYSTEM.SYS_USERS AS SELECT USER_NAME AS ID, USER_NAME AS NAME FROM INFORMATION_SCHEMA.USERS"
            + " UNION SELECT ROLE_NAME, ROLE_NAME FROM INFORMATION_SCHEMA.ROLES",
        "CREATE VIEW _SYSTEM.USERS AS SELECT ID, NAME FROM _SYSTEM.SYS_USERS",
        "CREATE TABLE _SYSTEM.SYS_TYPES(TYPE_NAME VARCHAR, DATA_TYPE INT, PRECISION INT, LITERAL_PREFIX VARCHAR,"
            + " LITERAL_SUFFIX VARCHAR, CREATE_PARAMS VARCHAR, NULLABLE SMALLINT, CASE_SENSITIVE BOOLEAN, SEARCHABLE SMALLINT,"
            + " UNSIGNED_ATTRIBUTE BOOLEAN, MONEY BOOLEAN, AUTO_INCREMENT BOOLEAN, LOCAL_TYPE_NAME VARCHAR,"
            + " MINIMUM_SCALE SMALLINT, MAXIMUM_SCALE SMALLINT)",
    };

    private SystemCatalog() {
    }

    static void install(Statement s) throws SQLException {
        s.execute("CREATE DOMAIN IF NOT EXISTS WCHAR AS CHARACTER(254)");
        s.execute("CREATE DOMAIN IF NOT EXISTS WVARCHAR AS CHARACTER VARYING");
        s.execute("CREATE DOMAIN IF NOT EXISTS WLONGVARCHAR AS CHARACTER LARGE OBJECT");
        ResultSet exists = s.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = '_SYSTEM'");
        exists.next();
        if (exists.getInt(1) > 0)
            return;
        s.execute("CREATE SCHEMA _SYSTEM");
        for (String sql : CATALOG)
            s.execute(sql);
        // The types are H2's own, those the driver has a type code for, and the wide domains.
        try (PreparedStatement insert = s.getConnection().prepareStatement(
                "INSERT INTO _SYSTEM.SYS_TYPES VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            DatabaseMetaData md = s.getConnection().getMetaData();
            try (ResultSet types = md.getTypeInfo()) {
                while (types.next())
                    if (known(types.getInt(2)))
                        addType(insert, types, types.getString(1), Engine.typeCode(types.getInt(2), null));
            }
            String[][] wide = {{"WCHAR", "CHARACTER"}, {"WVARCHAR", "CHARACTER VARYING"},
                {"WLONGVARCHAR", "CHARACTER LARGE OBJECT"}};
            for (String[] w : wide) {
                try (ResultSet types = md.getTypeInfo()) {
                    while (types.next())
                        if (types.getString(1).equals(w[1]))
                            addType(insert, types, w[0], Engine.typeCode(types.getInt(2), w[0]));
                }
            }
        }
    }

    private static boolean known(int jdbcType) {
        return jdbcType != Types.OTHER && jdbcType != Types.JAVA_OBJECT && jdbcType != Types.ARRAY;
    }

    private static void addType(PreparedStatement insert, ResultSet type, String name, int code) throws SQLException {
        insert.setString(1, name);
        insert.setInt(2, code);
        for (int i = 3; i <= 15; i++)
            insert.setObject(i, type.getObject(i));
        insert.executeUpdate();
    }

    public static String nullvalChar() {
        return null;
    }

    public static Integer nullvalInt() {
        return null;
    }

    public static short convertSmallint(int value) {
        return (short) value;
    }

    public static int convertInteger(int value) {
        return value;
    }

    /** The driver's type code of a column or parameter of the H2 type named, of the domain named. */
    public static int typeCode(String h2Type, String domain) {
        int jdbcType;
        switch (h2Type) {
            case "BOOLEAN": jdbcType = Types.BOOLEAN; break;
            case "TINYINT": jdbcType = Types.TINYINT; break;
            case "SMALLINT": jdbcType = Types.SMALLINT; break;
            case "INTEGER": jdbcType = Types.INTEGER; break;
            case "BIGINT": jdbcType = Types.BIGINT; break;
            case "REAL": jdbcType = Types.REAL; break;
            case "DOUBLE PRECISION": jdbcType = Types.DOUBLE; break;
            case "NUMERIC": case "DECFLOAT": jdbcType = Types.NUMERIC; break;
            case "DECIMAL": jdbcType = Types.DECIMAL; break;
            case "CHARACTER": jdbcType = Types.CHAR; break;
            case "CHARACTER LARGE OBJECT": jdbcType = Types.CLOB; break;
            case "BINARY": case "UUID": jdbcType = Types.BINARY; break;
            case "BINARY VARYING": jdbcType = Types.VARBINARY; break;
            case "BINARY LARGE OBJECT": jdbcType = Types.BLOB; break;
            case "DATE": jdbcType = Types.DATE; break;
            case "TIME": case "TIME WITH TIME ZONE": jdbcType = Types.TIME; break;
            case "TIMESTAMP": case "TIMESTAMP WITH TIME ZONE": jdbcType = Types.TIMESTAMP; break;
            default: jdbcType = Types.VARCHAR; break;
        }
        return Engine.typeCode(jdbcType, domain);
    }
}
