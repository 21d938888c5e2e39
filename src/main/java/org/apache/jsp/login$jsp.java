/*
 * Renders the login form, which posts username and password to checkuser.jsp. The title comes from
 * Message.COMPANY_NAME, and every background and image path is built from one basepath prefix.
 * Browser script focuses the username box on load and submits only when that box is not empty. The
 * cancel button resets the form. The page reads no request data, so its output is the same on each
 * call.
 */
package org.apache.jsp;

import com.ijipin.tool.Message;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

/**
 * Keeps no per-request fields, so requests may run concurrently without locking.
 */
public class login$jsp extends HttpJspBase {


    /**
     * Shared by all instances; _jspx_init is empty, so the flag only records that the one-time
     * step ran.
     */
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

        try {
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // The gb2312 type is set before the writer is taken, matching the meta tag in the page
            // and the encoding checkuser.jsp writes in.
            response.setContentType("text/html;charset=gb2312");
            pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

      out.write("\r\n");

      out.write("\r\n<html>\r\n<head>\r\n<title>");
      out.print(Message.COMPANY_NAME);
      out.write("</title>\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">\r\n");
// Prefix for each image and background below; moving the skin folder means changing only this
// value.
String basepath = "skin/login/";
      // sWin opens a url in newWin2 at 0,0, resizes it to the whole available screen and closes
      // the window that opened it. winOpen opens a 400x400 scrollable window at 140,140. setfocus
      // reaches the box through the form named "form", so renaming the form breaks the onLoad
      // focus.
      out.write("\r\n<script language=\"JavaScript\">\r\n function sWin(url){\r\n    splashWin = window.open(url, 'newWin2', 'fullscreen=0,toolbar=0,location=0,directories=0,status=0,menubar=0,scrollbars=0,resizable=0' );\r\n\tsplashWin.moveTo(0,0);\r\n    \tsplashWin.resizeTo (screen.availwidth,screen.availHeight);\r\n    \tsplashWin.opener.close();\r\n   }\r\n\r\n  function winOpen(url) {\r\n      openWin=window.open(url ,'','left=140,top=140,scrollbars=yes,resizable=yes ,status=yes, width=400,height=400');\r\n  }\r\n\r\nfunction setfocus()\r\n{document.form.username.focus();return;}\r\n</script>\r\n<link href=\"skin/css/2003.css\" rel=\"stylesheet\" type=\"text/css\">\r\n\r\n</head>\r\n\r\n<body bgcolor=\"#FFFFFF\" text=\"#000000\" leftmargin=\"0\" topmargin=\"0\" background=\"");
      out.print(basepath);
      out.write("login_mid_bg.gif\" onLoad=\"setfocus();\">\r\n\r\n\r\n<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"70\" background=\"");
      out.print(basepath);
      // The form posts to checkuser.jsp, and its input names "username" and "password" must match
      // the parameters that page reads.
      out.write("login_mid_bg1.gif\">\r\n  <tr>\r\n    <td>&nbsp;</td>\r\n  </tr>\r\n</table>\r\n\r\n<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"left\">\r\n<form name=\"form\"  action=\"checkuser.jsp\" method=\"post\">\r\n  <tr>\r\n    <td width=\"26\"> <img src=\"");
      out.print(basepath);
      out.write("login_05.gif\" width=\"26\" height=\"327\"></td>\r\n    <td width=\"670\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td><img src=\"");
      out.print(basepath);
      out.write("login_body_left.gif\" width=\"326\" height=\"327\"></td>\r\n          <td background=\"");
      out.print(basepath);
      out.write("login_body_right.gif\" width=\"416\">\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n              <tr>\r\n                <td height=\"40\"><img src=\"");
      out.print(basepath);
      // The login image button calls check_validate and returns false, so the image input never
      // submits by itself and posting happens only through form.submit inside check_validate. An
      // empty password is still sent, because only the username is checked.
      out.write("login_company.gif\" width=\"270\" height=\"28\"></td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td width=\"12%\">\r\n                        <div align=\"right\"><font color=\"#FFFFFF\">登陆帐号：&nbsp;&nbsp;</font></div>\r\n                      </td>\r\n                      <td width=\"23%\">\r\n                        <div align=\"left\">\r\n                          <input type=\"text\" name=\"username\">\r\n                        </div>\r\n                      </td>\r\n                    </tr>\r\n                    <tr><td colspan=\"2\" height=\"5\"></td></tr>\r\n                    <tr>\r\n                      <td width=\"12%\">\r\n                        <div align=\"right\"><font color=\"#FFFFFF\">登陆密码：&nbsp;&nbsp;</font></div>\r\n                      </td>\r\n                      <td width=\"23%\">\r\n                        <div align=\"left\">\r\n                          <input type=\"password\" name=\"password\">\r\n                        </div>\r\n                      </td>\r\n                    </tr>\r\n                    <tr>\r\n                      <td align=\"center\" colspan=2>\r\n<input name=\"image\" type=\"image\"  onfocus=\"this.blur();\" onClick=\"check_validate();return false;\" src=\"");
      out.print(basepath);
      // Returning false after reset stops this image input from submitting the form.
      out.write("login_button_login.gif\" width=\"55\" height=\"16\" border=\"0\">\r\n<input name=\"image\" type=\"image\"  onClick=\"javascript:form.reset();return false;\" src=\"");
      out.print(basepath);
      out.write("login_button_cancel.gif\" width=\"55\" height=\"16\" border=\"0\">\r\n\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n        </tr>\r\n\r\n      </table>\r\n    </td>\r\n    <td width=\"13\"><img src=\"");
      out.print(basepath);
      // check_validate alerts and refocuses the username box when it is empty; otherwise it
      // submits the form.
      out.write("login_right_mid.gif\" width=\"13\" height=\"327\"></td>\r\n  </tr>\r\n              <tr>\r\n                  <td height=30 colspan=2 align=\"center\"><a href=\"http://www.vendor.example\" target=\"_blank\"><font color=\"white\">示例软件公司 版权所有</font></a></td>\r\n              </tr>\r\n              <tr>\r\n                  <td colspan=2 align=\"center\"><font color=\"white\">咨询MAIL：service@vendor.example  咨询电话：0000-00000000 </font></td>\r\n              </tr>\r\n</form>\r\n</table>\r\n\r\n\r\n<script language=\"JavaScript\" src=\"js/move.js\"> </script>\r\n<Script Language=\"javaScript\">\r\n     function  check_validate()\r\n     {\r\n         if (form.username.value == \"\")\r\n         {\r\n             alert(\"请输入用户名\");\r\n             form.username.focus();\r\n         } else {\r\n           form.submit();\r\n         }\r\n     }\r\n</Script>\r\n\r\n</body>\r\n</html>\r\n");
        } catch (Throwable t) {
            // Buffered partial output is cleared before the page context handles the error;
            // finally always releases the context.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
