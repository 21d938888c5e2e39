/*
 * Reads departments, message types, staff and unreceived messages from the database, and keeps
 * instant-message state in ServletContext attributes. "online" and "offline" are Hashtables
 * mapping department name to an ArrayList of User, "userReqTime" maps a user id string to its last
 * request Date, and "message" is an ArrayList of JsMessage. Each database read opens its own
 * DataConn and closes it in finally. Methods touching the attributes lock on the ServletContext,
 * the same lock MessageNotice holds while timing users out, and they expect the attributes to
 * exist already.
 */
package com.ijipin.jsinfo;

import com.ijipin.database.DataConn;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletContext;

/**
 * 即时信息处理: 在线/离线用户和信息都存在 application 中
 */
public class JsInfoProcess {

    private static String appPath;
    private static String absPathPre;

    public JsInfoProcess() {
    }

    /**
     * 初始化即时信息时用, 数据从数据库读取
     */
    public JsInfoProcess(ServletContext application) {
    }

    public static void setAppPath(String path) {
        appPath = path;
    }

    public static void setAbsPathPre(String pathPre) {
        absPathPre = pathPre;
    }

    /**
     * 所有部门名称
     */
    public String[] findByAllDep() throws SQLException {
        return findNames("SELECT BMMC FROM BMXX ORDER BY BMID");
    }

    /**
     * 所有即时信息类型名称
     */
    public String[] findAllJsTypeName() throws SQLException {
        return findNames("SELECT LXMC FROM JSXXLX ORDER BY LXID");
    }

    /**
     * Returns column one of each row in query order, and a zero-length array when there are no
     * rows.
     */
    private String[] findNames(String sql) throws SQLException {
        DataConn dataConn = new DataConn();
        try {
            ResultSet rs = dataConn.getConnection().createStatement().executeQuery(sql);
            ArrayList names = new ArrayList();
            while (rs.next()) {
                names.add(rs.getString(1));
            }
            return (String[]) names.toArray(new String[names.size()]);
        } finally {
            dataConn.close();
        }
    }

    /**
     * 所有员工及其部门
     */
    public ArrayList findByAllUser() throws SQLException {
        DataConn dataConn = new DataConn();
        try {
            // The LEFT JOIN keeps staff whose YGBM matches no department; their depName is then
            // null.
            ResultSet rs = dataConn.getConnection().createStatement().executeQuery(
                "SELECT Y.YGID, Y.YGZH, Y.YGXM, Y.YGBM, B.BMMC FROM YGXX Y"
                + " LEFT JOIN BMXX B ON Y.YGBM = B.BMID ORDER BY Y.YGID");
            ArrayList users = new ArrayList();
            while (rs.next()) {
                User user = new User();
                user.setUserId(rs.getInt("YGID"));
                user.setUserLoginName(rs.getString("YGZH"));
                user.setUserName(rs.getString("YGXM"));
                user.setDepId(rs.getInt("YGBM"));
                user.setDepName(rs.getString("BMMC"));
                users.add(user);
            }
            return users;
        } finally {
            dataConn.close();
        }
    }

    /**
     * 把库中还未被接收的信息加入 list
     */
    public void initDbData(ArrayList list) throws SQLException {
        DataConn dataConn = new DataConn();
        try {
            // Only records with ZT = 0 are loaded, and the inner join drops records whose receiver
            // has no YGXX row. The caller's list is appended to and not cleared, so a second call
            // adds the same records again.
            ResultSet rs = dataConn.getConnection().createStatement().executeQuery(
                "SELECT J.JLID, J.LXID, J.FSZZH, J.FSSJ, J.XXNR, J.JSZID, Y.YGZH, B.BMMC"
                + " FROM JSXXJL J JOIN YGXX Y ON J.JSZID = Y.YGID"
                + " LEFT JOIN BMXX B ON Y.YGBM = B.BMID WHERE J.ZT = 0 ORDER BY J.JLID");
            while (rs.next()) {
                JsMessage msg = new JsMessage();
                msg.setId(rs.getInt("JLID"));
                msg.setTypeId(rs.getInt("LXID"));
                msg.setSenderLoginName(rs.getString("FSZZH"));
                msg.setSendTimeStr(rs.getString("FSSJ"));
                msg.setContent(rs.getString("XXNR"));
                msg.setReceiverId(rs.getInt("JSZID"));
                msg.setReceiverLoginName(rs.getString("YGZH"));
                msg.setReceiverDeptName(rs.getString("BMMC"));
                list.add(msg);
            }
        } finally {
            dataConn.close();
        }
    }

    /**
     * 用户是否在线
     */
    public boolean isOnline(int userId, ServletContext application) {
        // Hashtable locks each call on its own, but a scan across all lists needs this outer lock
        // so MessageNotice cannot move users mid-scan.
        synchronized (application) {
            Hashtable online = (Hashtable) application.getAttribute("online");
            for (Iterator it = online.values().iterator(); it.hasNext();) {
                ArrayList users = (ArrayList) it.next();
                for (int i = 0; i < users.size(); i++) {
                    if (((User) users.get(i)).getUserId() == userId) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * 用户上线: 从离线列表移到在线列表, 记下请求时间
     */
    public void addOnlinUser(User user, ServletContext application) {
        synchronized (application) {
            // The move and the timestamp happen under one lock, so the checker never runs between
            // them; the timestamp starts the user's timeout. moveUser finds the stored entry
            // through User.equals, which matches by id. Removing an absent user changes nothing,
            // while add still appends, so moving a user already in the target list adds a second
            // entry.
            moveUser(user, "offline", "online", application);
            ((Hashtable) application.getAttribute("userReqTime"))
                    .put(String.valueOf(user.getUserId()), new Date());
        }
    }

    /**
     * 把用户从其部门的 from 列表移到 to 列表("online" 或 "offline")
     */
    static void moveUser(User user, String from, String to, ServletContext application) {
        ((ArrayList) ((Hashtable) application.getAttribute(from)).get(user.getDepName())).remove(user);
        ((ArrayList) ((Hashtable) application.getAttribute(to)).get(user.getDepName())).add(user);
    }

    /**
     * 发送信息
     */
    public void sendMessage(JsMessage msg, ServletContext application) {
        // Changes only the in-memory list; nothing is written to the database here.
        synchronized (application) {
            ((ArrayList) application.getAttribute("message")).add(msg);
        }
    }
}
