package com.sun.management.viper;

/**
 * Base Service whose lifecycle methods do nothing; subclasses override what they need.
 */
public class VService implements Service {

    /**
     * Transient, so after deserialization this and the context are null until init and setContext
     * run again.
     */
    protected transient ServiceInfrastructure inf = null;
    
    private transient ServiceContext context = null;

    /**
     * Protected, so only subclasses and this package can instantiate it.
     */
    protected VService() {
    }

    /**
     * Release any resources obtained by this Service.
     * @exception CriticalStopException
     * If Service cannot be destroyed for some reason.
     */
    public void destroy ()
	throws CriticalStopException
    {
    }

    /**
     * Returns the context object which describes the environment in
     * which this Service is executing as well as to access context-specific
     * information such as connection credentials.
     * @see ServiceContext
     */
    public ServiceContext getContext () {
	return context;
    }

    /*
     * Initialize this Service.
     *
     * @param infrstuct Container Framework interface to allow this Service
     *		access to other core Services.
     */
    public void init (ServiceInfrastructure infrstuct)
	throws CriticalStopException
    {
	inf = infrstuct;
    }

    /**
     * Set the context of this Service.
     */
    public void setContext (ServiceContext ctx) {
	context = ctx;
    }

    /**
     * Start this Service.
     * @exception CriticalStopException
     * If Service should not start.
     */
    public void start ()
	throws CriticalStopException
    {
    }

    /**
     * Stop this Service.
     * @exception CriticalStopException
     * If Service should not stop.
     */
    public void stop ()
	throws CriticalStopException
    {
    }
};
