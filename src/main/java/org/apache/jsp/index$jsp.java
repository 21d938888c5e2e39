/*
 * Serves the entry page: a fixed HTML document whose script opens the login page in a separate,
 * sized window. It reads no request parameters and writes nothing that depends on the request, so
 * every call returns the same text.
 */
package org.apache.jsp;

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
 * Holds no per-request state, so concurrent requests need no locking here.
 */
public class index$jsp extends HttpJspBase {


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
            // The second check inside the lock keeps a thread that waited from running _jspx_init
            // again.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;ISO-8859-1");
            pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

      // sWin opens login.jsp in a window named newWin1 with toolbars, menus and status bar off,
      // moves it to (available width-641)/2 and (available height-450)/2, e.g. (1280-641)/2 =
      // 319.5 on a 1280-wide screen, then resizes it to 655x495. The form is written, but its
      // submit call is commented out in the script, so the page never posts it.
      out.write("\r\n\r\n\t<html>\r\n<head>\r\n<title>\u00cd\u00f8\u00c2\u00e7\u00b0\u00ec\u00b9\u00ab\u00cf\u00b5\u00cd\u00b3</title>\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">\r\n\r\n<script language=\"JavaScript1.3\">\r\n function sWin(url){\r\ns = ',width='+ 655 +',height='+ 495 ;\r\n\r\n\t\tif (window.screen){\r\n\t\t\tsplashWin = window.open(url, 'newWin1', 'fullscreen=0,channelmode=0,dependent=0,toolbar=0,location=0,directories=0,status=0,menubar=0,scrollbars=no,Resizable=1');\r\n                        splashWin.moveTo((screen.availwidth-641)/2,(screen.availHeight-450)/2);\r\n\t\t\tsplashWin.resizeTo (655,495);\r\n\t\t\t\r\n\t\t}\r\n}\r\n</script>\r\n\r\n\r\n\r\n</head>\r\n\r\n<body>\r\n<form action=\"http://www.vendor.example/visit.jsp?VisiType=\u00c6\u00d5\u00bc\u00b0\u00b5\u00c7\u00c2\u00bd\" name=\"form1\" method=\"post\">\r\n</form>\r\n<script language=\"JavaScript1.3\">\r\n\t\tsWin('login.jsp');\r\n\t\t//form1.submit();\r\n</script>\r\n\r\n\r\n</body>\r\n</html>\r\n");
        } catch (Throwable t) {
            // Buffered partial output is dropped before the page context handles the error.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
