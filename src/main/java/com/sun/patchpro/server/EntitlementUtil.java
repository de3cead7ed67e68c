package com.sun.patchpro.server;

import com.sun.patchpro.entitlement.EntitlementData;
import com.sun.patchpro.entitlement.EntitlementServiceException;
import com.sun.patchpro.entitlement.EntitlementServices;
import com.sun.patchpro.model.PatchProProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Random;

/**
 * Resolves the entitlement file for an asset. On a delivery server it is a per-asset cache file
 * that expires; otherwise it is a single file under the patch source.
 */
public
class EntitlementUtil {
   
   
    public  EntitlementUtil(String patchsrc) {
         patchSourceLocation = patchsrc;
	 PatchProProperties appProp = PatchProProperties.getInstance();	 
	 entitlement_name = appProp.getProperty("patchpro.entitlement.name", "entitlement");//get the entitlement file name, default is "entitlement"
	 String _ispatchdisrvstring = appProp.getProperty("patchpro.isdeliveryserver", "false");//patchpro.isdeliveryserver is set when patchpro invoked during register
	 // Only the exact string "true" turns on delivery-server mode. Any other value, including
	 // "TRUE", leaves it off.
	 isdeliveryserver = (_ispatchdisrvstring.equals("true")) ? true : false;
	 //patchsvr.cache.location is the location where entitlement cache file kept. default is /tmp
	 cacheLocation = appProp.getProperty("patchsvr.cache.location", "/tmp"); 
	 String _cacheagestring = appProp.getProperty("patchsvr.entitlement.cache.ws.age");//By default, entitlement caceh expiration time is 1 hr.
	 String _debugstring = appProp.getProperty("patchpro.debug");//patchpro.debug will be true if host is running in debug mode
	 debug = (_debugstring.equals("true")) ? true:false;
	 // The name builders below append file names directly and rely on this trailing separator.
	 // With the defaults the result is "/tmp/entitlement/".
	 cacheLocation += File.separator + entitlement_name + File.separator;
	 patchSourceEntitlementFile = patchSourceLocation + File.separator + entitlement_name + File.separator;
	 // For a patch source "/p" this gives "/p/entitlement/entitlement_patchsource".
	 patchSourceEntitlementFile = patchSourceEntitlementFile + entitlement_name +"_patchsource";
	 
	 try {
	      File entdir = new File (cacheLocation);
	      if (!entdir.isDirectory()) {
		  // mkdir creates only the last level, so the parent of the cache directory must already
		  // exist. A failure here shows up later as an IOException when the file is written.
		  entdir.mkdir(); //make the directory if doesnt exist; exception will catched  here otherwise will caught in method downloadEntitlementFile.
	      }
	 } catch (Exception e) {
	     e.printStackTrace();
	}
	try {
	     // A missing or non-numeric property lands in the catch and means one hour.
	     expiredTime = Integer.parseInt(_cacheagestring);
	} catch (Exception exp) {
            debugLog("Cannot find entitlement file expiration time: "+exp.getMessage());
	    expiredTime = 1; //1 hr default entitlement file expiration
	 }
	 //entitlement file expiration can put in patchpro.properties or patchsvr.properties/. If you use hours then getMiliSecsByHours, if days getMiliSecsByDays
	 maxcacheTime =  getMiliSecsByHours(expiredTime);
	 if (isdeliveryserver == true) {
	     // eservice stays null otherwise. downloadEntitlementFile returns early unless this flag
	     // is set, so getEntitlementData is only reached when eservice exists.
	     eservice = new EntitlementServices(); //create eservice only when running in delivery server
	 }	 
	 Rgenerator = new Random();//used to generate random number. Used create a temporary file when downloading.
     }
     
     public File 
     downloadEntitlementFile(String assetID) throws DownloadEntitlementFileException {
	     
	     return downloadEntitlementFile(assetID, true);
   }     

     public File
     downloadEntitlementFile(String assetID, boolean useCache)
     throws DownloadEntitlementFileException {
	 EntitlementData edata = null;
	 File entitlementFile;

         if (isdeliveryserver == false) {
             String entname = this.getEntitlementFileNameFromPatchSource();
	     File entfile =  new File(entname);
	     try {
		 // An existing file is left untouched. Only a newly created file gets the single "*" line.
		 if (entfile.createNewFile()) { //create empty entitlement file to sync up with deliveryserver code
		     FileWriter fw = new FileWriter(entfile);           
		     fw.write("*\n");
		     fw.close();
		 }
		 //else file exist
	     } catch (IOException ioex) {
                   throw new DownloadEntitlementFileException("Error cannot Create entitlement file " + entfile + ".",ioex);
	     }
             return entfile;
         }
         
         entitlementFile = new File(mapAssetID2EntitlementFullFileName(assetID));
	 
	 //try the cache first.
           if (entitlementFile.exists() && (useCache == true) &&
               !isEntitlementFileExpired(entitlementFile)) {
               return entitlementFile;
	   }
	     //miss the cache so retrieve it.
	     debugLog("Cache miss for entitlement of " + assetID);
	     
	     try {
	    	    edata = getEntitlementData(assetID);
	     }  catch (EntitlementServiceException esex) {
                  throw new DownloadEntitlementFileException(esex.getMessage());
	     } 
	     
	     try {
                writeEntitlementFile(entitlementFile, edata);             	  
             } catch (IOException ioexp) {
                  throw new DownloadEntitlementFileException(ioexp.getMessage());
             } 	     
     
             return entitlementFile;
     }
	  //private method to create entitlement data after getting from the entitlement web service.
   private void 
     writeEntitlementFile(File entfile,EntitlementData edata) throws IOException { 
             // The suffix is in 0..4999. The temp file sits in the target's directory, so the
             // rename stays within one directory.
             int writeid = Rgenerator.nextInt(5000);//get a radnom number to provide unique temp file for each process for 
	     String _tryfilename = entfile.getName() + "."+writeid;//patchapp and patchpro(started writing to the cache after the register ro registertask finish)
            File entfile2 = new File (entfile.getParent(),_tryfilename); //write  to a temp file first.
 	    String[] entitledTokens = edata.getEntitledTokens();	    
	    entfile2.createNewFile();
	    FileWriter fw = new FileWriter(entfile2);           
            for (int i=0, len = entitledTokens.length; i < len; i++) {
		 // Writing length plus one characters emits the token and its newline, giving one token
		 // per line.
		 fw.write(entitledTokens[i]+"\n",0,entitledTokens[i].length()+1);
            }
	    
	    fw.close();
	    entfile2.renameTo(entfile);//rename temp file to actual name.
   }      
     
   private boolean 
   isEntitlementFileExpired(File entitlementFile) {
        long lastWriteTime;
        // A missing file counts as not expired. The caller checks existence separately.
        if (!entitlementFile.exists()) {
            return false;
        }
        lastWriteTime = entitlementFile.lastModified();
        // A file is expired only when strictly older than maxcacheTime. With the one-hour default
        // that limit is 3,600,000 ms.
        if (System.currentTimeMillis() - lastWriteTime > maxcacheTime) {
            return true;
        }
        return false;
   }
        
   public  String 
     mapAssetID2EntitlementFullFileName(String assetID) {

        // Encoding keeps characters such as '/' out of the file name. For example, asset "a/b"
        // maps to ".../entitlement_a%2Fb".
        return cacheLocation + entitlement_name + "_" + URLEncoder.encode(assetID);
    }
     //full cache file name for the default entitlement
  public  String 
  getDefaultEntitlementFullFileName() {
        return cacheLocation + entitlement_name + "_PATCHPRODEFAULT";
   }

   public  String
   getEntitlementFileNameFromPatchSource() {
        return patchSourceEntitlementFile;
   }
   private  EntitlementData getEntitlementData(String assetID) throws EntitlementServiceException {
        	     
                                            
		       return eservice.getPatchEntitlementData(assetID);
     }     
     
  private long getMiliSecsByHours(int numberofhours) {
        // The cast comes before the multiply so large values do not overflow int. For example, 600
        // hours is 2,160,000,000 ms, which is above Integer.MAX_VALUE.
        return(((long) numberofhours)*60*60*1000);     
   }
  
  private long getMiliSecsByDays(int numberofdays) {
        return ((numberofdays)*getMiliSecsByHours(24));   
   }        

  private void 
  debugLog(String logstring) {
            if (debug == true) {
                System.out.println(logstring);
            }
  
  }
       
 private  long maxcacheTime;
 private  String cacheLocation;
 private  EntitlementServices eservice;
 private  String entitlement_name;
 private  String patchSourceLocation;
 private  String patchSourceEntitlementFile;
 private  boolean debug= false;
 private  int expiredTime;
 private  boolean isdeliveryserver = false;
 private  Random Rgenerator; 
}
