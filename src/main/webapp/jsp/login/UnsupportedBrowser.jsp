<%-- Shows that the browser is not supported (the error set by the login). --%>
<%@ include file="LoginError.jsp" %>
