<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- Login view: the user name and password for the JAAS login. --%>
<f:view>
<f:loadBundle basename="com.sun.web.console.resources.Resources" var="msg"/>
<html>
<head><title><h:outputText value="#{msg['login_title']}"/></title></head>
<body>
<h1><h:outputText value="#{msg['webconsole.title']}"/></h1>
<%@ include file="Alert.jspf" %>
<h:form id="loginform">
  <h:outputLabel for="user" value="#{msg['login_user']}"/>
  <h:inputText id="user" value="#{sessionScope.dataobject.user}"/><br/>
  <h:outputLabel for="password" value="#{msg['login_password']}"/>
  <h:inputSecret id="password" value="#{sessionScope.dataobject.password}"/><br/>
  <h:commandButton id="login" value="#{msg['login_button']}" action="#{loginControlBean.action}"/>
</h:form>
</body>
</html>
</f:view>
