package com.sun.management.viper.console;

/**
 * This is a list of the console actions that can be performed
 * with console events.
 */

public interface VConsoleActions {

    /**
     * These IDs are compared with equals in VConsole.consoleAction, so each value must stay
     * distinct. HOMETOOLBOX has the same text as the property key read in VConsole.openConsole.
     */
    String  UNDEFINED           = "vconsole.undefined";

    /* file menu actions */
    String  NEWCONSOLE          = "vconsole.newconsole";
    /**
     * NEWWINDOW is not one of the IDs VConsole handles itself, so it goes to the registered
     * listeners.
     */
    String  NEWWINDOW           = "vconsole.newwindow";
    /**
     * CLOSECONSOLE and EXITCONSOLE are consumed by VConsole and never reach its listeners.
     */
    String  CLOSECONSOLE        = "vconsole.closeconsole";
    String  EXITCONSOLE         = "vconsole.exitconsole";

    /* edit menu actions */
    String  ADDHOST             = "vconsole.addhost";
    String  REMHOST             = "vconsole.removehost";
    String  UPSCOPELEVEL        = "vconsole.upscopelevel";
    String  EXPANDSCOPE         = "vconsole.expandscope";
    String  DISPLAYPROPERTIES   = "vconsole.displayproperties";
    String  REFRESH             = "vconsole.refresh";           /* refresh the scope's children */
    // edit actions (real)
    String DELETE      = "vconsole.delete";
    String CUT         = "vconsole.cut";
    String COPY        = "vconsole.copy";
    String PASTE       = "vconsole.paste";
    String UNDO        = "vconsole.undo";
    String REDO        = "vconsole.redo";
    String REPAINT     = "vconsole.repaint";

    /* help menu actions */
    String  SHOWHELPINDEX       = "vconsole.showhelpindex";
    /**
     * The four help IDs are handled by VConsole's overridable show methods and are not forwarded.
     */
    String  SHOWHELPABOUT       = "vconsole.showhelpabout";
    String  SHOWHELPSEARCH      = "vconsole.showhelpsearch";
    String  SHOWHELPTOC         = "vconsole.showhelptoc";
    String  SETCONTEXTHELP      = "vconsole.setcontexthelp";

    /* tool actions */
    String  UPDATESCOPE         = "vconsole.updatescope";       /* VUpdateEvent */
    String  UPDATESTATUS        = "vconsole.updatestatus";      /* VUpdateEvent */
    String  UPDATEPROGRESS      = "vconsole.updateprogress";    /* VUpdateEvent */
    /**
     * VConsole.setModel sends this with a null payload after a model change.
     */
    String  SCOPESELECTED       = "vconsole.scopeselected";     /* none */
    String  PREVIOUSSCOPE       = "vconsole.previousscope";     /* none */
    String  NEXTSCOPE           = "vconsole.nextscope";         /* none */
    String  SCOPECHILDSELECTED  = "vconsole.scopechildselected";/* none */
    String  SCOPECHILDOPENED    = "vconsole.scopechildopened";  /* none */
    String  PRIHELPSELECTION    = "vconsole.prihelpselection";  /* Help Selection */
    String  SECHELPSELECTION    = "vconsole.sechelpselection";  /* Help Selection */
    /**
     * VConsole.openConsole sends a VLogEvent as the payload when a toolbox fails to open.
     */
    String  LOGEVENT            = "vconsole.logevent";          /* Log Event */
    String  LOGALARM            = "vconsole.logalarm";          /* Log Alarm */
    String  CLEARLOGALARM       = "vconsole.clearlogalarm";     /* Clear Log Alarm */
    String  UPDATESELINFO       = "vconsole.updateselinfo";
    String  HYPERLINKEVENT      = "vconsole.hyperlinkevent";    /* URL */
    String  LOCALECHANGE        = "vconsole.localechange";
    String  MAKESCOPEVISIBLE    = "vconsole.makescopevisible";  /* Scope Object */
    /**
     * The payload must be the toolbox name as a String, since consoleAction casts it.
     */
    String OPENCONSOLE         = "vconsole.openconsole";
    String SAVECONSOLE         = "vconsole.saveconsole";
    String SAVECONSOLEAS       = "vconsole.saveconsoleas";

    String FIND                = "vconsole.find";
    String FILTER              = "vconsole.filter";
    String SHOWFINDCONTROL     = "vconsole.showfindcontrol";
    String SHOWFILTERCONTROL   = "vconsole.showfiltercontrol";

    String STOPLOADING         = "vconsole.stoploading"; // stop loading page

    String PRINT               = "vconsole.print";      // print the current console
    String DUPLICATE           = "vconsole.duplicate";  // duplicate the current console
    String RENAME              = "vconsole.rename";     // rename the current console

    String SELECTALL           = "vconsole.selectall";
    String DESELECTALL         = "vconsole.deselectall";

    String DISPLAYPREFERENCES = "vconsole.displaypreferences";
    // utility
    String MODIFYCONFIG   = "vconsole.modifyconfig"; // Modify the console config.
    // dynamic help
    String ADDHELPSET        = "vconsole.addhelpset";
    String REMOVEHELPSET     = "vconsole.removehelpset";
    // dynamic console behavior
    // For passing in an opt component for add on in the view menu.
    String ADDAUXCOMPONENT   = "vconsole.addauxcomponent";
    String REMAUXCOMPONENT   = "vconsole.remauxcomponent";
        // A special toolbox string
        String HOMETOOLBOX       = "vconsole.hometoolbox";

}
