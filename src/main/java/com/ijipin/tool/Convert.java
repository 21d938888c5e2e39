package com.ijipin.tool;

/**
 * 字符转换
 */
public class Convert {

    /**
     * 容器按 ISO-8859-1 读入表单, 把这些字节按 GBK 重读
     */
    public static String toGBK(String s) {
        try {
            // Two GBK bytes that the container read as two Latin-1 chars become one Chinese char.
            return new String(s.getBytes("ISO-8859-1"), "GBK");
        } catch (Exception e) {
            // Null input throws inside the try and comes back as null.
            return s;
        }
    }
}
