package com.sun.web.console.launch;

import com.meltatra.sso.SSOToken;
import com.meltatra.sso.SSOTokenManager;
import com.sun.management.services.common.Debug;
import com.sun.management.services.registration.Category;
import com.sun.management.services.registration.CategoryApp;
import com.sun.management.services.registration.CategoryElement;
import com.sun.management.services.registration.CategoryUtility;
import com.sun.management.services.registration.RegistrationUtil;
import com.sun.webui.jsf.component.Alert;
import com.sun.webui.jsf.component.Bubble;
import com.sun.webui.jsf.component.CommonTask;
import com.sun.webui.jsf.component.CommonTasksGroup;
import com.sun.webui.jsf.component.CommonTasksSection;
import com.sun.webui.jsf.component.Hyperlink;
import com.sun.webui.jsf.component.Markup;
import com.sun.webui.jsf.component.StaticText;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Builds the launch page from the categorized applications: a common tasks section with one group
 * per category, an alert for errors, and one bubble per described application. The category list
 * is cached in the session.
 */
public class LaunchControlBean  implements Serializable {

    // used for common tasks components
    private static final String COMMON_TASK_ACTION_FACET =
        "taskAction";

    private static final String LAUNCH_FORM_ID =
        "form1";
    private static final String LAUNCH_CTS_ID =
        "cts_1";
    private static final String LAUNCH_CTS_TITLE =
        "launch_cts_title";
    private static final String LAUNCH_ALERT_ID =
        "alert_1";
    private static final String LAUNCH_GROUP_IDBASE =
        "group_";
    private static final String LAUNCH_TASK_IDBASE =
        "task_";
    private static final String LAUNCH_TASK_LINK_IDBASE =
        "task_link_";
    private static final String LAUNCH_TASK_LINK_ONCLICK =
        "setTarget(this);";
    private static final String LAUNCH_BUBBLES_ID =
        "bubbles";
    private static final String LAUNCH_BUBBLE_IDBASE =
        "bubble_";
    private static final String LAUNCH_NOAPPS_IDBASE =
        "noapp_";
    private static final int    CTS_NUM_COLUMNS =
        2;

    // Console localized properties bundle
    private static final String CONSOLE_BUNDLE =
        "com.sun.web.console.resources.Resources";

    // session data
    private static final String CATEGORY_ELEMENTS =
        "launch_page_category_elements";
    private static final String CATEGORY_LOCALE =
        "launch_page_category_locale";
    private static final String CATEGORY_TIME =
        "reginfo_cache_time";

    // the session attribute indicating what the user chose
    private static final String LAUNCH_NEW_WINDOW =
        "launch_in_new_window";

    // used to invoke the JSF handler directly
    private static final String LAUNCH_ACTION_HANDLER_EXPRESSION =
        "#{launchControlBean.taskAction}";
    private static final String LAUNCH_ACTION_LISTENER_EXPRESSION =
        "#{launchControlBean.taskListener}";

    // toplevel messages
    private static final String LAUNCH_NOAPPS_TEXT =
        "launch_empty_group";
    private static final String LAUNCH_ERROR =
        "launch_error";
    private static final String LAUNCH_NO_APPS =
        "launch_no_apps";
    private static final String LAUNCH_MISS_ID =
        "launch_miss_id";
    private static final String LAUNCH_MISS_APP =
        "launch_miss_app";
    private static final String LAUNCH_BAD_URL =
        "launch_bad_url";
    private static final String LAUNCH_REDIRECT_ERR =
        "launch_redirect_err";

    // component tree elements
    private CommonTasksSection  cts = null;
    private Alert               alert = null;

    private ArrayList bubble_info = null;

    private Locale locale = null;
    private String action_id = null;
    private String action_name = null;
    private String link_prefix = null;

    private boolean winchk = false;
    private Subject subject = null;

    private boolean bRedoL10N = false;
    
    /** Creates a new instance of LaunchControlBean */
    public LaunchControlBean() {
        
        FacesContext ctx = FacesContext.getCurrentInstance();
        ExternalContext extctx = ctx.getExternalContext();

        HttpServletRequest req =
            (HttpServletRequest)extctx.getRequest();
        HttpSession sess = req.getSession(true);

        // get subject from token
        subject = null;
        try {

            SSOTokenManager mgr = SSOTokenManager.getInstance();
            SSOToken token = mgr.createSSOToken(req);
            // If no SSO token can be built from the request, subject stays null and is passed on
            // as null to getCategoryData.
            subject = token.getSubject();

        } catch (Exception ex) {
            Debug.trace1("Error retrieving subject", ex);
        }
        
        link_prefix = req.getScheme() + "://" + 
            req.getServerName() + ":" +
            req.getServerPort();

        // read checkbox setting    
        winchk = false;
        try {

            // A non-Boolean attribute throws ClassCastException, caught below, and leaves the
            // checkbox unchecked.
            Boolean wbool =
                (Boolean)sess.getAttribute(LAUNCH_NEW_WINDOW);
            if (wbool != null) {
                winchk = wbool.booleanValue();
            }

        } catch (Exception ex) {
            Debug.trace1("Error reading checkbox attribute: " +
                ex.getMessage());
        }

    }

    //
    //  primary access method for the built-in CTS container
    //
    public CommonTasksSection getTasks() {

        return cts;

    }

    //
    //  primary access method for the built-in CTS container
    //
    public void setTasks(CommonTasksSection comsec) {

        cts = comsec;
        if (cts == null) {

            // A null binding is replaced by a new section, so the rest of setTasks always has a
            // component to fill.
            cts = new CommonTasksSection();

        }

        // init locale
        initLocale();

        // init cts component
        initCommonTasksSection();

        // build info for bubbles
        bubble_info = new ArrayList();

        // initLocale has run before getCategoryData, which compares the view locale with the one
        // stored in the session. bubble_info is reset just above because createTaskLink appends to
        // it.
        try {

            // get session category data
            CategoryElement[] elems = getCategoryData(subject);

            // populate cts component
            populateCommonTasks(elems);

        } catch (Exception ex) {
            Debug.trace1("Error building cts components", ex);
        }

    }

    //
    //  primary get/set methods for the alert container
    //
    public Alert getAlert() {

        return alert;

    }

    public void setAlert(Alert new_alert) {

        alert = new_alert;
        if (alert == null) {

            alert = new Alert();

        }

        // init locale
        initLocale();

        // init alert component
        initAlert();

    }

    //
    //  returns a container for the built-in bubble panels
    //
    public UIComponent getBubbles() {

        // container for bubbles
        Markup bdiv = new Markup();
        bdiv.setTag("div");
        // Depends on setTasks having run on this bean first, since bubble_info is created there.
        for (int i = 0; i < bubble_info.size(); i ++) {

            String [] info = (String [])bubble_info.get(i);
            Bubble bub = new Bubble();
            bub.setId(LAUNCH_BUBBLE_IDBASE + info[0]);
            bub.setTitle(info[1]);
            bub.setAutoClose(true);
            bdiv.getChildren().add(bub);
           
            // now the static text
            StaticText st = new StaticText();
            st.setId(LAUNCH_BUBBLE_IDBASE + info[0] + "_text");
            st.setText(info[2]);
            bub.getChildren().add(st);
        }
        return bdiv;

    }
 
    //
    //  no work required
    //
    public void setBubbles(UIComponent comp) {
    }
 
    //
    //  get/set access to the checkbox
    //
    public boolean getCheckSelected() {

        return winchk;

    }

    public void setCheckSelected(boolean selval) {

        winchk = selval;
        // Stored in the session so the next bean instance reads it back in its constructor.
        saveCheckValue(winchk);

    }

    public boolean isCheckSelected() {

        return winchk;

    }

    //
    //  initializes the CTS component
    //
    private void initCommonTasksSection() {

        // main id
        cts.setId(LAUNCH_CTS_ID);
        // Looked up with the view locale, which is why setTasks calls initLocale before this.
        cts.setTitle(getConsoleMessage(LAUNCH_CTS_TITLE));
        cts.setColumns(CTS_NUM_COLUMNS);

        cts.setRendered(true);
        cts.setVisible(true);

        // help should be an empty, hidden string
        StaticText st = new StaticText();
        st.setId(LAUNCH_CTS_ID + "_help");
        st.setText("");
        st.setRendered(false);
        st.setVisible(false);
        cts.getFacets().put("help", st);

    }

    //
    //  initializes the alert component
    //
    private void initAlert() {

        // main id
        alert.setId(LAUNCH_ALERT_ID);
        // Stays hidden until setError makes it visible.
        alert.setVisible(false);

    }

    //
    //  create text for category with no apps
    //
    private StaticText createNoappText(int group_num) {

        // create a no applications tag
        StaticText st = new StaticText();
        // The suffix is the group's position after sorting, not its order number.
        st.setId(LAUNCH_NOAPPS_IDBASE + group_num);
        st.setText(getConsoleMessage(LAUNCH_NOAPPS_TEXT));

        return st;

    }

    //
    //  create task group
    //
    private CommonTasksGroup createTaskGroup(CategoryElement elem) {

        CommonTasksGroup group = new CommonTasksGroup();
        // Group ids come from the category order number, so two categories with the same order
        // number would give clashing component ids.
        group.setId(LAUNCH_GROUP_IDBASE +
            ((Category)elem).getOrderNumber());
        group.setTitle(getDisplayName(elem));
        group.setVisible(true);
        group.setRendered(true);
        return group;

    }

    //
    //  create task
    //
    private CommonTask createTask(CategoryElement elem) {

        CommonTask task = new CommonTask();
        task.setId(LAUNCH_TASK_IDBASE + elem.getName());

        // create hyperlink for the task
        Hyperlink link = createTaskLink(elem);
        task.getFacets().put(COMMON_TASK_ACTION_FACET, link);
            
        // create info text for the task
        String desc = getDisplayDesc(elem);
        if ((desc != null) && (desc.length() > 0)) {
            task.setInfoText(desc);
        }

        task.setTitle(null);
        task.setVisible(true);

        return task;

    }

    //
    //  create task link
    //
    private Hyperlink createTaskLink(CategoryElement elem) {

        Hyperlink link = new Hyperlink();

        // tasks
        String name = elem.getName();
        String title = getDisplayName(elem);
        link.setVisible(true);
        // Link ids are built from the element name, so names must be unique across all categories
        // and usable as component ids.
        link.setId(LAUNCH_TASK_LINK_IDBASE + name);

        String url = link_prefix + ((CategoryApp)elem).getUrl();
        link.setUrl(url);
        link.setText(title);

        // The target is fixed when the link is built, so a changed checkbox affects only links
        // created afterwards.
        if (winchk) {

            // open new window
            link.setTarget("_blank");

        } else {

            // same page
            link.setTarget("_self");

        }
        link.setOnClick(LAUNCH_TASK_LINK_ONCLICK);

        // bubble
        String desc = getDisplayDesc(elem);
        // Whitespace-only descriptions are trimmed away here, so they produce no bubble, unlike
        // the plain length check in createTask.
        if ((desc != null) && (desc.trim().length() > 0)) {

            // save bubble information
            String [] info = new String [3];
            info[0] = name;
            info[1] = title;
            info[2] = desc;
            // Each entry is {name, title, description}; getBubbles reads them back by position to
            // build one Bubble per link.
            bubble_info.add(info);

            // add mouseover/out for bubble
            // there is a weird difference between id used
            // by components and the one used by a script
            // GetElementById call: the script one has
            // the form id prefix

            String id = LAUNCH_FORM_ID + ":" +
                LAUNCH_BUBBLE_IDBASE + name;

            // set up mouseover
            String temp =
                "document.getElementById('" + id +
                "').open(event);";
            link.setOnMouseOver(temp);

            // set up mouseout
            temp =
                "document.getElementById('" + id +
                "').close();";
            link.setOnMouseOut(temp);

        }

        return link;

    }

    //
    //  populate CTS component with data
    //
    private void populateCommonTasks(CategoryElement [] cats) {

        // set up locale first
        initLocale();

        // sanity
        int numCats = cats.length;
        if (numCats == 0) {

            // An empty list leaves the existing children of cts in place and only raises the
            // alert.
            setError(LAUNCH_ERROR, LAUNCH_NO_APPS);
            return;

        }

        // first, sort all the categories in increasing order
        Arrays.sort(cats, new CatComparator());

        // build the cts groups
        CommonTasksGroup [] groups = new CommonTasksGroup[numCats];
        cts.getChildren().clear();

        for (int i = 0; i < numCats; i ++) {

            try {

                // create cts group
                CommonTasksGroup group = createTaskGroup(cats[i]);
                cts.getChildren().add(group);
                groups[i] = group;

            } catch (Exception ex) {
                Debug.trace1("Error adding group: " + ex.getMessage());
            }
        }

        int count = 0;
        for (int i = 0; i < numCats; i ++) {

            // get current group
            CommonTasksGroup group = groups[i];
            if (group == null) {
                continue;
            }

            // clear children
            group.getChildren().clear();

            // get child applications
            CategoryElement [] apps = cats[i].getElements();

            // create components for items
            // first make a table
            Markup mtab = new Markup();
            mtab.setTag("table");
            group.getChildren().add(mtab);

            // handle no apps situation
            if ((apps == null) || (apps.length == 0)) {

                // add a row, column
                Markup mtr = new Markup();
                mtr.setTag("tr");
                mtab.getChildren().add(mtr);
                
                Markup mtd = new Markup();
                mtd.setTag("td");
                mtr.getChildren().add(mtd);

                // create a no applications tag
                StaticText st = createNoappText(i);
                mtd.getChildren().add(st);

            } else {

                // now loop over apps
                for (int j = 0; j < apps.length; j ++) {

                    try {

                        // add a row, column for each app
                        Markup mtr = new Markup();
                        mtr.setTag("tr");
                        mtab.getChildren().add(mtr);
                        
                        Markup mtd = new Markup();
                        mtd.setTag("td");
                        mtr.getChildren().add(mtd);

                        // now create the hyperlink itself
                        Hyperlink link = createTaskLink(apps[j]);
                        mtd.getChildren().add(link);

                        count ++;

                    } catch (Exception ex) {
                        Debug.trace1("Error adding task: " + ex.getMessage());
                    }

                }

            }

        }

        // count includes only links actually built, so the error also appears when every category
        // is empty or every link failed.
        if (count == 0) {

            setError(LAUNCH_ERROR, LAUNCH_NO_APPS);

        }

    }

    //
    //  helper function: creates the action handler method
    //
    private MethodExpression createActionHandler(FacesContext ctx) {

        MethodExpression me = null;
        try {

            ExpressionFactory exfactory =
                ctx.getApplication().getExpressionFactory();
            ELContext elcontext = ctx.getELContext();
            // The handler expression takes no arguments and returns a String outcome. The listener
            // below takes one ActionEvent and has no result type. Either helper returns null if
            // creation throws.
            Class result = String.class;
            Class [] params = new Class[0];
            me =
                exfactory.createMethodExpression(elcontext,
                    LAUNCH_ACTION_HANDLER_EXPRESSION, result, params);

        } catch (Exception ex) {
            ;
        }

        return (me);

    }

    //
    //  helper function: creates the action listener
    //
    private MethodExpression createActionListener(FacesContext ctx) {

        MethodExpression me = null;
        try {

            ExpressionFactory exfactory =
                ctx.getApplication().getExpressionFactory();
            ELContext elcontext = ctx.getELContext();
            Class [] params = new Class[1];
            params[0] = ActionEvent.class;
            me =
                exfactory.createMethodExpression(elcontext,
                    LAUNCH_ACTION_LISTENER_EXPRESSION, null, params);

        } catch (Exception ex) {
            ;
        }

        return (me);

    }

    //
    //  set up to do error message
    //
    private void setError(String summary, String detail) {

        setError(summary, detail, null, null, null);

    }

    //
    //  set up to do error message
    //
    private void setError(String summary, String detail, String arg1) {

        setError(summary, detail, arg1, null, null);

    }

    //
    //  set up to do error message
    //
    private void setError(String summary, String detail, String arg1,
        String arg2) {

        setError(summary, detail, arg1, arg2, null);

    }

    //
    //  set up to do error message
    //
    private void setError(String summary, String detail, String arg1,
        String arg2, String arg3) {

        String summsg = getConsoleMessage(summary);
        String [] args = {arg1, arg2, arg3};
        // args always has three entries, so the detail text always passes through MessageFormat,
        // even from the two-argument setError. Unfilled placeholders print as "null", and single
        // quotes in detail texts must be doubled.
        String detmsg = getConsoleMessage(detail, args);

        if (alert == null) {

           // setError may run before setAlert has supplied a component, so it creates and
           // initializes its own.
           alert = new Alert();
           initAlert();

        }

        alert.setType("error");
        alert.setSummary(summsg);
        alert.setDetail(detmsg);
        alert.setVisible(true);

    }

    //
    //  get category elements
    //
    private CategoryElement[] getCategoryData(Subject subj) {

        // getSession(false) relies on a session already existing; the constructor creates one with
        // getSession(true) before setTasks can run.
        FacesContext ctx = FacesContext.getCurrentInstance();
        ExternalContext extctx = ctx.getExternalContext();

        // retrieve any cached data
        HttpSession session =
            (HttpSession)extctx.getSession(false);

        // Reset on every call; it becomes true only when the locale changed or the cache was
        // rebuilt.
        bRedoL10N = false;

        // check on locale
        Locale loc =
            (Locale)session.getAttribute(CATEGORY_LOCALE);
        // This compares references, not equals(). Any Locale instance other than the one stored
        // last time, even an equal one, marks the names for relocalization and replaces the stored
        // locale.
        if (loc == null || loc != locale) {

            bRedoL10N = true;
            session.setAttribute(CATEGORY_LOCALE, locale);

        }

        CategoryElement [] catElems =
            (CategoryElement [])session.getAttribute(
                CATEGORY_ELEMENTS);

        if (catElems != null) {

            // check time stamp of when last cache refreshed
            Long lt1 = (Long) session.getAttribute(CATEGORY_TIME);
            if (lt1 != null) {

                // is cached data out of date?
                long t1 = lt1.longValue();
                long t2 = CategoryUtility.getRegistrationTimestamp();
                // Cached elements are dropped only when the registration timestamp has moved past
                // the one stored with them. With no stored timestamp the cache is kept as is.
                if (t1 < t2) {

                    // yes, reset data - so we trigger a reload
                    catElems = null;

                }

            }

        }

        if (catElems == null) {

            // build the categories from registration elements
            catElems = CategoryUtility.getCategorizedApplications(
                subj);

            // read current timestamp
            long currentTime = CategoryUtility.getRegistrationTimestamp();

            // set data in session cache
            session.setAttribute(CATEGORY_ELEMENTS, catElems);
            session.setAttribute(CATEGORY_TIME, new Long(currentTime));
            // Freshly built elements carry no localized names yet, so getDisplayName and
            // getDisplayDesc must look them up.
            bRedoL10N = true;

        }

        return (catElems);

    }
        
    //
    //  save value back to session
    //
    private void saveCheckValue(boolean bCheck) {

        FacesContext ctx = FacesContext.getCurrentInstance();
        ExternalContext extctx = ctx.getExternalContext();

        HttpServletRequest req =
            (HttpServletRequest)extctx.getRequest();
        HttpSession sess = req.getSession(true);

        try {

            sess.setAttribute(LAUNCH_NEW_WINDOW, new Boolean(bCheck));

        } catch (Exception ex) {
            // no-op
        }

    }

    //
    //  get I18N name
    //
    private String getDisplayName(CategoryElement elem) {

        String name = elem.getName();

        // need to recompute?
        if (bRedoL10N == false) {

            // no, just use what we have
            String lName = elem.getLocalizedName();
            // An empty cached name counts as missing and falls back to the raw element name.
            if ((lName != null) && !lName.equals("")) {
                return (lName);
            }

            return (name);

        }

        // we actually need to redo L10N
        // grab key from elem, if it is available
        String key = elem.getNameKey();
        if (elem instanceof Category) {

            String displayName = getConsoleMessage(key);
            // When the key is not in the console bundle, the lookup returns the key and the raw
            // element name is kept.
            if (!displayName.equals(key)) {
                name = displayName;
            }

        } else if (elem instanceof CategoryApp) {

            CategoryApp capp = (CategoryApp)elem;
            if (capp.isNameLocalizable()) {

                ClassLoader cl =
                    RegistrationUtil.getAppLoader(capp.getPluginName());

                String bundle = capp.getBundleName();
                name = getMessage(key, bundle, cl);

            } else {

                // Non-localizable names display the key itself.
                name = key;

            }

        }

        // repeated calls
        elem.setLocalizedName(name);

        return (name);

    }

    //
    //  get I18N description
    //
    private String getDisplayDesc(CategoryElement elem) {

        // Only application elements may be passed here; the cast fails for a plain Category.
        CategoryApp app = (CategoryApp)elem;
        String desc = null;

        // grab desc key from elem, if it is available
        String key = app.getDescKey();
        if ((key != null) && (key.length() > 0)) {

            desc = key;
            if (app.isDescLocalizable()) {

                // Without relocalization the cached description is used. It may be null, which
                // suppresses both the info text and the bubble.
                desc = app.getLocalizedDesc();
                if (bRedoL10N) {

                    ClassLoader cl =
                        RegistrationUtil.getAppLoader(app.getPluginName());

                    String bundle = app.getBundleName();
                    desc = getMessage(key, bundle, cl);
                    app.setLocalizedDesc(desc);

                }

            }

        }

        return (desc);

    }

    //
    //  get I18N tooltip
    //
    private String getTooltip(CategoryElement elem) {

        String name = elem.getName();

        // need to recompute?
        if (bRedoL10N == false) {

            // no, just use what we have
            String lName = elem.getLocalizedTooltip();
            if ((lName != null) && !lName.equals("")) {
                return (lName);
            }

            return (name);

        }

        // we actually need to redo L10N
        // grab key from elem, if it is available
        String key = elem.getTooltipKey();
        // Only categories get a localized tooltip; every other element falls back to its name.
        if (elem instanceof Category) {

            String displayName = getConsoleMessage(key);
            if (!displayName.equals(key)) {
                name = displayName;
            }

        }

        // repeated calls
        elem.setLocalizedTooltip(name);

        return (name);

    }

    //
    //  get URL
    //
    private String getURL(CategoryElement elem) {

        String url = null;
        try {

            // Elements that are not applications yield null.
            CategoryApp capp = (CategoryApp)elem;
            url = capp.getUrl();

        } catch (Exception ex) {
            ;
        }

        return (url);

    }

    //
    //  get localized text for given key
    //
    private String getConsoleMessage(String key) {

        return (getConsoleMessage(key, null));

    }

    //
    //  get localized text for given key, msg format args
    //
    private String getConsoleMessage(String key, Object [] args) {

        String msg;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();

        msg = getMessage(key, CONSOLE_BUNDLE, cl);

        if ((args != null) && (args.length > 0)) {

            String result = null;
            try {

                MessageFormat mf = new MessageFormat(msg);
                result = mf.format(args);

            } catch (Exception ex) {
                ;
            }

            // If the pattern cannot be parsed or formatted, the unformatted bundle text is kept.
            if (result != null) {
                msg = result;
            }

        }

        return (msg);

    }

    //
    //  get localized text for given key
    //
    private String getMessage(String key, String bundle, ClassLoader cl) {

        // A missing bundle or key yields the key itself. getDisplayName and getTooltip detect a
        // miss by comparing the result with the key.
        String msg = key;

        try {

            // now get the string from the bundle
            ResourceBundle bun = ResourceBundle.getBundle(bundle, locale, cl);
            msg = bun.getString(key);


        } catch (Exception ex) {

            // fall back to the key itself
            ex.getMessage();

        }

        return (msg);

    }

    //
    //  get locale for closest container
    //
    private void initLocale() {

        // determine the current locale based on the view
        locale = null;
        try {

            FacesContext ctx = FacesContext.getCurrentInstance();
            // With no view root or no view locale, the JVM default locale is used.
            locale = ctx.getViewRoot().getLocale();

        } catch (Exception ex) {
            ;
        }

        // try defaults
        if (locale == null) {

            locale = Locale.getDefault();

        }

    }

    //
    //  used to sort category elements in ascending order by
    //  order number
    //
    class CatComparator implements Comparator {

    /**
     *      Returns: 0 if two order numbers are equal
     *               1 if number1 > number2
     *              -1 if number2 > number1
     */
    public int compare(Object o1, Object o2) {

        // convert to Category objects
        Category cat1 = (Category)o1;
        Category cat2 = (Category)o2;

        // get display order in each object
        int num1 = cat1.getOrderNumber();
        int num2 = cat2.getOrderNumber();

        // Comparing directly avoids the overflow that num1 - num2 would give for values far apart,
        // such as Integer.MIN_VALUE and 1.
        if (num1 > num2) {

            return (1);

        } else if (num2 > num1) {

            return (-1);

        } else {

            return (0);

        }

    }

    } // class CatComparator

}
