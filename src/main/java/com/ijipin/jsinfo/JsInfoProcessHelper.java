/*
 * Hands out increasing JSXXJL keys, seeding once from MAX(JLID) and counting up in memory,
 * synchronized so callers in one JVM get distinct keys.
 */
package com.ijipin.jsinfo;

import com.ijipin.database.DataConn;

import java.sql.ResultSet;

/**
 * 即时信息记录(JSXXJL)的主键
 */
public class JsInfoProcessHelper {

    private static int lastId = -1;

    /**
     * 下一个主键: 从库中最大的 JLID 之后往上数
     */
    public static synchronized int getNextJsxxjlKeyId() {
        if (lastId < 0) {
            DataConn dataConn = new DataConn();
            try {
                ResultSet rs = dataConn.getConnection().createStatement()
                        .executeQuery("SELECT MAX(JLID) FROM JSXXJL");
                rs.next();
                // MAX over an empty table is NULL, which getInt reads as 0, so the first key is 1.
                lastId = rs.getInt(1);
            } catch (Exception e) {
                lastId = 0;
            } finally {
                dataConn.close();
            }
        }
        return ++lastId;
    }
}
