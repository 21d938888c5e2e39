/*
 * Loads the SQL script into the database set in db.properties, then starts an embedded Tomcat that
 * serves src/main/webapp. The tests drive the JSP pages over HTTP with GBK-encoded forms. One
 * shared CookieManager keeps a single session across requests, and the tests read the
 * ServletContext directly to check the instant-message attributes. Server, session and database
 * are shared by all tests, so sessions, log rows and online lists left by one test are visible to
 * the others.
 */
package org.apache.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ijipin.database.DataConn;
import com.ijipin.jsinfo.JsMessage;
import com.ijipin.jsinfo.MessageNotice;
import com.ijipin.jsinfo.User;

import java.io.File;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Scanner;

import javax.servlet.ServletContext;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pages deployed with their web.xml in Tomcat 7, against the shipped schema in MariaDB.
 */
public class PagesTest {

    private static String base;
    private static ServletContext application;
    private static CookieManager cookies = new CookieManager();

    @BeforeClass
    public static void start() throws Exception {
        DataConn dataConn = new DataConn();
        Statement st = dataConn.getConnection().createStatement();
        // The script is split on every ';', so no statement may contain a semicolon inside a
        // literal or comment; blank pieces, such as the one after the last ';', are skipped.
        String sql = new String(Files.readAllBytes(Paths.get("src/main/resources/oa.sql")), "UTF-8");
        for (String s : sql.split(";")) {
            if (s.trim().length() > 0) {
                st.execute(s);
            }
        }
        dataConn.close();
        Tomcat tomcat = new Tomcat();
        // Port 0 lets the system pick a free port; the real one is read back from the connector
        // below.
        tomcat.setPort(0);
        tomcat.setBaseDir("target/tomcat-test"); // target/tomcat is mvn tomcat7:run's
        Context context = tomcat.addWebapp("", new File("src/main/webapp").getAbsolutePath());
        tomcat.start(); // left to the JVM's exit: Tomcat 7's stop fails on Java 17
        base = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/";
        application = context.getServletContext();
        // Set JVM-wide so every HttpURLConnection sends the session and user cookies from earlier
        // responses.
        CookieHandler.setDefault(cookies);
    }

    private static String open(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        // Enabling output turns the request into a POST, and the body bytes are GBK.
        if (form != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("GBK"));
            out.close();
        }
        // The "\\A" delimiter makes the Scanner return the whole body as one token.
        return new Scanner(c.getInputStream(), "GBK").useDelimiter("\\A").next();
    }

    private static int logRows(int userId) throws Exception {
        DataConn dataConn = new DataConn();
        PreparedStatement ps = dataConn.getConnection().prepareStatement(
            "SELECT COUNT(*) FROM XTRZ WHERE RZBT = ? AND IPDZ = ? AND YGID = ?");
        ps.setString(1, "用户上线");
        ps.setString(2, "127.0.0.1");
        ps.setInt(3, userId);
        ResultSet rs = ps.executeQuery();
        rs.next();
        int n = rs.getInt(1);
        dataConn.close();
        return n;
    }

    /** login names in the "online" or "offline" list of a department */
    private static String names(String list, String dept) {
        StringBuffer sb = new StringBuffer();
        for (Object u : (ArrayList) ((Hashtable) application.getAttribute(list)).get(dept)) {
            sb.append(((User) u).getUserLoginName()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void entryPageOpensLoginWindow() throws Exception {
        assertTrue(open("", null).contains("sWin('login.jsp');"));
    }

    @Test
    public void loginFormPostsToCheckUserUnderCompanyName() throws Exception {
        String page = open("login.jsp", null);
        assertTrue(page.contains("<title>示例软件公司</title>"));
        assertTrue(page.contains("action=\"checkuser.jsp\" method=\"post\""));
        assertTrue(page.contains("name=\"username\"") && page.contains("name=\"password\""));
    }

    @Test
    public void goodSignInKeepsUserInSessionAndWritesLog() throws Exception {
        // Counting first keeps the check valid whatever rows earlier tests or runs left.
        int before = logRows(1);
        assertTrue(open("checkuser.jsp", "username=admin&password=admin")
                .contains("location.href=\"main/index.jsp\""));
        assertTrue(cookies.getCookieStore().getCookies().toString().contains("userCookie=admin"));
        String main = open("main/index.jsp", null);
        assertTrue(main.contains("管理员") && main.contains("办公室"));
        assertEquals(before + 1, logRows(1));
    }

    @Test
    public void badSignInAlertsReasonAndGoesBack() throws Exception {
        String page = open("checkuser.jsp", "username=admin&password=wrong");
        assertTrue(page.contains("alert('密码错误!');"));
        assertTrue(page.contains("document.location.href=\"login.jsp\""));
        assertTrue(open("checkuser.jsp", "username=nobody&password=admin").contains("alert('用户不存在!');"));
    }

    @Test
    public void signInsKeepInstantMessageState() throws Exception {
        application.removeAttribute("message"); // the next sign-in is the first one again
        // After the first sign-in, the signer is online and the rest of the staff are offline.
        // Department and type names follow the BMID and LXID ordering that findByAllDep and
        // findAllJsTypeName use.
        assertTrue(open("checkuser.jsp", "username=zhangsan&password=123456").contains("即时信息初始化成功"));
        assertEquals("zhangsan", names("online", "技术部"));
        assertEquals("lisi", names("offline", "技术部"));
        assertEquals("admin", names("offline", "办公室"));
        assertEquals(Arrays.asList("办公室", "技术部"), Arrays.asList((String[]) application.getAttribute("deptName")));
        assertEquals(Arrays.asList("普通信息", "系统通知"), Arrays.asList((String[]) application.getAttribute("sysName")));
        // This is the live list the pages append to, so the counts below also see messages added
        // by later sign-ins.
        ArrayList messages = (ArrayList) application.getAttribute("message");
        assertEquals(1, messages.size());
        assertEquals("lisi", ((JsMessage) messages.get(0)).getReceiverLoginName());

        assertTrue(open("checkuser.jsp", "username=lisi&password=123456").contains("即时信息已经初始化了"));
        // Online order follows sign-in order, and this sign-in reports that state already exists
        // instead of rebuilding it.
        assertEquals("zhangsan lisi", names("online", "技术部"));
        assertEquals("", names("offline", "技术部"));

        open("checkuser.jsp", "username=lisi&password=123456");
        open("checkuser.jsp", "username=lisi&password=123456");
        // After two more sign-ins by the same user, exactly one type -6 message may target them,
        // so repeats must not add duplicates.
        int commands = 0;
        for (Object m : messages) {
            if (((JsMessage) m).getTypeId() == -6 && "lisi".equals(((JsMessage) m).getReceiverLoginName())) {
                commands++;
            }
        }
        assertEquals(1, commands);

        Hashtable reqTimes = (Hashtable) application.getAttribute("userReqTime");
        // Key "3" is that user's id in the string form userReqTime uses; six minutes back passes
        // the five-minute timeout.
        reqTimes.put("3", new Date(System.currentTimeMillis() - 6 * 60 * 1000));
        new MessageNotice(application, base).start();
        // Waits up to 50 × 100 ms = 5 s for the checker's first pass to drop the key.
        for (int i = 0; i < 50 && reqTimes.containsKey("3"); i++) {
            Thread.sleep(100);
        }
        // Only the backdated user is moved; the other still has a recent timestamp.
        assertEquals("zhangsan", names("online", "技术部"));
        assertEquals("lisi", names("offline", "技术部"));
    }
}
