/*
 * Connects through DriverManager, recreates a two-column table and inserts two rows by rebinding
 * one prepared insert. It then reads the rows back in id order and prints each.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/** Loads the driver, creates a table, inserts with a PreparedStatement, queries and prints. */
public class Example {
    public static void main(String[] args) throws Exception {
        // Loads the driver class by name before DriverManager is asked for a connection to the
        // jdbc URL.
        Class.forName("solid.jdbc.SolidDriver");
        // The first program argument overrides the default URL.
        String url = args.length > 0 ? args[0] : "jdbc:solid://localhost:1313";
        try (Connection c = DriverManager.getConnection(url, "DBA", "DBA")) {
            Statement s = c.createStatement();
            // The drop comes first so that a second run starts from an empty table.
            s.executeUpdate("drop table if exists greeting");
            s.executeUpdate("create table greeting(id int primary key, text varchar(40))");
            PreparedStatement insert = c.prepareStatement("insert into greeting values (?, ?)");
            String[] texts = {"hello", "world"};
            for (int i = 0; i < texts.length; i++) {
                // The ids come from the loop index, so "hello" gets 1 and "world" gets 2.
                insert.setInt(1, i + 1);
                insert.setString(2, texts[i]);
                insert.executeUpdate();
            }
            // Prints "1 hello" and then "2 world".
            ResultSet rs = s.executeQuery("select id, text from greeting order by id");
            while (rs.next())
                System.out.println(rs.getInt(1) + " " + rs.getString(2));
        }
    }
}
