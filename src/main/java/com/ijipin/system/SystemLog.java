/*
 * Inserts one XTRZ row per call with the user id, log type, title, content, the request's remote
 * address and the current time. It uses its own connection, closed in finally.
 */
package com.ijipin.system;

import com.ijipin.database.DataConn;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;

/**
 * 系统日志
 */
public class SystemLog {

    /**
     * 写一条日志, 记下客户端地址和时间
     */
    public void writeLog(HttpServletRequest request, int userId, int type,
                         String title, String content) throws SQLException {
        DataConn dataConn = new DataConn();
        try {
            PreparedStatement ps = dataConn.getConnection().prepareStatement(
                "INSERT INTO XTRZ (YGID, RZLX, RZBT, RZNR, IPDZ, RZSJ) VALUES (?, ?, ?, ?, ?, ?)");
            ps.setInt(1, userId);
            ps.setInt(2, type);
            ps.setString(3, title);
            ps.setString(4, content);
            ps.setString(5, request.getRemoteAddr());
            // The time comes from the application server's clock when the row is written, not from
            // the database.
            ps.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
            ps.executeUpdate();
        } finally {
            dataConn.close();
        }
    }
}
