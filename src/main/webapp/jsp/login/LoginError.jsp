<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- Shows the error that stopped the login. --%>
<f:view>
<f:loadBundle basename="com.sun.web.console.resources.Resources" var="msg"/>
<html>
<head><title><h:outputText value="#{msg['webconsole.title']}"/></title></head>
<body>
<h1><h:outputText value="#{msg['webconsole.title']}"/></h1>
<%@ include file="Alert.jspf" %>
<h:outputLink value="#{facesContext.externalContext.requestContextPath}/jsp/login/BeginLogin.jsp">
  <h:outputText value="#{msg['login_again']}"/>
</h:outputLink>
</body>
</html>
</f:view>
