package solid.jdbc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Types;

import org.junit.Test;

public class DatabaseMetaDataTest {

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
