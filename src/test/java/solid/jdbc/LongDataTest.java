/*
 * Covers long binary and character values: streams, strings and byte arrays bound as parameters,
 * the lengths the server stores, and the values read back through streams and whole-value getters.
 * It also covers truncation by max field size, short reads, short sources, and failures partway
 * through a stream. Test data is repeatable because bytes and text seed Random with the requested
 * length. Each test builds its table through withTable and reads a row through row, which puts the
 * three values in columns 1 to 3 and their server-side lengths in columns 4 to 6.
 */
package solid.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Random;

import org.junit.Test;

public class LongDataTest {

    /**
     * Size of the large values in bytes or chars; the wide text in the first test uses half of it.
     */
    private static final int SIZE = 300000;

    /**
     * Seeding with n means two calls with the same size return identical bytes.
     */
    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }

    /**
     * Adds one char per step, drawn uniformly from alphabet, so the result has exactly n chars.
     */
    private static String text(int n, String alphabet) {
        StringBuilder sb = new StringBuilder(n);
        Random r = new Random(n);
        while (sb.length() < n)
            sb.append(alphabet.charAt(r.nextInt(alphabet.length())));
        return sb.toString();
    }

    /**
     * Reads byte by byte until -1, so the driver's single-byte read() is exercised on every value.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read())
            out.write(b);
        return out.toByteArray();
    }

    private static String readAll(Reader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[5000];
        // The loop ends on any read that returns 0 or less, so a zero-length read counts as the
        // end, the same as -1.
        for (int n = in.read(buf, 0, buf.length); n > 0; n = in.read(buf, 0, buf.length))
            sb.append(buf, 0, n);
        return sb.toString();
    }

    private static Connection withTable(String table) throws Exception {
        Connection c = StandIn.connect();
        // Columns are the key id, then a blob, a clob and a WLONGVARCHAR, in that order.
        c.createStatement().executeUpdate("create table " + table + "(id int primary key, b blob, c clob, w WLONGVARCHAR)");
        return c;
    }

    /**
     * id is an int joined into the SQL text. The method asserts that a row exists and returns with
     * the cursor on it, so callers can read it at once.
     */
    private static ResultSet row(Connection c, String table, int id) throws SQLException {
        ResultSet rs = c.createStatement().executeQuery("select b, c, w, octet_length(b), length(c), length(w) from " + table
            + " where id = " + id);
        assertTrue(rs.next());
        return rs;
    }

    @Test
    public void streamsGoInAndComeBackEqual() throws Exception {
        byte[] bin = bytes(SIZE);
        // é and ü fit ISO-8859-1, so the ASCII stream carries one byte per char and its length
        // equals the char count. The wide text adds CJK and Cyrillic chars outside Latin-1.
        String latin = text(SIZE, "abcdefghij\u00e9\u00fc0123456789 ");
        String wide = text(SIZE / 2, "abc\u00e9\u4e2d\u6587\u0416 ");
        try (Connection c = withTable("lob_streams")) {
            PreparedStatement ps = c.prepareStatement("insert into lob_streams values (?, ?, ?, ?)");
            ps.setInt(1, 1);
            ps.setBinaryStream(2, new ByteArrayInputStream(bin), bin.length);
            ps.setAsciiStream(3, new ByteArrayInputStream(latin.getBytes(StandardCharsets.ISO_8859_1)), latin.length());
            ps.setCharacterStream(4, new StringReader(wide), wide.length());
            assertEquals(1, ps.executeUpdate());
            ResultSet rs = row(c, "lob_streams", 1);
            // Stored lengths must match what was sent: SIZE bytes, SIZE chars, and SIZE/2 chars
            // for the wide column.
            assertEquals(SIZE, rs.getInt(4));
            assertEquals(SIZE, rs.getInt(5));
            assertEquals(SIZE / 2, rs.getInt(6));
            assertArrayEquals(bin, readAll(rs.getBinaryStream(1)));
            assertArrayEquals(latin.getBytes(StandardCharsets.ISO_8859_1), readAll(rs.getAsciiStream(2)));
            assertEquals(wide, readAll(rs.getCharacterStream(3)));
            // The streams above are consumed, so the row is selected again to check the
            // whole-value getters on fresh values.
            rs = row(c, "lob_streams", 1);
            assertArrayEquals(bin, rs.getBytes(1));
            assertEquals(latin, rs.getString(2));
            assertEquals(wide, rs.getString(3));
            // Row 2 reuses the statement with empty values. Reading the wide column as an ASCII
            // stream must give zero bytes.
            ps.setInt(1, 2);
            ps.setBytes(2, new byte[0]);
            ps.setString(3, "");
            ps.setString(4, "");
            assertEquals(1, ps.executeUpdate());
            assertEquals(0, readAll(row(c, "lob_streams", 2).getAsciiStream(3)).length);
        }
    }

    @Test
    public void stringsAndBytesPastTheInlineLimitsAreStoredWholeAtEveryExecute() throws Exception {
        byte[] bin = bytes(20000);
        String latin = text(20000, "xyz\u00e9");
        String wide = text(13000, "\u4e2d\u6587ab");
        try (Connection c = withTable("lob_inline")) {
            PreparedStatement ps = c.prepareStatement("insert into lob_inline values (?, ?, ?, ?)");
            // Columns 2 to 4 are bound once before the loop and stay bound across executes, so
            // every row must store them whole while only the id and two rebinds change.
            ps.setBytes(2, bin);
            ps.setString(3, latin);
            ps.setString(4, wide);
            for (int id = 1; id <= 4; id++) {
                ps.setInt(1, id);
                // Row 3 binds the Latin text into the blob column, which must come back as its
                // ISO-8859-1 bytes, one byte per char. Row 4 rebinds the wide column as a UTF-16BE
                // unicode stream whose length is in bytes, two per char.
                if (id == 3)
                    ps.setString(2, latin);
                if (id == 4)
                    ps.setUnicodeStream(4, new ByteArrayInputStream(wide.getBytes(StandardCharsets.UTF_16BE)), wide.length() * 2);
                assertEquals(1, ps.executeUpdate());
            }
            for (int id = 1; id <= 4; id++) {
                ResultSet rs = row(c, "lob_inline", id);
                // Rows 3 and 4 both expect the Latin bytes because the string bound for row 3 is
                // still bound for row 4.
                assertArrayEquals(id < 3 ? bin : latin.getBytes(StandardCharsets.ISO_8859_1), rs.getBytes(1));
                assertEquals(latin, rs.getString(2));
                assertEquals(wide, rs.getString(3));
                // length(w) counts chars, so the 26000 bytes of the row-4 stream must become 13000
                // chars.
                assertEquals(wide.length(), rs.getInt(6));
            }
        }
    }

    @Test
    public void characterStreamsCarryCharactersOnCharacterColumnsAndPairsOnBinaryOnes() throws Exception {
        String wide = text(30001, "ab\u4e2d\u6587\u00e9");
        String latin = text(30001, "ab\u00e9\u00fc ");
        try (Connection c = withTable("lob_chars")) {
            // The fourth value is a null literal, so only parameters 1 to 3 exist.
            PreparedStatement ps = c.prepareStatement("insert into lob_chars values (?, ?, ?, null)");
            ps.setInt(1, 1);
            // A character stream into the blob stores two bytes per char, so octet_length must be
            // 60002 for 30001 chars. Reading it back as a character stream pairs the bytes into
            // chars again.
            ps.setCharacterStream(2, new StringReader(wide), wide.length());
            ps.setCharacterStream(3, new StringReader(latin), latin.length());
            assertEquals(1, ps.executeUpdate());
            ps.setInt(1, 2);
            // Three bytes in the blob read back as characters yield only U+4142: 0x41 and 0x42
            // form one char, and the lone 0x43 forms none.
            ps.setBytes(2, new byte[] {0x41, 0x42, 0x43});
            ps.setString(3, "Gr\u00fc\u00dfe");
            assertEquals(1, ps.executeUpdate());
            ResultSet rs = row(c, "lob_chars", 1);
            assertEquals(wide.length() * 2, rs.getInt(4));
            assertEquals(latin.length(), rs.getInt(5));
            assertEquals(wide, readAll(rs.getCharacterStream(1)));
            assertEquals(latin, readAll(rs.getCharacterStream(2)));
            assertEquals(latin, row(c, "lob_chars", 1).getString(2));
            rs = row(c, "lob_chars", 2);
            assertEquals("\u4142", readAll(rs.getCharacterStream(1)));
            assertEquals("Gr\u00fc\u00dfe", readAll(rs.getCharacterStream(2)));
            // The clob's unicode stream gives UTF-16BE bytes, two per char.
            assertEquals("Gr\u00fc\u00dfe", new String(readAll(rs.getUnicodeStream(2)), StandardCharsets.UTF_16BE));
        }
    }

    @Test
    public void maxFieldSizeCutsStreams() throws Exception {
        byte[] bin = bytes(SIZE);
        String wide = text(20000, "ab\u4e2d");
        try (Connection c = withTable("lob_max")) {
            PreparedStatement ps = c.prepareStatement("insert into lob_max values (1, ?, null, ?)");
            ps.setBytes(1, bin);
            ps.setString(2, wide);
            ps.executeUpdate();
            Statement s = c.createStatement();
            // A max field size of 10000 cuts the blob stream to exactly 10000 bytes, and the last
            // byte kept must still match the source.
            s.setMaxFieldSize(10000);
            ResultSet rs = s.executeQuery("select b from lob_max");
            assertTrue(rs.next());
            byte[] cut = readAll(rs.getBinaryStream(1));
            assertEquals(10000, cut.length);
            assertEquals(bin[9999], cut[9999]);
            // On the wide column the same limit counts chars, so the string keeps its first 10000
            // chars.
            rs = s.executeQuery("select w from lob_max");
            assertTrue(rs.next());
            assertEquals(wide.substring(0, 10000), rs.getString(1));
            // With a limit of 8, the blob read as a character stream gives 4 chars at two bytes
            // each. The wide column gives 8 chars through both the stream and getString.
            s.setMaxFieldSize(8);
            rs = s.executeQuery("select b, w, w from lob_max");
            assertTrue(rs.next());
            assertEquals(4, readAll(rs.getCharacterStream(1)).length());
            assertEquals(wide.substring(0, 8), readAll(rs.getCharacterStream(2)));
            assertEquals(wide.substring(0, 8), rs.getString(3));
        }
    }

    @Test
    public void shortReadsAndShortSourcesAreSentAsTheyCome() throws Exception {
        byte[] bin = bytes(20000);
        String wide = text(20000, "ab\u4e2d");
        try (Connection c = withTable("lob_short")) {
            PreparedStatement ps = c.prepareStatement("insert into lob_short values (?, ?, null, ?)");
            ps.setInt(1, 1);
            // Each bulk read returns at most 1000 bytes, so all 20000 arrive only if the driver
            // keeps reading after short reads. The reader below does the same for chars.
            ps.setBinaryStream(2, new FilterInputStream(new ByteArrayInputStream(bin)) {
                public int read(byte[] b, int off, int len) throws IOException {
                    return super.read(b, off, Math.min(len, 1000));
                }
            }, bin.length);
            ps.setCharacterStream(3, new StringReader(wide) {
                public int read(char[] b, int off, int len) throws IOException {
                    return super.read(b, off, Math.min(len, 1000));
                }
            }, wide.length());
            assertEquals(1, ps.executeUpdate());
            ps.setInt(1, 2);
            // The declared length is 5 but the reader is empty. The source ends early, and the row
            // must still be stored with an empty string.
            ps.setCharacterStream(3, new StringReader(""), 5);
            assertEquals(1, ps.executeUpdate());
            ResultSet rs = row(c, "lob_short", 1);
            assertArrayEquals(bin, rs.getBytes(1));
            assertEquals(wide, rs.getString(3));
            assertEquals("", row(c, "lob_short", 2).getString(3));
        }
    }

    @Test
    public void wideStreamUpToTheColumnLengthGoesWhole() throws Exception {
        String wide = text(25000, "ab\u4e2d");
        try (Connection c = StandIn.connect(); Statement s = c.createStatement()) {
            // The domain makes a varchar(30000) column that is not a long type. A 25000-char
            // stream bound to it must still be stored whole.
            s.executeUpdate("create domain WV30K as varchar(30000)");
            s.executeUpdate("create table lob_fixed(w WV30K)");
            PreparedStatement ps = c.prepareStatement("insert into lob_fixed values (?)");
            ps.setCharacterStream(1, new StringReader(wide), wide.length());
            assertEquals(1, ps.executeUpdate());
            ResultSet rs = s.executeQuery("select w from lob_fixed");
            assertTrue(rs.next());
            assertEquals(wide, rs.getString(1));
        }
    }

    /** A stream that fails after some chunks have been put. */
    private static final class Failing extends InputStream {
        /**
         * Counts the bytes claimed by bulk reads.
         */
        private int pos;

        /**
         * Reports SIZE bytes available on every call.
         */
        public int available() {
            return SIZE;
        }

        /**
         * Single-byte reads fail at once.
         */
        public int read() throws IOException {
            throw new IOException("source failed");
        }

        /**
         * Returns len without writing into b. The check runs before pos grows, so the read that
         * carries pos past 30000 still succeeds and only the next one throws.
         */
        public int read(byte[] b, int off, int len) throws IOException {
            if (pos > 30000)
                throw new IOException("source failed");
            pos += len;
            return len;
        }
    }

    @Test
    public void cancelledPutLeavesNothingHalfWritten() throws Exception {
        try (Connection c = withTable("lob_cancel")) {
            PreparedStatement ps = c.prepareStatement("insert into lob_cancel values (?, ?, null, null)");
            ps.setInt(1, 1);
            // The put fails partway through, and the SQLException must have state S1000 and carry
            // the source's message.
            ps.setBinaryStream(2, new Failing(), SIZE);
            try {
                ps.executeUpdate();
                fail();
            } catch (SQLException e) {
                assertEquals("S1000", e.getSQLState());
                assertTrue(e.getMessage(), e.getMessage().contains("source failed"));
            }
            // A reader bound to the blob column fails on its first read, and its message must
            // reach the caller too.
            ps.setCharacterStream(2, new Reader() {
                public int read(char[] b, int off, int len) throws IOException {
                    throw new IOException("reader failed");
                }

                public void close() {
                }
            }, SIZE);
            try {
                ps.executeUpdate();
                fail();
            } catch (SQLException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("reader failed"));
            }
            // clearParameters drops the failed stream bindings before a good insert. The final
            // select must see only row 2, which proves neither failed execute left a row behind.
            ps.clearParameters();
            ps.setInt(1, 2);
            ps.setBytes(2, new byte[] {1, 2, 3});
            assertEquals(1, ps.executeUpdate());
            ResultSet rs = c.createStatement().executeQuery("select id, b from lob_cancel");
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
            assertArrayEquals(new byte[] {1, 2, 3}, rs.getBytes(2));
            assertFalse(rs.next());
        }
    }
}
