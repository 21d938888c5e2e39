/*
 * Checks an account and password against YGXX. On success it keeps a UserInfor with id, login,
 * name and department; on failure it stores a reason string for getMessage. It uses the caller's
 * DataConn and never closes it, so the connection stays the caller's to close.
 */
package com.ijipin.system;

import com.ijipin.database.DataConn;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 系统用户的登陆验证
 */
public class User {

    private DataConn dataConn;
    private String message;
    private UserInfor infor;

    public User(DataConn dataConn) {
        this.dataConn = dataConn;
    }

    /**
     * 验证帐号和密码, 失败时 getMessage() 给出原因
     */
    public boolean isSystemUser(String account, String password) throws SQLException {
        PreparedStatement ps = dataConn.getConnection().prepareStatement(
            "SELECT Y.YGID, Y.YGZH, Y.YGXM, Y.YGBM, Y.YGMM, B.BMMC FROM YGXX Y"
            + " LEFT JOIN BMXX B ON Y.YGBM = B.BMID WHERE Y.YGZH = ?");
        try {
            ps.setString(1, account);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                message = "用户不存在";
                return false;
            }
            if (!rs.getString("YGMM").equals(password)) {
                message = "密码错误";
                return false;
            }
            // message and infor keep values from earlier calls, so a failed check after a success
            // leaves the earlier infor in place.
            infor = new UserInfor(rs.getInt("YGID"), rs.getString("YGZH"),
                    rs.getString("YGXM"), rs.getInt("YGBM"), rs.getString("BMMC"));
            return true;
        } finally {
            ps.close();
        }
    }

    public String getMessage() {
        return message;
    }

    public UserInfor getInfor() {
        return infor;
    }
}
