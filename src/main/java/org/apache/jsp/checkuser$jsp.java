/*
 * Handles the login post. It checks the username and password through User on a fresh DataConn,
 * and on success puts the user's details in the session, sets "userCookie" and writes the login to
 * SystemLog. It then maintains the application-wide instant-message state. If the "message"
 * attribute exists, an already-online session of the same user gets a forced-logout message, or
 * else the user is added as online. Otherwise every shared table is built and published, and a
 * MessageNotice is started. The reply either sends the browser to main/index.jsp or alerts the
 * error and returns to login.jsp.
 */
package org.apache.jsp;

import com.ijipin.database.DataConn;
import com.ijipin.jsinfo.JsInfoProcess;
import com.ijipin.jsinfo.JsInfoProcessHelper;
import com.ijipin.jsinfo.JsMessage;
import com.ijipin.jsinfo.MessageNotice;
import com.ijipin.system.SystemLog;
import com.ijipin.system.User;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;
import com.ijipin.tool.Message;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

/**
 * SingleThreadModel keeps two requests out of one instance at once, but the container may run
 * several instances, so shared state is still guarded by synchronized(application).
 */
public class checkuser$jsp extends HttpJspBase implements SingleThreadModel {


    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
                throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.http.HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
	Object exception = null;
        DataConn daConn = null;

        try {
            // Checked again inside the lock so a thread that waited on it does not run _jspx_init
            // twice.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=gb2312");
            // No error page, session required, 8192-byte buffer with auto-flush; the buffer is
            // what lets the catch block clear partial output.
            pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

JsInfoProcess jsInfoProcess;
com.ijipin.jsinfo.User user;
UserInfor userInfo;

      out.write("\r\n");

      out.write("\r\n");

      out.write("\r\n");

      out.write("\r\n");

      out.write("\r\n");

      out.write("\r\n");

      out.write("\r\n\r\n<html>\r\n<head>\r\n<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\r\n<META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-cache\">\r\n<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">\r\n<title>");
      out.print(Message.COMPANY_NAME);
      out.write("</title>\r\n<link href=\"skin/css/2003.css\" rel=\"stylesheet\" type=\"text/css\">\r\n");

//取得页面传来的表单参数数据
String username = request.getParameter("username");
username = Convert.toGBK(username);
String password = request.getParameter("password");
password = Convert.toGBK(password);
// 测试数据库连接是否可用
 daConn =  new DataConn();

// A null connection skips the whole login and shows only the red database error further down.
if ( daConn.getConnection()  !=null ){
    User YGDAN = new User(daConn) ;
    if (YGDAN.isSystemUser(username,password)) {
           // getInfor is read only after isSystemUser returns true; the cookie below lives
           // 60*60*24*30*12 = 31,104,000 seconds (360 days) on path "/".
           userInfo = YGDAN.getInfor() ;
           //将用户登陆的用户信息保存在session中
           session.setAttribute("UserInfor", userInfo );
           // 设置浏览器COOKIE
           Cookie cookie = new Cookie("userCookie", username );
           // 设置浏览器COOKIE的存在时间(秒)
           cookie.setMaxAge(60 * 60 * 24 * 30 * 12);
           //设置浏览器COOKIE访问范围
           cookie.setPath("/");
           // 向浏览器返回cookie
           response.addCookie(cookie);

 // This second user object, stored in the session as "user", feeds the message tables; its equals
 // is what separates this user from the others in the department loop.
 user = new com.ijipin.jsinfo.User();
                user.setUserId(userInfo.getYGID());
                user.setUserLoginName(userInfo.getYGZH());
                user.setUserName(userInfo.getYGXM());
                user.setDepId(userInfo.getYGBM());
                user.setDepName(userInfo.getBMMC());
                Date loginTime = new Date();
                SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String loginTimeStr = sdfTime.format(loginTime);
                user.setLoginTimeStr(loginTimeStr);
                user.setLoginHostAddr(request.getRemoteAddr());
                session.setAttribute("user",user);
                jsInfoProcess = new JsInfoProcess();
                SystemLog sysLog  = new SystemLog();
                sysLog.writeLog(request,user.getUserId(),0,"用户上线",new StringBuffer(" 时间 : ").append(loginTimeStr).toString());

                // Any exception in the messaging setup is printed and swallowed, so a successful
                // login still gets the redirect script.
                try{
                // Holding the lock across the check and the build means two first logins cannot
                // both find "message" missing and both initialize; the inner lock on application
                // below is re-entered by the same thread.
                synchronized(application){
                if(application.getAttribute("message")!=null){
                    out.println("即时信息已经初始化了");
                    //application已初始化
                    //判断是否在线
                         boolean sta = jsInfoProcess.isOnline(user.getUserId(),application);
                         // true means this user id is already online, so the earlier session is
                         // told to quit instead of a second entry being added.
                         if ( sta ) {

//清除该用户的系统强制命令
synchronized(application){
        ArrayList obj = (ArrayList)application.getAttribute("message");
        // Drops older type -6 messages for this login name; i-- after remove makes the next pass
        // read the element that slid into slot i. For [A(-6,"bob"), B(-6,"Bob "), C], A goes at
        // i=0, i returns to 0, B matches after trim and case folding, leaving [C].
        for(int i=0;obj!=null && i<obj.size();i++){
            JsMessage m = (JsMessage)obj.get(i);
           if ( m.getTypeId()==-6
               && m.getReceiverLoginName().trim().equalsIgnoreCase(
                   username.trim())
            ){
                obj.remove(i);
                i--;
           }
       }
       application.setAttribute("message",obj);
}
//向该用户发送一条强制退出消息
JsMessage msg = new JsMessage();
// The new type -6 message targets this user's id and login name and carries the new login's remote
// address.
msg.setId(JsInfoProcessHelper.getNextJsxxjlKeyId());
msg.setTypeId(-6);
msg.setSenderLoginName("系统强制命令");
msg.setSendTimeStr(loginTimeStr);
msg.setContent(
   new StringBuffer("强制接收用户退出,发送者IP:")
   .append(request.getRemoteAddr())
   .toString());
msg.setReceiverId(user.getUserId());
msg.setReceiverLoginName(user.getUserLoginName());
msg.setReceiverDeptName(user.getDepName());
msg.setLoginHostAddr(request.getRemoteAddr());
jsInfoProcess.sendMessage(msg,application);

                         } else {
                            jsInfoProcess.addOnlinUser(user, application);
                         }
            }else{
                // First initialization: everything below is read from the database and then
                // published together.
                JsInfoProcess bj = new JsInfoProcess(application);
                String myNameSpace = "";
String absPathPre=new StringBuffer(
   "http://"
   ).append(request.getServerName())
    .append(":")
    .append(request.getServerPort())
    .append(request.getContextPath())
    .toString();

  JsInfoProcess.setAppPath(
  new StringBuffer("http://"
                   ).append(request.getServerName())
                    .append(":")
                    .append(request.getServerPort())
                    .toString()                   );
        JsInfoProcess.setAbsPathPre(absPathPre);
       
                String[] dep = bj.findByAllDep();
                String[] jsName = bj.findAllJsTypeName();
                ArrayList dbJs = null;
                ArrayList authJs = null;

                ArrayList users = bj.findByAllUser();

                Hashtable onlines=new Hashtable() ;
                Hashtable offlines=new Hashtable();
                ArrayList temps = new ArrayList();
                ArrayList olTemps ;
                ArrayList offTemps;
                ArrayList<JsMessage> msgs = new ArrayList<JsMessage>();
                Hashtable<String,Date> userReqTimes = new Hashtable<String,Date>();

                com.ijipin.jsinfo.User wu;

        bj.initDbData(msgs);
 // Each department maps to an online list holding only the current user and an offline list
 // holding its other users. Users whose department is not in dep land in neither table, and a
 // repeated department name replaces its earlier lists.
 for(int i=0;dep!=null && i<dep.length;i++){
                    olTemps = new ArrayList();
                    offTemps = new ArrayList();
                    onlines.put(dep[i],olTemps);
                    offlines.put(dep[i],offTemps);
                    for(int j=0;users!=null && j<users.size();j++){
                        wu = (com.ijipin.jsinfo.User)users.get(j);
                        if (dep[i].equals(wu.getDepName()) &&!wu.equals(user)){
                            offTemps.add(wu);
                        }
                        if(dep[i].equals(wu.getDepName()) && wu.equals(user)){
                            olTemps.add(wu);
                        }
                    }
                }

                    // This connection is kept in the application, not closed in finally, so it
                    // outlives the request.
                    DataConn daConnNew = new DataConn();
// Setting "message" sends later logins down the already-initialized branch; userReqTime starts
// with only this user's id and the current time.
synchronized(application){
userReqTimes.put(String.valueOf(user.getUserId()),new Date());
application.setAttribute("DataConn",daConnNew);
    application.setAttribute("message",msgs);
    application.setAttribute("deptName",dep ) ;
    application.setAttribute("sysName",jsName);
    application.setAttribute("online",onlines);
    application.setAttribute("offline",offlines);
    application.setAttribute("userReqTime",userReqTimes);
}
out.println("即时信息初始化成功");
if(1==1){
MessageNotice myMn = new MessageNotice(application,absPathPre);
myMn.start();

}
            }
                }
                }catch(Exception e){
                    e.printStackTrace();
                }
   
      // Resizes the window to the full available screen, moves it to 0,0 and loads main/index.jsp.
      out.write("\r\n    <SCRIPT language=\"javascript\">\r\n        function this_win(w,h) {\r\n            var ww=window.screen.availwidth*w/100;\r\n            var hh=window.screen.availheight*h/100;\r\n            window.resizeTo(ww,hh);\r\n            window.moveTo(0,0);\r\n            window.document.location.href=\"main/index.jsp\";\r\n        }\r\n        this_win(100,100);\r\n    </SCRIPT>\r\n    ");
    } else {
        // 验证失败,显示错误消息.
        System.out.println(YGDAN.getMessage()) ;
        // 页面重定向
        String sendUrl = "login.jsp" ; // 重定向路径
        // 回传错误信息
        out.println("<Script Language='javaScript'>");
        // The failure text from User is printed to standard output and shown in the alert before
        // returning to login.jsp.
        out.println("alert('"+YGDAN.getMessage()+"!');");
        out.println("document.location.href=\"" + sendUrl + "\"");
        out.println("</Script>");
    }

      out.write("\r\n</html>\r\n");
  
} else{
    
      out.write("\r\n       <div align=\"center\"><font size=\"3\" color=\"red\">");
out.println("数据库连接失败,请与系统管理员联系");
      out.write("</font></font></div>\r\n       ");
;
    }

} catch (Throwable t) {
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
    try {
        // Runs on every path; a close error is ignored so the page context is still released.
        if ( daConn != null ) {
            daConn.close();
        }
    } catch ( Exception err ) {
    }
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
