package com.sun.management.services.logging;

import com.sun.management.services.common.ConsoleConfiguration;
import com.sun.management.services.common.Debug;

import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * This class is the main Console logging class. It retrieves a configured
 * logging level, Handler, Filter and resource bundle for the Console
 * loggers and hands out java.util.logging.Logger instances set up with them.
 * <p>
 * <ul>
 * <li> The configuration properties are read through ConsoleConfiguration.
 * <li> A Handler implementation is configured for the default Logger.
 * <li> A ResourceBundle for internationalized logging is configured.
 * </ul>
 * These provide for a fully configured Logger that the application
 * only needs to get a line to start logging.
 */

public final class ConsoleLogService {


    /**
     * Name of the Console main logger.
     */
    private static final String CONSOLE_LOG_NAME = "com.sun.web.console.log";

    /**
     * Name of the Console debugging logger.
     */
    private static final String DEBUG_LOG_NAME = "com.sun.web";


    /**
     * Default handler class name for logging the results. The
     * default is the ConsoleDebugHandler class.
     */
    private static final String DEFAULT_HANDLER_CLASS =
     "com.sun.management.services.logging.ConsoleDebugHandler";

    
    /**
     * Default resource bundle for logging the results. The
     * default is the Resources class. 
     */
    private static final String DEFAULT_RESOURCE_BUNDLE =
     "com.sun.management.services.logging.resources.Resources";

    /**
     * Default level for logging the results. The
     * default is info level.
     */
    private static final String DEFAULT_LEVEL =  "info";

    /**
     * Log class name for logging the results. The
     * default is the ConsoleDebugHandler class.
     */
    private static final String DEBUG_HANDLER_CLASS =
     "com.sun.management.services.logging.ConsoleDebugHandler";

    /**
     * Default level for the debug logger. The
     * default is severe level.
     */
    private static final String DEBUG_LEVEL =  "severe";

    //
    // Constants for Properties
    //
    // Property to set the default handler class
    // for the Console Loggers
    private static final String DEFAULT_HANDLER_CLASS_PROP =
     "logging.default.handler";

    // Property to cause the default internationalization bundle to be set
    // for the Console Loggers
    private static final String DEFAULT_RESOURCE_BUNDLE_PROP =
     "logging.default.resource";

    // Property to cause the default level to be set
    // for all the Console Loggers
    private static final String DEFAULT_LEVEL_PROP =
     "logging.default.level";

    // Property to set the Filter being used for security to see if
    // the logging should be done.
    private static final String DEFAULT_FILTER_CLASS_PROP =
     "logging.default.filter";


    // Property to cause the debug level to be set for the Debug Logger
    private static final String DEBUG_LEVEL_PROP =
     "logging.debug.level";

    //
    // Constants for level values
    //
    private static final String LEVEL_SEVERE =  "severe";
    private static final String LEVEL_WARNING =  "warning";
    private static final String LEVEL_INFO =  "info";
    private static final String LEVEL_OFF =  "off";
    private static final String LEVEL_ALL =  "all";
    private static final String LEVEL_DEBUG =  "debug";
    private static final String LEVEL_TRACE =  "trace";

    //
    // Constants for filter class values
    //
    private static final String FILTER_CLASS_NONE =  "none";



    // Set once the configured values have been read.
    private static volatile boolean init = false;

    // Default Handler used for loggers.
    private static Handler dfltHandler;

    // Default Level used for loggers.
    private static Level dfltLevel;

    // Default bundle name used for loggers.
    private static String dfltBundleName;

    // Default loggers filter.
    private static Filter dfltFilter;


    // ------------ Debug Logger
    //

    // Handler used for the debug and named loggers.
    private static Handler debugHandler;

    // Debug Level used for loggers.
    private static Level debugLevel;


    /**
     * This method gets the named logger by calling the static Logger
     * get method. If the logger with the name exists then this logger
     * is returned, otherwise a new logger with that name is created.
     * A null name returns the debug logger.
     * <p>
     * This method is used to support a service logging name that matches
     * a service accessing the Service Logging.
     */
    public static Logger getNamedLogger(
      String log_name) {
        // Configuration is read lazily on first use, and every public getter repeats this check.
        if (!init) {
            initialize();
        }

        // Maps null to the debug logger, because Logger.getLogger(null) would throw a
        // NullPointerException.
        if (log_name == null) {
            return getDebugLogger();
        }
        // Just return this logger for the console named loggers.
        if (log_name.equals(CONSOLE_LOG_NAME)) {
            // Console logger
            return getConsoleLogger();
        }
        // The name "com.sun.web" always gets the debug logger's own level and handler, never the
        // defaults applied below.
        if (log_name.equals(DEBUG_LOG_NAME)) {
            // Debug logger
            return getDebugLogger();
        }

        // Make a logger for outside code
        Logger logger = Logger.getLogger(log_name);
        // Without this, records would also reach the root logger's handlers and be printed twice.
        logger.setUseParentHandlers(false);
        // Add handler.
        addHandlerOnce(logger, debugHandler);

        // Set default level for the Logger.
        logger.setLevel(dfltLevel);

        // Set default filter for the Logger.
        logger.setFilter(dfltFilter);

        // Add the logger to the Logger manager
        LogManager manager = LogManager.getLogManager();
        // Loggers from getLogger are usually registered already; addLogger then returns false,
        // which is ignored.
        manager.addLogger(logger);

        return logger;
    }

    
    /**
     * This method gets the Console internal logger by calling the anonymous get
     * method. 
     *
     * This method is used inside the Console to simplify the access to the logger.
     */
    public static Logger getConsoleLogger() {
        // Each call builds a new unregistered logger, so the setup below is repeated every time.
        if (!init) {
            initialize();
        }

        // Create the Console logger...
        Logger logger = Logger.getAnonymousLogger(dfltBundleName);
        // Anonymous loggers have the root logger as parent, so parent output is switched off here.
        logger.setUseParentHandlers(false);
        logger.addHandler(dfltHandler);


        // Set default level for the Logger.
        logger.setLevel(dfltLevel);


        // Set default filter for the Logger.
        logger.setFilter(dfltFilter);

        return logger;
    }


    /**
     * This method gets the Console internal debug logger by calling the static Logger
     * get method. 
     *
     * This method is used inside the Console to simplify the access to the logger.
     */
    public static Logger getDebugLogger() {
        // The level set here applies to the shared named logger and replaces whatever level it had
        // before.
        if (!init) {
            initialize();
        }

        // Make a debug logger
        Logger logger = Logger.getLogger(DEBUG_LOG_NAME);
        logger.setUseParentHandlers(false);

        // Add handler.
        addHandlerOnce(logger, debugHandler);

        // Set debug level for the Logger.
        logger.setLevel(debugLevel);

        // Add the logger to the Logger manager
        LogManager manager = LogManager.getLogManager();
        manager.addLogger(logger);

        return logger;
    }



    /**
     * This method initializes the configured values for the service
     * loggers.
     * <p>
     * This method is synchronized because it can be called
     * from multiple threads.
     */
    private static synchronized void initialize() {
        if (init) {
            return;
        }
        // Get handler class name
        String val = ConsoleConfiguration.getProperty(DEFAULT_HANDLER_CLASS_PROP);
        // If the configured class cannot be created, the default class is tried once. If the
        // default also fails, dfltHandler stays null.
        if (val == null) {
             val = DEFAULT_HANDLER_CLASS;
        }

        // Create default handler
        dfltHandler = (Handler) createInstance(val);

        // Check if we have a valid Handler
        if ((dfltHandler == null) &&
          !val.equals(DEFAULT_HANDLER_CLASS)) {
            // Assume the default one works
            dfltHandler = (Handler) createInstance(DEFAULT_HANDLER_CLASS);
        }



        // Check for default level
        val = ConsoleConfiguration.getProperty(DEFAULT_LEVEL_PROP);
        // A null or blank property falls back to "info"; an unrecognized name gives OFF.
        dfltLevel = createLevel(val, DEFAULT_LEVEL);


        // Get resource bundle name
        dfltBundleName = ConsoleConfiguration.getProperty(DEFAULT_RESOURCE_BUNDLE_PROP);
        // The name is not checked here; getAnonymousLogger throws MissingResourceException later
        // if the bundle cannot be found.
        if (dfltBundleName == null) {
            // Assume the default one works
            dfltBundleName = DEFAULT_RESOURCE_BUNDLE;
        }


        // Get logger filter class name
        val = ConsoleConfiguration.getProperty(DEFAULT_FILTER_CLASS_PROP);

        // Check for none specified
        if ((val != null) &&
          // Check if none.
          !val.equalsIgnoreCase(FILTER_CLASS_NONE)) {
            // Create instance
            dfltFilter = (Filter) createInstance(val);
        }


        // Check for debug level
        val = ConsoleConfiguration.getProperty(DEBUG_LEVEL_PROP);
        // dfltFilter above stays null when the property is missing, is "none" in any case, or its
        // class fails to load; a null filter lets every record through. Only the debug level is
        // configurable; the debug handler class is fixed.
        debugLevel = createLevel(val, DEBUG_LEVEL);

        // Create debug handler
        debugHandler = (Handler) createInstance(DEBUG_HANDLER_CLASS);


        // Mark as been initialized
        init = true;
    }


    /**
     * Adds the handler to the logger unless the logger already has it.
     */
    private static synchronized void addHandlerOnce(Logger logger, Handler handler) {
        Handler[] handlers = logger.getHandlers();
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i] == handler) {
                return;
            }
        }
        logger.addHandler(handler);
    }

    /**
     * This method creates an instance of a specified class.
     *
     * @param class_name String name of the Class.
     * @return   Object is the instance of the Class, or null on failure.
     */
    private static Object createInstance(
      String class_name) {
        // Returns null for any failure, such as a missing class or no public no-arg constructor.
        // Callers cast the result unchecked, so a class of the wrong type fails at the cast.
        Object inst = null;
        try {
            // Create a class object
            Class clazz = Class.forName(class_name);

            // Create an instance
            inst = clazz.newInstance();

        } catch (Exception ex) {
            Debug.trace1("Log: error creating instance of class: "
              + class_name + "  Error: " + ex.getMessage());
        }

        return inst;
    }

    /**
     * This method creates an Level to the specified name.
     *
     * @param value String value for the Level.
     * @param dflt  String Default Level to use.
     *
     * @return   Level value.
     */
    private static Level createLevel(
      String value,
      String dflt) {
        // Whitespace-only values count as missing.
        if ((value == null) ||
          (value.trim().length() == 0)) {
            value = dflt;
        }

        // Names are matched ignoring case. "debug" maps to FINE and "trace" to FINEST; CONFIG and
        // FINER have no names.
        Level level = null;
        if (value.equalsIgnoreCase(LEVEL_SEVERE)) {
            level = Level.SEVERE;
        } else if (value.equalsIgnoreCase(LEVEL_WARNING)) {
            level = Level.WARNING;
        } else if (value.equalsIgnoreCase(LEVEL_INFO)) {
            level = Level.INFO;
        } else if (value.equalsIgnoreCase(LEVEL_ALL)) {
            level = Level.ALL;
        } else if (value.equalsIgnoreCase(LEVEL_OFF)) {
            level = Level.OFF;
        } else if (value.equalsIgnoreCase(LEVEL_DEBUG)) {
            level = Level.FINE;
        } else if (value.equalsIgnoreCase(LEVEL_TRACE)) {
            level = Level.FINEST;
        }

        // Check for valid Level
        if (level == null) {
            // Causes the logger NOT to log any message.
            level = Level.OFF;
        }

        // Never null: an unknown name such as "verbose" becomes OFF, which silences the logger
        // instead of using the default.
        return level;
    }
}
