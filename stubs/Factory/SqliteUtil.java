// Stand-in for the toolbox's plug-in SDK, which can't be had here: keeps a tool's records in the
// SQLite file <database>.db in the working directory, through sqlite-jdbc.
package Factory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class SqliteUtil {

    public void createTable(String database, String table) throws ClassNotFoundException, SQLException, IOException {
        Class.forName("org.sqlite.JDBC");
        try (Connection connection = connect(database);
             Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY, hex TEXT)");
        }
    }

    public void insertInto(String database, String table, String value) throws ClassNotFoundException, SQLException, IOException {
        try (Connection connection = connect(database);
             PreparedStatement statement = connection.prepareStatement("INSERT INTO \"" + table + "\" (hex) VALUES (?)")) {
            statement.setString(1, value);
            statement.executeUpdate();
        }
    }

    private Connection connect(String database) throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + database + ".db");
    }
}
