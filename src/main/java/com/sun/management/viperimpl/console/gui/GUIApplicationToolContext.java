package com.sun.management.viperimpl.console.gui;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viperimpl.VDefaultToolContext;

import java.util.Properties;

/**
  * The Tool Context used to represent GUI Applications.
  *
  */
public class GUIApplicationToolContext extends VDefaultToolContext {

   /**
     * Constructs a new <code>GUIApplicationToolContext</code> with the
     * specified scope and parameters.
     *
     * @param scope The management scope in which the tool runs.
     * @param parameters The parameters of the tool.
     */
   public GUIApplicationToolContext(AdminMgmtScope scope, Properties 
                                    parameters) {
      super(scope, parameters);
      // Only a non-null parameter set is tagged. With null parameters the context has no
      // RUNTIMECONTEXT entry to show it runs as a GUI application.
      if (this.parameters != null) {
         this.parameters.setProperty("ToolContext.RUNTIMECONTEXT", 
                                     "ToolContext.APPLICATION_GUI");
      }
   }

}
