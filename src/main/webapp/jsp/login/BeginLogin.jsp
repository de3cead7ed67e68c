<%@ page contentType="text/html;charset=UTF-8" %>
<%-- Starts a console login and forwards to the first login view. --%>
<jsp:useBean id="loginBean" class="com.sun.web.console.login.LoginControlBean" scope="request"/>
<% loginBean.beginLogin(pageContext); %>
