/*
 * Container that holds one service bean and drives its lifecycle, tracking it in beanstatus: 0 not
 * initialized, 1 initialized, 2 started. Each lifecycle method first winds the bean back as
 * needed, stopping before destroying, then moves it forward and updates beanstatus after each
 * step. Only CriticalStopException escapes; other failures are printed and beanstatus keeps the
 * last completed step.
 */
package com.sun.management.viperimpl;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.Service;
import com.sun.management.viper.ServiceContext;
import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.VService;
import com.sun.management.viperimpl.util.Debug;

import java.rmi.RemoteException;

public abstract class UnicastContainer extends ServiceContainer
{
	protected VService bean = null;
	private int beanstatus = 0;
	protected UnicastContainer() throws RemoteException
	{
	}
	public Service create(ServiceInfrastructure infra, ServiceContext context) throws CriticalStopException
	{
		// For a started bean this runs stop, destroy, setContext, init and start, ending at 2;
		// with no bean it returns null.
		if(bean != null)
		{
			try
			{
				if(beanstatus == 1)
					bean.destroy();
				else if(beanstatus == 2)
				{
					bean.stop();
					beanstatus = 1;
					bean.destroy();
				}
				beanstatus = 0;
				bean.setContext(context);
				bean.init(infra);
				beanstatus = 1;
				bean.start();
				beanstatus = 2;
			}
			catch(Throwable t)
			{
				// Only CriticalStopException propagates. Other failures are printed and beanstatus
				// reflects the last step that completed.
				if(t instanceof CriticalStopException)
					throw (CriticalStopException)(t);
				else
					t.printStackTrace();
			}
		}
		// The bean is returned even after a failed step, with beanstatus showing how far it got.
		return bean;
	}
	public void destroy() throws CriticalStopException
	{
		if(bean != null)
		{
			try
			{
				if(beanstatus == 0)
					return;
				else if(beanstatus == 2)
				{
					bean.stop();
					beanstatus = 1;
				}
				bean.destroy();
				beanstatus = 0;
			}
			catch(Throwable t)
			{
				if(t instanceof CriticalStopException)
					throw (CriticalStopException)(t);
				else
					t.printStackTrace();
			}
		}
	}
	protected int getBeanStatus()
	{
		return beanstatus;
	}
	public void init(ServiceInfrastructure infra) throws CriticalStopException
	{
		// Unlike create, init leaves the bean at 1 and keeps its existing context.
		super.init(infra);
		if(bean != null)
		{
			try
			{
				if(beanstatus == 1)
					bean.destroy();
				else if(beanstatus == 2)
				{
					bean.stop();
					beanstatus = 1;
					bean.destroy();
				}
				beanstatus = 0;
				bean.init(infra);
				beanstatus = 1;
			}
			catch(Throwable t)
			{
				if(t instanceof CriticalStopException)
					throw (CriticalStopException)(t);
				else
					t.printStackTrace();
			}
		}
	}
	public void remove(Service s) throws CriticalStopException
	{
		// Only the held instance counts; any other service is ignored.
		if(s == bean)
			destroy();
	}
	public void start() throws CriticalStopException
	{
		if(bean != null)
		{
			try
			{
				// start never initializes the bean itself; it must be at 1, and a bean already at
				// 2 is left alone.
				if(beanstatus == 0)
				{
					Debug.trace("Info", "UnicastContainer", "Error: start is called before init(), service won't be started.");
					return;
				}
				else if(beanstatus == 2)
					return;
				bean.start();
				beanstatus = 2;
			}
			catch(Throwable t)
			{
				if(t instanceof CriticalStopException)
					throw (CriticalStopException)(t);
				else
					t.printStackTrace();
			}
		}
	}
	public void stop() throws CriticalStopException
	{
		if(bean != null)
		{
			try
			{
				// Stopping a bean that is not started does nothing.
				if(beanstatus == 0)
					return;
				else if(beanstatus == 1)
					return;
				bean.stop();
				beanstatus = 1;
			}
			catch(Throwable t)
			{
				if(t instanceof CriticalStopException)
					throw (CriticalStopException)(t);
				else
					t.printStackTrace();
			}
		}
	}
}
