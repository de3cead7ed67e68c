/*
 * Loads a fixed list of trusted-agent providers by reflection when it is constructed. It then
 * routes each agent request to the providers in list order and returns the first agent that a
 * provider gives back.
 */
package com.sun.management.viperimpl.thirdparty;

import com.sun.management.viper.VIdentity;
import com.sun.management.viperimpl.TrustedAgent;
import com.sun.management.viperimpl.TrustedAgentProvider;

public class TAPManager
{
   // This is a static string that contains a list of Trusted Agent Providers to load
   private static String [] providerClasses =
   {
      "com.sun.management.viperimpl.thirdparty.CIMTAProvider",
      "com.sun.management.viperimpl.thirdparty.ViperTAProvider"
   };
   
   /**
    * Each slot holds the provider built from the class name at the same index in providerClasses.
    */
   private TrustedAgentProvider [] providers = new TrustedAgentProvider[providerClasses.length];
   
   public TAPManager()
   {
      // Initialize the provider array
      for(int i = 0; i < providers.length;i++)
      {
         try
         {
            Class providerClass = Class.forName(providerClasses[i]);
            // newInstance needs a public no-argument constructor. If this fails, the stack trace
            // is printed and the slot is left null, so the other providers still load.
            providers[i] = (TrustedAgentProvider) providerClass.newInstance();
         }
         catch(Exception e)
         {
            e.printStackTrace();
            providers[i] = null;
         }
      }
   }   
   
   public TrustedAgent getTrustedAgent(String type, VIdentity identity)
   {
      TrustedAgent ret_val = null;
      
      // The order of providerClasses sets the priority. The result is null when every provider is
      // null or declines the type.
      for(int i = 0; i < providers.length;i++)
      {
         // Ask the providers if they support the type
         if(providers[i] != null)
         {
            ret_val = providers[i].getTrustedAgent(type,identity);
            if(ret_val != null)
            {
               break;
            }
         }
      }
      
      return ret_val;
   }
}
