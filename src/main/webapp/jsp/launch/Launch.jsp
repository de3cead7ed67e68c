<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="/WEB-INF/tlds/webui.tld" prefix="ui" %>
<%-- Launch page: the applications the user may use, by category. --%>
<f:view>
<f:loadBundle basename="com.sun.web.console.resources.Resources" var="msg"/>
<html>
<head>
<title><h:outputText value="#{msg['launch_title']}"/></title>
<script type="text/javascript">
  // Opens an application link in a new window or this one, as the check box says.
  function setTarget(link) {
    link.target = document.getElementById('form1:newwin').checked ? '_blank' : '_self';
  }
</script>
</head>
<body>
<h1><h:outputText value="#{msg['webconsole.title']}"/></h1>
<h:form id="form1">
  <ui:component id="alert_1" binding="#{launchControlBean.alert}"/>
  <h:selectBooleanCheckbox id="newwin" value="#{launchControlBean.checkSelected}"
                           onclick="this.form.submit();"/>
  <h:outputLabel for="newwin" value="#{msg['launch_new_window']}"/>
  <ui:component id="cts_1" binding="#{launchControlBean.tasks}"/>
  <ui:component id="bubbles" binding="#{launchControlBean.bubbles}"/>
</h:form>
</body>
</html>
</f:view>
