package com.sun.web.console.login;

import com.meltatra.sso.SSOToken;
import com.meltatra.sso.SSOTokenManager;
import com.sun.management.services.audit.ConsoleAuditService;
import com.sun.management.services.audit.ConsoleAuditSession;
import com.sun.management.services.authentication.AuthenticationUtility;
import com.sun.management.services.authentication.ConsoleCallbackHandler;
import com.sun.management.services.authentication.JaasVBController;
import com.sun.management.services.authentication.LoginData;
import com.sun.management.services.authentication.UserDataObject;
import com.sun.management.services.authentication.UserRolePrincipal;
import com.sun.management.services.common.Debug;
import com.sun.management.services.logging.ConsoleLogService;
import com.sun.management.services.session.SessionTimeoutManager;

import java.security.Principal;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.security.auth.Subject;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

/**
 * Drives a console login across requests. Each session has one JAAS thread that exchanges data
 * through session attributes. LOGIN_PSTATE is START, FINISH, ERROR or "DATA:<view>", and every
 * change to it is made under the session's login lock.
 */
public class LoginControlBean  {

    protected static final String ERROR_DATA	    = "error_data";

    protected static final String LOGIN_CURRVB         = 
	    "com.sun.web.console.login.currvb";

    protected static final String LOGIN_PSYNC          = 
	    "com.sun.web.console.login.psync";

    protected static final String LOGIN_PSTATE         =
	    "com.sun.web.console.login.pstate";

    protected static final String LOGIN_PS_START      = "START";
    protected static final String LOGIN_PS_FINISH     = "FINISH";
    protected static final String LOGIN_PS_DATA		= "DATA";
    protected static final String LOGIN_PS_ERROR	= "ERROR";

    private static final String RESTART_PAGE      = "/jsp/login/BeginLogin.jsp";
    private static final String JAAS_SERVICE_NAME = "ConsoleLogin";
    private static final String FACES_MAPPING = "/faces";

    // Called while processing the login JSP

    public void beginLogin(PageContext page_context)
	throws ServletException {

	HttpServletRequest request = null;
	HttpServletResponse response = null;
	HttpSession session = null;

	try {
	    page_context.getServletContext();
	    request = (HttpServletRequest)page_context.getRequest();  
	    response = (HttpServletResponse)page_context.getResponse(); 
	    session = request.getSession(true);
	} catch (Exception ex) {
	    throw new ServletException("Error initializing begin method: " +
                ex.getMessage());
	}

        String[] args = {""};

	setRedirectURL(request); // gets it from request params and sets in session

	Debug.trace2("Begin display new ...");

	LoginClientSniffer browserSniffer = new LoginClientSniffer(request);

	if (browserSniffer.isNav4()) {
	    String bundleKey = "";

	    Debug.trace2("Netscape Navigator 4.x is not a supported " + "browser");

	    if (browserSniffer.isSun()) {
		bundleKey = "webconsole.unsupportedbrowser_sundetail";
	    } else if (browserSniffer.isWin()) {
		bundleKey = "webconsole.unsupportedbrowser_windetail";
	    } else { 				// assume Linux
		bundleKey = "webconsole.unsupportedbrowser_linuxdetail";
	    }

            setLoginError(session,
		"webconsole.unsupportedbrowser_summary", bundleKey,
		"error", args);

	    String url = "/console" + FACES_MAPPING + 
		"/jsp/login/UnsupportedBrowser.jsp";

	    try {
		response.sendRedirect(url);
	    } catch(Exception e) {
		Debug.trace1("Unexpected error redirecting to: " + url);
	    }
	    return;
	}

	String flag_param = null;
	// A logout or timeout message is set only when no error is pending, so an existing error is
	// not overwritten. ConsoleLogout takes priority over ConsoleTimeout.
	LoginError le = getLoginError(session);
	if (le == null) {
	    flag_param = request.getParameter("ConsoleLogout");
	    if ((flag_param != null &&
		    flag_param.equalsIgnoreCase("true"))) {
		setLoginError(session, "logout_summary", "logout_detail",
		    "info", args);
	    } else {
		flag_param = request.getParameter("ConsoleTimeout");
		if ((flag_param != null &&
		        flag_param.equalsIgnoreCase("true"))) {
		    setLoginError(session, "timeout_summary", "timeout_detail",
			"info", args);
		}
	    }
	}

	String view = RESTART_PAGE;
	Thread loginThread = null;

	// The session must not time out while the login is in progress, nor outlive an abandoned
	// one: it lasts as long as the JAAS thread waits for the login data
	session.setMaxInactiveInterval((int) (ConsoleCallbackHandler.DATA_WAIT / 1000));

	Object psync = getLoginSynchronizer(session);
        // The per-session lock lets only one request start a JAAS thread. A live thread found in
        // the session is reused, and this request then waits for its callback.
        synchronized(psync) {  // sync with other login requests

	    loginThread = (Thread)session.getAttribute("loginThread");
	    if (loginThread == null || !loginThread.isAlive()) {

		// The JAAS dialog is skipped only when the state is FINISH and the stored tokenID still
		// yields an SSO token.
		if (alreadyLoggedIn(session)) {
		    //Already logged in
		    Debug.trace2("Session already exists...");
		    String redirectURL = getRedirectURL(session);
		    takeSuccessActionInternal(request, response, redirectURL);
		    return;
		}
		Debug.trace2("Starting new JAAS thread...");

		// Set things to beginning state

		session.setAttribute(LOGIN_PSTATE, LOGIN_PS_START);

		// Begin the JAAS dialog

		// a new spawnable task that waits on the conversation to start
		try {
		    loginThread =
                        startLoginThread(session, request.getLocale());
		} catch (Exception ex) {
		    ConsoleAppException cx = new ConsoleAppException(
			"jaas_start_error", ex.getMessage());
		    String msg = cx.getMessage();
		    Debug.trace1(msg);
		    setSystemError(session, msg);
		    gotoErrorPage(response);
		    return;
		}
	    }
	}

	// spawnable task has started, now wait on callback

	Debug.trace3("WAITING FOR CALLBACK RESPONSE IN : " + view);
	String callbackStatus = getCallbackResponse(loginThread, session);
	Debug.trace3("DONE WAITING FOR CALLBACK: " + callbackStatus);

	if (callbackStatus != null &&
		callbackStatus.indexOf("forward_to") != -1) {
	    // The view follows the last colon. For example, "forward_to:/x.jsp" forwards to
	    // "/faces/x.jsp", and "/x.jsp" is stored as the current view.
	    int index = callbackStatus.lastIndexOf(":");
	    String newView = callbackStatus.substring(index + 1);

	    // Make sure currView is in session since this is the
	    // "first time" through

	    session.setAttribute(LOGIN_CURRVB, newView);

	    // Forward to new view bean
	    try {
		newView = FACES_MAPPING+newView;
		RequestDispatcher rd = request.getRequestDispatcher(newView);
		rd.forward(request, response);
	    } catch (Exception e) {
		ConsoleAppException cx = new ConsoleAppException(
		    "login_firstpage_error", e.getMessage());
		String msg = cx.getMessage();
		Debug.trace1(msg);
		setSystemError(session, msg);
		gotoErrorPage(response);
	    }
	} else {
	    ConsoleAppException cx = new ConsoleAppException(
		"jaas_invalid_status", callbackStatus);
	    String msg = cx.getMessage();
	    Debug.trace1(msg);
	    setSystemError(session, msg);
	    session.setAttribute(LOGIN_PSTATE, LOGIN_PS_ERROR);
	    gotoErrorPage(response);
	}
    }

    public void gotoRestartPage(FacesContext context, String redirectURL) {

	ExternalContext extContext = context.getExternalContext();
	HttpSession session = (HttpSession)extContext.getSession(false);

	//Note: the restart page is encoded with the session ID
	String uri = RESTART_PAGE;
	if ((redirectURL != null) && (redirectURL.length() > 0)) {
	    uri += "?" + "redirect_url" + "=" + redirectURL;
	} 

	try {
	    extContext.redirect(extContext.encodeResourceURL(uri));
	} catch (Exception e) {
	    ConsoleAppException cx = new ConsoleAppException(
		"login_restart_error", e.getMessage());
	    String msg = cx.getMessage();
	    Debug.trace1(msg);
	    setSystemError(msg);
	    gotoErrorPage(extContext);
	}

    }

    // Called by faces as the action method

    public String action() {

	FacesContext context = FacesContext.getCurrentInstance();
	ExternalContext extContext = context.getExternalContext();
	HttpSession session = (HttpSession)extContext.getSession(true);
	HttpServletRequest request = (HttpServletRequest)
	    extContext.getRequest(); 

	String redirectURL = getRedirectURL(session);

	session.removeAttribute(ERROR_DATA);

	// Get the login data from the session
	LoginData data = (LoginData)session.getAttribute("dataobject");

	// Process the data and return the action for faces
	String where = processData(context, redirectURL, data);

	Debug.trace2("Returning action: " + where);

	return setNextPage(context, where);
    }

    // The data processing needs to start up the JAAS VB thread to do the
    // processing, and return the action to proceed to the next step.

    private String processData(FacesContext context,
                               String redirectURL, LoginData loginData) {

        ExternalContext extContext = context.getExternalContext();
        HttpServletRequest request = (HttpServletRequest)
	    extContext.getRequest(); 
        HttpSession session = (HttpSession)extContext.getSession(true);
        String thisView = context.getViewRoot().getViewId();

	Locale client_locale = extContext.getRequestLocale(); 

	Thread loginThread = null;

	Object psync = getLoginSynchronizer(session);
        synchronized(psync) {

	    loginThread = (Thread)session.getAttribute("loginThread");

	    String state = (String)session.getAttribute(LOGIN_PSTATE);
	    String currView = (String)session.getAttribute(LOGIN_CURRVB);

	    String new_state = LOGIN_PS_DATA + ":" + currView;

	    Debug.trace3("Process data, state=" + state + " currView=" +
                currView);

	    // If this is not the current VB, just wait for the handler
	    // Otherwise process it, unless already done.
	    if ((currView == null || thisView.equals(currView)) &&
                (state == null || !state.equals(LOGIN_PS_DATA + ":" +
                    currView))) {  

		if (loginThread != null && loginThread.isAlive()) {
		    Debug.trace3("Notifying JAAS thread...");
		    session.setAttribute(LOGIN_PSTATE, new_state);
		    session.setAttribute("dataobject", loginData);

		    // Removing serverconv before notifying makes the next getCallbackResponse wait for a
		    // fresh reply instead of returning the previous one. Holding the thread's monitor
		    // keeps the remove, the set and the notify atomic for anyone waiting on it.
		    synchronized(loginThread) {
		        session.removeAttribute("serverconv");
			session.setAttribute("clientconv",
			    "data_entry_complete");
			loginThread.notifyAll();
		    }

		} else {
		    if (alreadyLoggedIn(session)) {
			//Already logged in
			Debug.trace3("Session already exists...");
			takeSuccessAction(context, redirectURL);
			return null;
		    }

		    Debug.trace2("Restarting JAAS thread...");
		    // If starting fails, the session is sent to the restart page and no callback is
		    // awaited.
		    try {
			loginThread =
                            startLoginThread(session, client_locale);
			loginThread = (Thread)
                            session.getAttribute("loginThread");
			session.setAttribute(LOGIN_PSTATE, new_state);
			session.setAttribute("dataobject", loginData);

		    } catch (Exception ex) {
			ConsoleAppException cx = new ConsoleAppException(
			    "jaas_restart_error", ex.getMessage());
			String msg = cx.getMessage();
			Debug.trace1(msg);
			setSystemError(msg);
			gotoRestartPage(context, redirectURL);
			return null;
		    }
		}
	    }
	}

        return waitForHandler(loginThread, context, redirectURL);
    }

    // waitForHandler:  if loginThread has a pending callback, process it
    // and return to callback with the correct setting of the action
    // string.  Note that if not in an error or timeout condition, this
    // should only happen after starting the JAAS login session.  Thus,
    // loginThread is saved away on the session and the callback waits
    // either on this session or the initiating beginLogin method.

    private String waitForHandler(Thread loginThread, FacesContext context,
	String redirectURL) {

	String callbackStatus = null;
	ExternalContext extContext = context.getExternalContext();
	HttpServletRequest request = (HttpServletRequest)
	    extContext.getRequest(); 
	HttpSession session = (HttpSession)extContext.getSession(true);
	String view = context.getViewRoot().getViewId();
	LoginData uObj = (LoginData)session.getAttribute("dataobject");

	Debug.trace3("WAITING FOR CALLBACK RESPONSE IN : " + view);
	callbackStatus = getCallbackResponse(loginThread, session);
	Debug.trace3("DONE WAITING FOR CALLBACK : " + callbackStatus);

	if (callbackStatus != null) {
	    if (callbackStatus.equals("auth_success")) {
		takeSuccessAction(context, redirectURL);
		return null;
	    } else if (callbackStatus.equals("auth_error")) {
		return takeErrorAction(context, redirectURL, uObj);
	    } else if (callbackStatus.indexOf("forward_to") != -1) {
		int index = callbackStatus.lastIndexOf(":");
		String newView = callbackStatus.substring(index + 1);
		return takeForwardAction(context, redirectURL, newView);
	    }
 	} 

	// The spawnable task returned an unknown/error callback status
	Debug.trace1("Unexpected state from JAAS thread: " + callbackStatus);

	// An unknown status after a finished login, for example one finished by a concurrent request,
	// still counts as success. Otherwise it is reported as a timeout.
	String state = null;
	Object psync = getLoginSynchronizer(session);
        synchronized(psync) {
	    state = (String)session.getAttribute(LOGIN_PSTATE);
	}

	if (state != null && state.equals(LOGIN_PS_FINISH)) {
	    takeSuccessAction(context, redirectURL);
	    return null;
	}

	// This will display the timeout message
	session.setAttribute("auth_message", "ConsoleTimeout");
	return takeErrorAction(context, redirectURL, uObj);
    }

    // Start up the JAAS thread for the current session

    private Thread startLoginThread(HttpSession session, Locale locale) {

	// Clears the previous conversation so the new thread's first reply is not confused with a
	// stale one. The thread is stored in the session so later requests can find and notify it.
	session.removeAttribute("serverconv");
	session.removeAttribute("jaasloginexception");
	session.removeAttribute("dataobject");

	ConsoleCallbackHandler ccbh =
	    new ConsoleCallbackHandler(session, locale);
	JaasVBController jvbc =
	    new JaasVBController(session, ccbh, JAAS_SERVICE_NAME);
	Thread loginThread = new Thread(jvbc);

	// start thread's "server side" response
	loginThread.start();

	// save our thread object
	session.setAttribute("loginThread", loginThread);
	return loginThread;
    }

    // Retrieve the redirect URL that is saved on the session.

    private String getRedirectURL(HttpSession session) {
	String redirectURL = (String)session.getAttribute("redirect_url");

	if (redirectURL != null) {
	    redirectURL = redirectURL.trim();
	}

	return redirectURL;
    }

    // If already logged in, JAAS authentication is skipped

    private boolean alreadyLoggedIn(HttpSession session) {
	SSOToken token = null;

	String state = (String)session.getAttribute(LOGIN_PSTATE);
	if (state != null && state.equals(LOGIN_PS_FINISH)) {
	    String tid = (String)session.getAttribute("tokenID");
	    if (tid != null) {
		try {
		    SSOTokenManager tm = SSOTokenManager.getInstance();
		    token = tm.createSSOToken(tid);
		} catch (Exception ex) {
		    token = null;
		}
	    }
	}
	return (token != null);
    }

    // Synchronizes all access to the session attributes used by
    // the login pages.

    private Object getLoginSynchronizer(HttpSession session) {

	Object psync = null;
	try {
	    synchronized (LoginControlBean.class) {
		psync = session.getAttribute(LOGIN_PSYNC);
		if (psync == null) {
		    psync = new Object();
		    session.setAttribute(LOGIN_PSYNC, psync);
		}
	    }
	} catch (Exception ex) {
	    Debug.trace1("Unable to access session attributes");
	}
	return psync;
    }

    // Wait for theServerConv on the loginThread
    // and return the value indicated by the task

    private String getCallbackResponse(Thread loginThread,
                                       HttpSession session) {
	try {
	    // Blocks on the login thread's monitor until serverconv is set, with no timeout. The loop
	    // re-reads the attribute after each wake-up, so a notify that comes before a reply is set
	    // only makes it wait again. An interrupt or any other exception gives null, which callers
	    // treat as an unexpected status.
	    synchronized (loginThread) {
		String theServerConv = (String)session.getAttribute("serverconv");
		while (theServerConv == null) {
		    loginThread.wait();
		    theServerConv = (String)session.getAttribute("serverconv");
		}
		return theServerConv;
	    }
	} catch (Exception ex) {
	    ConsoleAppException cx = new ConsoleAppException(
		"jaas_waiting_error", ex.getMessage());
	    Debug.trace1(cx.getMessage());
	    return null;
	}
    }

    private void redirect(FacesContext context, String redirectURL) {
        ExternalContext extContext = context.getExternalContext();
        HttpServletRequest request = (HttpServletRequest)extContext.getRequest(); 
        HttpServletResponse response = (HttpServletResponse)extContext.getResponse(); 

	redirectInternal(request, response, redirectURL);

	context.responseComplete();
    }

    // Redirect to the given URL, using the launch page as a default

    private void redirectInternal(HttpServletRequest request,
                                  HttpServletResponse response,
                                  String redirectURL) {

	HttpSession session = request.getSession(true);

	String eURL = null;
	String requestURI = request.getRequestURI();
	StringBuffer newRequest = new StringBuffer(requestURI.length()+256);

	// The launch page is treated like having no redirect URL, so open_windows is cleared in both
	// cases.
	if ((redirectURL != null) && 
            (redirectURL.equals("/console"+FACES_MAPPING+"/jsp/launch/Launch.jsp"))) {
	    redirectURL = null;
	}

	if ((redirectURL == null)) {
	    newRequest.append("/console"+FACES_MAPPING+"/jsp/launch/Launch.jsp");
	    session.removeAttribute("open_windows");
	    eURL = response.encodeRedirectURL(newRequest.toString());
	} else {
	    newRequest.append(redirectURL);
	    eURL = response.encodeRedirectURL(newRequest.toString());
	    // Consumed here so a later login does not reuse it.
	    session.removeAttribute("redirect_url");
	}

	try {
	    response.sendRedirect(eURL);
	} catch (Exception e) {
	    ConsoleAppException cx = new ConsoleAppException(
		"login_redirection_error", e.getMessage());
	    String msg = cx.getMessage();
	    Debug.trace1(msg);
	    setSystemError(session, msg);
	}
    }

    // These are utility methods called from the LoginView beans

    public static LoginData readLoginData() {
	ExternalContext extContext =
	    FacesContext.getCurrentInstance().getExternalContext();
	HttpSession session = (HttpSession)extContext.getSession(true);

	LoginData loginData = null;
	try {
	    // A wrongly typed attribute gives null.
	    loginData = (LoginData)session.getAttribute("dataobject");
	} catch (ClassCastException cce) {
	    ConsoleAppException cx = new ConsoleAppException(
		"login_dataobject_error", cce.getMessage());
	    Debug.trace3(cx.getMessage());
	}
	return loginData;
    }

    public static LoginError readLoginError() {
	ExternalContext extContext = 
	    FacesContext.getCurrentInstance().getExternalContext();
	HttpSession session = (HttpSession)extContext.getSession(true);

	return getLoginError(session);
    }

    private static LoginError getLoginError(HttpSession session) {

	LoginError loginError = null;
	try {
	    // Any failure reading the attribute gives null.
	    loginError = (LoginError)session.getAttribute(ERROR_DATA);
	} catch (Exception e) {
	}
	return loginError;
    }

    private void gotoErrorPage(ExternalContext extContext) {
	try {
	    extContext.redirect("/console" + FACES_MAPPING + "/jsp/login/LoginError.jsp");
	} catch (Exception ex) {
	    ConsoleAppException cx = new ConsoleAppException(
		"login_errorpage_error", ex.getMessage());
	    Debug.trace1(cx.getMessage());
	}
    }

    private void gotoErrorPage(HttpServletResponse response) {
	try {
	    response.sendRedirect("/console" + FACES_MAPPING + "/jsp/login/LoginError.jsp");
	} catch (Exception ex) {
	    ConsoleAppException cx = new ConsoleAppException(
		"login_errorpage_error", ex.getMessage());
	    Debug.trace1(cx.getMessage());
	}
    }

    // Called to create an error to be displayed.
    
    public void createLoginError(String summary, String detail, String type,
            String[] args) {
	FacesContext context = FacesContext.getCurrentInstance();
	ExternalContext extContext = context.getExternalContext();
	HttpSession session = (HttpSession)extContext.getSession(true);

        setLoginError(session, summary, detail, type, args);
    }

    private void setLoginError(HttpSession session, String summary,
            String detail, String type, String[] args) {

        LoginError loginError = new LoginError();

        loginError.setSummary(summary);
	loginError.setDetail(detail);
        loginError.setType(type);
        loginError.setDetailArgs(args);

	session.setAttribute(ERROR_DATA, loginError);
    }

    // set redirect url from request parameters and save it in the session

    private void setRedirectURL(HttpServletRequest request) {

	HttpSession session = request.getSession();

	// Save our redirect URL in case we need it
	String redirectURL = request.getParameter("redirect_url");

        if ((redirectURL != null) && (!isLocalPath(redirectURL))) {
            Debug.trace1("Invalid redirect url: " + redirectURL +
                ". The redirect url is external to the application."); 
            redirectURL = null;
        }

	// Take redirectURL from incoming request only if exist

	if (redirectURL != null) {
	    redirectURL = redirectURL.trim();

	    // Remove double quotes

	    StringTokenizer st = new StringTokenizer(redirectURL, "\"");
	    while (st.hasMoreTokens()) {
	        redirectURL = st.nextToken();
	    }

	    // At this point, redirectURL has NO quotes

	    if (!isLocalPath(redirectURL)) {
		Debug.trace1("Invalid redirect url: " + redirectURL +
		    ". The redirect url is external to the application.");
		return;
	    }

	    StringBuffer buffer = new StringBuffer(
		request.getRequestURI().length()+256);
		buffer.append(redirectURL);

	    // Add query string from original URL but filter out any
	    // redirect_url

	    String queryString = request.getQueryString();

	    if (queryString != null) {

		StringTokenizer tokenQS = new StringTokenizer(queryString, "&");

		// A query string with a single parameter is never copied. Any parameter starting with
		// redirect_url is dropped, so the saved URL does not carry its own redirect parameter.
		if (tokenQS.countTokens() > 1) {

		    boolean firstParam = true;

		    do {

			if (firstParam) {
			    buffer.append("?");
			    firstParam = false;
			} else {
			    buffer.append("&");
			}

			String param = tokenQS.nextToken();
			if (!param.startsWith("redirect_url")) {
			    buffer.append(param);
			}

		    } while (tokenQS.hasMoreTokens());

		}
	    }

	    redirectURL = buffer.toString();
	    session.setAttribute("redirect_url", redirectURL);
	} else {

	    // If redirectURL is null, the previously stored URL is already
	    // in the session

	    redirectURL = (String)session.getAttribute("redirect_url");
	    session.setAttribute("redirect_url", redirectURL);
	}
    }

    // A redirect url must be a path on this server, not a
    // network-path reference to another host

    private static boolean isLocalPath(String url) {
	// Accepts only a path on this server. "//host" and "/\host" are rejected because browsers
	// resolve them as another host. Control characters are rejected so CR or LF cannot reach the
	// redirect Location header. An empty string fails the first test.
	if (!url.startsWith("/")) {
	    return false;
	}
	if (url.length() > 1 &&
		(url.charAt(1) == '/' || url.charAt(1) == '\\')) {
	    return false;
	}
	for (int i = 0; i < url.length(); i++) {
	    if (Character.isISOControl(url.charAt(i))) {
		return false;
	    }
	}
	return true;
    }

    private void logFailure(LoginData uObj) {
	String username = null;
	UserDataObject udo = null;
	Logger logger = ConsoleLogService.getConsoleLogger();

	try {
	    udo = (UserDataObject)uObj;
	    username = udo.getUser();
	} catch (Exception ex) {
	    // A LoginData that is not a UserDataObject is logged as "??".
	    username = "??";  // unable to get user, shouldn't happen...
	}

	String[] v = new String[] {username};

	try {
	    logger.logrb(Level.WARNING, "LoginControlBean", " ",
		"com.sun.web.console.resources.Resources",
		"log_auth_failure", v);
	} catch (Exception e) {
	}
    }

    /**
     * The user name comes from the first principal, unless a UserRolePrincipal is found, which
     * supplies both user and role and ends the search. For example, principals [A, role
     * principal(B, R)] log B with role R under log_roleauth_successful.
     */
    private void logResult(Subject subj) {
	Logger logger = ConsoleLogService.getConsoleLogger();
	String username = null;
	String rolename = null;
	Object[] ups = subj.getPrincipals().toArray();

	if (ups != null) {
	    for (int i = 0; i < ups.length; i++) {
		Principal pr = (Principal) ups[i];
		if (i == 0) {
		    username = pr.getName();
		}
		if (pr instanceof UserRolePrincipal) {
		    UserRolePrincipal up = (UserRolePrincipal)pr;
		    rolename = up.getRoleName();
		    username = up.getUserName();
		    break;
		}
	    }
	}

	String[] v;
	String key;
	if (rolename == null) {
	    v = new String[] {username};
	    key = "log_auth_successful";
	} else {
	    v = new String[] {username,rolename};
	    key = "log_roleauth_successful";
	}

	try {
	    logger.logrb(Level.INFO, "LoginControlBean", " ",
		"com.sun.web.console.resources.Resources", key, v );
	} catch (Exception e) {
	   Debug.trace1("Error while logging : " + e.getMessage());
	}
    }

    private void setSystemError(String reason) {
	String[] args = {reason};

	createLoginError("system_failure", "general_auth_failure", "error",
		args);
    }

    private void setSystemError(HttpSession session, String reason) {

	String[] args = {reason};

	setLoginError(session, "system_failure", "general_auth_failure",
		"error", args);
    }

    // FacesContext-based method

    private void takeSuccessAction(FacesContext context, String redirectURL) {
	Debug.trace2("Login success action...");

	ExternalContext extContext = context.getExternalContext();
	HttpServletRequest request = (HttpServletRequest)
	    extContext.getRequest(); 
	HttpServletResponse response = (HttpServletResponse)
	    extContext.getResponse(); 

	takeSuccessActionInternal(request, response, redirectURL);
	context.responseComplete();
    }

    // Servlet-based version of this method, used by beginLogin() which
    // does not run with a FacesContext

    private void takeSuccessActionInternal(HttpServletRequest request,
                                           HttpServletResponse response,
		String redirectURL) {

        HttpSession session = request.getSession(true);

	Object psync = getLoginSynchronizer(session);
        synchronized(psync) {

	    String state = (String)session.getAttribute(LOGIN_PSTATE);
	    // The completion work runs only once per login: the token, timeout registration, audit and
	    // log. A null state means no login was begun here, so it is skipped too. FINISH is set
	    // before the token is created, so a failure below leaves FINISH in place, records a system
	    // error and returns without redirecting.
	    if (state != null && !state.equals(LOGIN_PS_FINISH)) {
		Debug.trace3("Creating new session, state=" + state);
		session.setAttribute(LOGIN_PSTATE, LOGIN_PS_FINISH);

		Subject subj = (Subject)session.getAttribute("subject");

		try {
		    SSOTokenManager tm = SSOTokenManager.getInstance();
		    SSOToken token = tm.createSSOToken(request);
		    session.setAttribute("tokenID", token.getTokenID().toString());

		    // Remove these attributes now that they're no longer
		    // needed

		    session.removeAttribute("subject");
		    session.removeAttribute("loginThread");
		    session.removeAttribute("dataobject");
		    session.removeAttribute("thisVB");

		    // manage timeouts for this new session

		    SessionTimeoutManager timeoutManager =
			SessionTimeoutManager.getInstance();
		    timeoutManager.login(session);

		    // audit session login (0 = success)
		    try {
			ConsoleAuditSession as =
			    ConsoleAuditService.getAuditSession(token);
			if (as != null) {
			    as.setIdentity(subj, request.getRemoteHost(),
				request.getServerPort());
			    AuthenticationUtility.auditLoginEvent(as, 0);
			    if (AuthenticationUtility.isRoleAssumed(subj)) {
				AuthenticationUtility.
				    auditRoleLoginEvent(as, 0);
			    }
			}
		    } catch (Exception ex) {
			Debug.trace1("Login audit failed" + ex.getMessage());
		    }

		} catch (Exception e) {
		    ConsoleAppException cx = new ConsoleAppException(
			"login_successacton_error", e.getMessage());
		    String msg = cx.getMessage();
		    Debug.trace1(msg);
		    setSystemError(session, msg);
		    return;
		}

		logResult(subj);
	    }
	}

	// If we have a TOKEN ID, drop it in a cookie.  The session is the
	// real source of the token ID

	String tid = (String)session.getAttribute("tokenID");
	// The session remains the source of the token ID. The cookie is a copy, sent only over secure
	// connections and valid for every path.
	if (tid != null) {
	    Cookie kookee = new Cookie("tokenID", tid);
	    kookee.setPath("/");
	    kookee.setSecure(true);
	    response.addCookie(kookee);
	}

	Debug.trace3("Redirecting to: " + redirectURL);
	redirectInternal(request, response, redirectURL);
    }

    // Return the action for a forward (taking care of redirect url)

    private String takeForwardAction(FacesContext context, String redirectURL,
	String newView) {
	Debug.trace2("Take forward action to: " + newView);

	ExternalContext extContext = context.getExternalContext();
	HttpSession session = (HttpSession)extContext.getSession(true);

	if (redirectURL != null) {
	    session.setAttribute("redirect_url", redirectURL);
	}

	session.setAttribute(LOGIN_CURRVB, newView);
	return newView;
    }

    // handle an authorization error condition

    private String takeErrorAction(FacesContext context, String redirectURL,
		LoginData uObj) {
	Debug.trace2("Take error action...");

	ExternalContext extContext = context.getExternalContext();
	HttpServletRequest request = (HttpServletRequest)
	    extContext.getRequest(); 
	HttpSession session = (HttpSession)extContext.getSession(true);

	Object psync = getLoginSynchronizer(session);
        synchronized(psync) {

	    // Only log failure the first time through (not once for each
	    // view) 
	    String state = (String)session.getAttribute(LOGIN_PSTATE);
	    // Failure is recorded only on the first entry into ERROR, not once per view. With a null
	    // state nothing is recorded. Audit result -1 marks a failure.
	    if ((state != null) && !state.equals(LOGIN_PS_ERROR)) {

		// Update the state for wherever we end up going

		session.setAttribute(LOGIN_PSTATE, LOGIN_PS_ERROR);

		// record a failure (-1) in the audit log
		try {
		    ConsoleAuditSession as =
			ConsoleAuditService.getAuditSession((SSOToken)null);
		    if (as != null) {
			Subject subj = AuthenticationUtility.createSubject(uObj);
			as.setIdentity(subj, request.getRemoteHost(),
			    request.getServerPort());
			AuthenticationUtility.auditLoginEvent(as, -1);
			as.dispose();
		    }
		} catch (Exception ex) {
		    Debug.trace1("Login: login failure audit event error", ex);
		}
		logFailure(uObj);
	    } 
	}

	session.removeAttribute("thisVB");

	// differentiate between error and timeout using 'auth_message'
	boolean timedout = false;
	// waitForHandler sets auth_message to ConsoleTimeout to tell a timeout apart from bad
	// credentials. A timeout sends the user back to the restart page.
	String auth_message = (String)session.getAttribute("auth_message");
	if (auth_message != null) {
	    auth_message = auth_message.trim();
	    if (auth_message.equals("ConsoleTimeout")) {
		timedout = true;
	    }
	}

        String[] args = {""}; // no arguments for these messages

        if (!timedout) {
	    createLoginError("auth_failed_summary", "auth_failed_detail",
		"error", args);
	} else {
	    createLoginError("timeout_summary", "timeout_detail",
		"information", args);

	    gotoRestartPage(context, redirectURL);
	    return null;
	}

	return null;
    }

    // Invoke the next view directly

    private String setNextPage(FacesContext context, String nextpage) {

	if (nextpage == null) {
	    context.renderResponse();
	    return null;
	}

	try {
	    Application app = context.getApplication();
	    ViewHandler vh = app.getViewHandler();
	    UIViewRoot root = vh.createView(context, nextpage);
	    context.setViewRoot(root);
	    context.renderResponse();
	    return null;
	} catch (Exception ex) {
	    ConsoleAppException cx = new ConsoleAppException(
		"login_nextpage_error", nextpage, ex.getMessage());
	    String msg = cx.getMessage();
	    Debug.trace1(msg);
	    setSystemError(msg);

	    ExternalContext extContext = context.getExternalContext();
	    gotoErrorPage(extContext);
	    context.responseComplete();
	    return null;
	}
    }

}
