package com.sun.management.viperimpl.console.gui;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viperimpl.VDefaultToolContext;

import java.util.Properties;

/**
  * The Tool Context used to represent GUI Applets.
  *
  */
public class GUIAppletToolContext extends VDefaultToolContext {

   /**
     * Constructs a new <code>GUIAppletToolContext</code> with the
     * specified scope and parameters.
     *
     * @param scope The management scope in which the tool runs.
     * @param parameters The parameters of the tool.
     */
   public GUIAppletToolContext(AdminMgmtScope scope, Properties parameters) {
      super(scope, parameters);
      // Only a non-null parameter set is tagged. With null parameters the context carries no
      // RUNTIMECONTEXT entry, so nothing marks it as an applet.
      if (this.parameters != null) {
         this.parameters.setProperty("ToolContext.RUNTIMECONTEXT", 
                                     "ToolContext.APPLET_GUI");
      }
   }

}
