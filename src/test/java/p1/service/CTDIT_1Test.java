/*
 * Tests a tool plug-in that turns an eight-value form list into a packet hex string. Each test
 * deletes the SQLite file and builds a fresh tool, then calls service and checks the returned hex.
 * Some tests also read the file directly to check that construction creates one table and that
 * each call adds its packet as a row.
 */
package p1.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class CTDIT_1Test {

    /**
     * Quoted because the name is not a plain SQL identifier, so the SELECT and the DROP below must
     * use the same quoting.
     */
    private static final String TABLE = "\"指令包生成\"";

    private CTDIT_1 tool;

    @Before
    public void loadPlugin() throws Exception {
        // Deleting before construction means the constructor's table and the row checks start from
        // an empty file, so rows from earlier tests cannot pile up.
        Files.deleteIfExists(Paths.get("database1.db"));
        tool = new CTDIT_1();
    }

    /**
     * The first four values stay fixed, so only the flag name, the binary count, the bracketed
     * code and the binary data vary between tests.
     */
    private static ArrayList<String> values(String flag, String count, String code, String data) {
        return new ArrayList<>(Arrays.asList("常规注入", "-", "有副导头", "-", flag, count, code, data));
    }

    /**
     * Opens its own connection to the file the tool writes and collects column 1 of each result
     * row as a string.
     */
    private static List<String> rows(String sql) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:database1.db");
             Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            while (resultSet.next()) {
                rows.add(resultSet.getString(1));
            }
        }
        return rows;
    }

    @Test
    public void serviceReturnsThePacketHex() {
        assertEquals(Arrays.asList("18B4400500030301AA"), tool.service(values("首分量", "101", "[3,1]", "10101010")));
    }

    @Test
    public void eachSequenceFlagNameSetsTheTwoFlagBits() {
        // Only the third byte changes. The unlisted name gets 00, the same as the middle flag.
        String[][] cases = {{"首分量", "40"}, {"中间分量", "00"}, {"末分量", "80"}, {"独立分量", "C0"}, {"其他", "00"}};
        for (String[] flag : cases) {
            String hex = tool.service(values(flag[0], "101", "[3,1]", "10101010")).get(0);
            assertEquals(flag[0], "18B4" + flag[1] + "0500030301AA", hex);
        }
    }

    @Test
    public void wideSequenceCountKeepsLow14BitsAndPartialUserDataCountsAWholeByte() {
        // Eighteen ones are cut to 0x3FFF, and the 0x80 end flag in the high byte gives BFFF. The
        // ten data bits fill two bytes, AA and 03.
        assertEquals(Arrays.asList("18B4BFFF00041102AA03"),
                tool.service(values("末分量", "111111111111111111", "[17,2]", "1010101011")));
    }

    @Test
    public void badValuesThrow() {
        // "102" is not a binary string, so parsing it fails.
        assertThrows(NumberFormatException.class, () -> tool.service(values("首分量", "102", "[3,1]", "10101010")));
        ArrayList<String> seven = values("首分量", "101", "[3,1]", "10101010");
        // Dropping the data value makes service's read at index 7 fail.
        seven.remove(7);
        assertThrows(IndexOutOfBoundsException.class, () -> tool.service(seven));
    }

    @Test
    public void loadingThePluginCreatesItsTable() throws SQLException {
        assertEquals(Arrays.asList("指令包生成"), rows("SELECT name FROM sqlite_master WHERE type = 'table'"));
    }

    @Test
    public void eachPacketIsStoredAsARow() throws SQLException {
        String first = tool.service(values("首分量", "101", "[3,1]", "10101010")).get(0);
        String second = tool.service(values("末分量", "1", "[17,2]", "1111")).get(0);
        assertEquals(Arrays.asList(first, second), rows("SELECT hex FROM " + TABLE + " ORDER BY id"));
    }

    @Test
    public void serviceStillReturnsTheHexWhenTheTableIsGone() throws SQLException {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:database1.db");
             Statement statement = connection.createStatement()) {
            // With the table gone, the insert cannot succeed, yet service must still return the
            // hex and must not recreate the table.
            statement.executeUpdate("DROP TABLE " + TABLE);
        }
        assertEquals(Arrays.asList("18B4400500030301AA"), tool.service(values("首分量", "101", "[3,1]", "10101010")));
        assertTrue(rows("SELECT name FROM sqlite_master").isEmpty());
    }
}
