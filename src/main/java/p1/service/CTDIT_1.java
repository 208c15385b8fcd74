/*
 * Builds a telecommand packet as a binary string from a positional parameter list, converts it to
 * uppercase hex, stores that hex through SqliteUtil and returns it as a one-element list. The
 * constructor passes two identifiers to the superclass and creates a table keyed by the name
 * field, and service later inserts into that same table. Private helpers do the pieces of the
 * encoding: they map labels to bit codes, pad numbers to fixed widths, compute the length field
 * and convert bits to hex.
 */
package p1.service;

import Factory.SqliteUtil;
import Factory.ToolServiceFactory;
import Factory.ToolServiceFactoryImpl;

import java.io.IOException;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CTDIT_1 extends ToolServiceFactory implements ToolServiceFactoryImpl {

    public CTDIT_1() throws IOException {
        super("test1","CCSDS_SEDS_test_1");

        // Field initialisers run after super() and before this body, so sqliteUtil and name are
        // already set here; a failure is only printed and the object is still built.
        try {
            sqliteUtil.createTable("database1",name);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("444444444444444444444444444444444444");
    }

    SqliteUtil sqliteUtil = new SqliteUtil();



    private String outputtype = "file_xml";
    private String name = "指令包生成";
    private String description = "数据注入指令包生成工具链";
    private String author = "李明";
    private String date = "2024-01-10";
    private String ToolName = "15试 ";
    private String Category = "42534523";


    /**
     * Reads indices 0, 2, 4, 5, 6 and 7, so the list needs at least eight entries. Index 5 is a
     * base-2 string, index 6 holds two bracketed decimals and index 7 is the user data as raw
     * bits.
     */
    @Override
    public List<String> service(ArrayList ParList) {
        String packageVersion = "000";  // 包版本号，占3位
        String packageType="1";
        if(ParList.get(0).equals("常规注入")){
            packageType = "1";
        }else{packageType = "1";}
        String subHeaderFlag="1";
        if(ParList.get(2).equals("有副导头")){
            subHeaderFlag = "1";
        }else {
            subHeaderFlag="1";
        }
        String sequenceFlag = convertSequenceFlag((String) ParList.get(4));
        // Masked to 14 bits, so a count wider than 14 bits loses its high bits.
        String sequenceCount = formatBinaryString(Integer.parseInt((String) ParList.get(5), 2), 14);
        String subHeaderType = convertServiceCode((String) ParList.get(6));
        String userData = (String) ParList.get(7)  ;
        // 用户数据
        StringBuilder binaryStringBuilder = new StringBuilder();
        StringBuilder binaryStringBuilder2 = new StringBuilder();
        StringBuilder hexStringBuilder = new StringBuilder();
        String userDataLength = calculateDataLength("a",userData);



        // The header is 3+1+1+11+2+14 = 32 bits. The 16-bit length, the 16-bit subtype and the
        // user bits follow.
        binaryStringBuilder2
                .append(packageVersion)
                .append(packageType)
                .append(subHeaderFlag)
                .append("00010110100") // APID，11位固定值
                .append(sequenceFlag)
                .append(sequenceCount)
                .append(userDataLength)
                .append(subHeaderType)
                .append(userData);

        binaryStringBuilder
                .append(userDataLength);

        System.out.println(userDataLength);

        System.out.println(subHeaderType);

        System.out.println(binaryToHex(userData));
        System.out.println(binaryStringBuilder2);

        String hexString = binaryToHexString(binaryStringBuilder2.toString());

        List<String> result = new ArrayList<>();
        result.add(hexString);

        // A failed insert is only printed, and the hex is still returned.
        try {
            sqliteUtil.insertInto("database1",name,hexString);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Unknown names fall to "00", the same code as the middle segment.
     */
    private String convertSequenceFlag(String sequenceFlagName) {
        switch (sequenceFlagName) {
            case "首分量":
                return "01";
            case "中间分量":
                return "00";
            case "末分量":
                return "10";
            case "独立分量":
                return "11";
            default:
                return "00"; // 默认为中间分量
        }
    }

    /**
     * A final chunk shorter than 8 bits is read on its own value, so "101" gives "05". Empty input
     * gives an empty string.
     */
    private String binaryToHex(String binaryData) {
        StringBuilder hexStringBuilder = new StringBuilder();

        // 每八位二进制转换为一个十六进制
        for (int i = 0; i < binaryData.length(); i += 8) {
            // 截取每八位二进制
            String binaryByte = binaryData.substring(i, Math.min(i + 8, binaryData.length()));

            // 将二进制字符串转换为整数
            int intValue = Integer.parseInt(binaryByte, 2);

            // 将整数转换为十六进制表示，并确保始终为两位
            String hexValue = String.format("%02X", intValue);

            // 将十六进制值添加到结果字符串
            hexStringBuilder.append(hexValue);
        }

        return hexStringBuilder.toString();
    }

    /**
     * The text between '[' and ']' is split on commas. For example, "[3, 25]" gives "00000011" +
     * "00011001". Input without brackets makes substring throw.
     */
    private String convertServiceCode(String serviceCode) {
        String[] split = serviceCode.substring(
                serviceCode.indexOf('[') + 1,
                serviceCode.indexOf(']')
        ).split(",");
        String subType1 = String.format("%8s", Integer.toBinaryString(Integer.parseInt(split[0].trim()))).replace(' ', '0');
        String subType2 = String.format("%8s", Integer.toBinaryString(Integer.parseInt(split[1].trim()))).replace(' ', '0');

        return subType1 + subType2;
    }


    /**
     * Length is 2 plus the user data rounded up to whole bytes. For example, 12 bits → 2 bytes → 4
     * → "0000000000000100".
     */
    private String calculateDataLength(String serviceCodeWithParams, String binaryUserData) {

        // 服务子类型的数据长度为2
        int serviceSubtypeLength = 2;

        // 计算用户应用数据字段的长度（字节数）
        int userParametersLength = binaryUserData.length() / 8;

        // 如果有余数，则加1
        if (binaryUserData.length() % 8 != 0) {
            userParametersLength += 1;
        }

        // 总长度为服务子类型的数据长度与用户应用数据字段的长度之和
        int totalDataLength = serviceSubtypeLength + userParametersLength;

        // 将总长度转换为二进制字符串，并确保固定为 16 位
        return formatBinaryString(totalDataLength, 16);
    }


    // 辅助函数：将整数转换为指定位数的二进制字符串
    private String formatBinaryString(int value, int length) {
        // 将整数转换为二进制字符串
        String binaryString = Integer.toBinaryString(value);

        // 确保二进制字符串的长度为指定的位数，不足前补零
        while (binaryString.length() < length) {
            binaryString = "0" + binaryString;
        }

        // 截取符合指定位数的部分
        binaryString = binaryString.substring(binaryString.length() - length);

        return binaryString;
    }



    /**
     * This matches binaryToHex, but it parses through BigInteger and upper-cases at the end. A
     * trailing partial chunk likewise becomes its own byte.
     */
    private String binaryToHexString(String binaryValue) {
        // Split the binary string into chunks of 8 bits
        List<String> binaryBytes = new ArrayList<>();
        for (int i = 0; i < binaryValue.length(); i += 8) {
            int endIndex = Math.min(i + 8, binaryValue.length());
            binaryBytes.add(binaryValue.substring(i, endIndex));
        }

        // Convert each 8-bit chunk to hexadecimal and join them
        List<String> hexadecimalBytes = new ArrayList<>();
        for (String binaryByte : binaryBytes) {
            String hexadecimalByte = new BigInteger(binaryByte, 2).toString(16);
            // Ensure each byte is represented by two characters
            hexadecimalBytes.add(String.format("%2s", hexadecimalByte).replace(' ', '0'));
        }

        return String.join("", hexadecimalBytes).toUpperCase();
    }
    /**
     * Always returns the constant "SUCCESS" without checking anything.
     */
    @Override
    public String V() {
        return "SUCCESS";
    }
}
