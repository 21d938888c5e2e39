<%@ page contentType="text/html;charset=gb2312" import="com.ijipin.jsinfo.User, com.ijipin.tool.Message" %>
<%
User user = (User) session.getAttribute("user");
if (user == null) {
    response.sendRedirect("../login.jsp");
    return;
}
%>
<html>
<head>
<title><%= Message.COMPANY_NAME %></title>
<meta http-equiv="Content-Type" content="text/html; charset=gb2312">
</head>
<body>
<p>用户：<%= user.getUserName() %></p>
<p>部门：<%= user.getDepName() %></p>
</body>
</html>
