/*
 * Builds sample update data by parsing a bundled text resource whose lines read as
 * patchID.property=value, with all lines for one patch next to each other. Lines are folded into
 * one UpdateImpl per patch until the patch prefix changes; random status, size, date and revision
 * fields are then filled in. createUpdates(String) takes up to the first 50 patches as available
 * updates and filters or links them by collection name. generateInstalledUpdates skips those 50
 * and returns up to the next 30 as installed ones. One shared instance is handed out through
 * getInstance.
 */
package com.sun.swup.client.sample;

import com.sun.swup.client.engine.solaris.SolarisDataCollector;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateCollection;
import com.sun.swup.client.interfaces.UpdateStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

public class DataBuilder {

	private static DataBuilder dataBuilder;

	/**
	 * Creates the shared instance on the first call; later calls return that same object.
	 */
	static DataBuilder getInstance() {
		
		if (dataBuilder == null) {
			dataBuilder = new DataBuilder();
		}
		
		return dataBuilder;	
	}
	
	/**
	 * Returns two collections whose names are the ones createUpdates(String) recognises; they hold
	 * no updates until each is populated.
	 */
	UpdateCollection[] defineAvailableUpdateCollections() {
		
		ArrayList arrayList = new ArrayList();
		
		UpdateCollectionImpl updateCollectionImpl;
		
		updateCollectionImpl = new UpdateCollectionImpl();
		updateCollectionImpl.setName("recommended-updates");
		updateCollectionImpl.setDescription("Recommended Updates");
		arrayList.add(updateCollectionImpl);
		
		updateCollectionImpl = new UpdateCollectionImpl();
		updateCollectionImpl.setName("all-current-updates");
		updateCollectionImpl.setDescription("All Current Updates");
		arrayList.add(updateCollectionImpl);
		
		return (UpdateCollection[]) arrayList.toArray(new UpdateCollection[0]);
	}


	// makes the first three updates require the same update
	private void addDependencies(Update[] aUpdate) {
		// Expects at least three updates; each of the first three gets the same one-element array
		// of required names.
		String[] asString = {"112765-03"};
		aUpdate[0].setRequiredUpdateNames(asString);
		aUpdate[1].setRequiredUpdateNames(asString);
		aUpdate[2].setRequiredUpdateNames(asString);
	}
	
	/*
	 * sUpdateGroupName is either 'recommended-updates' or 'all-current-updates'
	 */
	Update[] createUpdates(String sUpdateGroupName) {
		
		// Every call rereads the data file and builds new UpdateImpl objects, so arrays from
		// separate calls share no update objects.
		ArrayList arrayList = createUpdates();
		
		if (sUpdateGroupName.equals("recommended-updates")) {
			// Walks backwards so that removing index i does not shift the elements still to be
			// visited.
			for (int i = arrayList.size() - 1; i >= 0; i--) {
				Update updateImpl = (Update) arrayList.get(i);
				// keep recommended and security updates, remove all others
				if (!updateImpl.getCategory().equals("Recommended") && !updateImpl.getCategory().equals("Security") ) {
					arrayList.remove(i);
				}
			}
		}

		Update[] aUpdate = (Update[]) arrayList.toArray(new Update[0]);
		
		// Only the full collection gets the extra dependencies; any other name returns the
		// unfiltered list without them.
		if (sUpdateGroupName.equals("all-current-updates")) {
			addDependencies(aUpdate);
		}
		
		return aUpdate;
	}
	
  /**
   * Returns up to 50 updates in file order, one per patch. Each pass of the outer loop runs the
   * inner loop until the next line's patch prefix changes or the file ends. A pass therefore
   * completes at most one update, and iCount counts passes.
   */
  private ArrayList createUpdates() {
    ArrayList updates = new ArrayList();

    //Read updates data from the dummy data file
    String sLine = null;
    LineNumberReader lr = null;

    try {
      URL url = getClass().getClassLoader().getResource("resources/strings/ppro_dummy_data.txt");

      BufferedReader in = null;
      in = new BufferedReader(new InputStreamReader(url.openStream()));
	  lr = new LineNumberReader(in);
	  // The first line is read here so the loop starts with a line in hand; later reads happen at
	  // the end of each inner pass.
	  sLine = lr.readLine().trim();
    } catch (IOException ie) {
		System.out.println("IO error opneing the dummy data file.");
	}

    int iCount = 0;
    String sPatchID = null;
    String sPatchIDTemp = null;
    UpdateImpl updateImpl = new UpdateImpl();

    Random r = new Random();
    while (iCount < 50) {
      boolean bNewUpdate = false;

      while (!bNewUpdate && sLine != null) {
        String[] toks = sLine.split("=");
        String key = toks[0].trim();
        String value = "";

		// check to see if toks contains only one element, so
		// that toks[1] does not go out of bound in coming code.
		if (toks.length == 2) value = toks[1].trim();
      
        // The key splits at its first dot; for example "112231-12.syn" gives patch "112231-12" and
        // property "syn". Properties not matched below are ignored.
        sPatchID = key.substring(0,key.indexOf("."));
		String sProperty = key.substring(key.indexOf(".")+1);

		if (sProperty.equals("id")) {
		  updateImpl.setUpdateID(sPatchID);
		  updateImpl.setName(sPatchID);
		  updateImpl.setUpdateReadme("README for patch: " + sPatchID);
		} else if (sProperty.equals("syn")) {
		  updateImpl.setDescription(value);
		} else if (sProperty.equals("req")) {
		  // The search runs only over the list built so far, so only updates that were completed
		  // earlier in the file can be linked; a required ID that appears later is not linked.
		  toks = value.split(" ");
		  for (int i = 0; i < updates.size(); i++) {
		  	UpdateImpl curUpdate = (UpdateImpl)updates.get(i);						
			for (int ii = 0; ii < toks.length; ii++) {
			  if (toks[ii].equals(curUpdate.getUpdateID())) {
				updateImpl.addRequiredUpdate(curUpdate);						
				break;
			  }
			}
		  }
		} else if (sProperty.equals("props")) {
		  toks = value.split(" ");
		  // Restart is required if any space-separated token contains "reboot". Otherwise the last
		  // token sets it to false, and an empty value also ends as false because splitting it
		  // yields one empty token.
		  for (int i = 0; i < toks.length; i++) {
			if (toks[i].indexOf("reboot") != -1) {
			  updateImpl.setRestartRequired(new Boolean("true"));
			  break;
			} else {
			  updateImpl.setRestartRequired(new Boolean("false"));
			}
		  }
		} else if (sProperty.equals("real")) {
		  toks = value.split(" ");
		  // The first token that mentions either category decides it; if none does, the category
		  // is set to the empty string.
		  for (int i = 0; i < toks.length; i++) {
			if (toks[i].indexOf("Security") != -1) {
				updateImpl.setCategory("Security");
				break;
			} else if (toks[i].indexOf("Recommended") != -1) {
				updateImpl.setCategory("Recommended");
				break;
			} else {
				updateImpl.setCategory("");
			}
		  }
		}

        try {
          sLine = lr.readLine();
        } catch (IOException ie) {
          System.out.println("read data file error");
        }

        if (sLine != null) {
          // Comparing the next line's prefix with the current one ends the current update before
          // the next patch's first property line is parsed.
          sPatchIDTemp = sLine.trim().substring(0,sLine.indexOf("."));

          if (!sPatchIDTemp.equals(sPatchID)) bNewUpdate = true; 
        }

        // An update is finished either at a patch change or at end of file, so the last patch in
        // the file is also added.
        if (sLine == null || bNewUpdate) {
		 
	  	  updateImpl.setUpdateStatus(new Integer(UpdateStatus.AVAILABLE));
          updateImpl.setDownloadOnly(new Boolean(false));

		  // using createRandomDate() to generate a random date
		  Date date = createRandomDate();
		  updateImpl.setAvailableDate(date);
		  updateImpl.setInstallationDate(date);
		  updateImpl.setSize(new Integer(r.nextInt(10000)));

		  // find installed revision : randomly generate installed revisions
		  // for those earlier revisions of the updates in the list, so that
		  // the list contains both installed and uninstalled patches
		  //
          // for example, 112231-12 is in list, now generate randomly -12,
		  // -11, -10 as installed revisions. This generation may cause
		  // the list to omit some revisions (e.g. -12, -11 and -9 may end
		  // up in the list, but -10 is missing).
          //
          String revStr = sPatchID.substring(sPatchID.indexOf("-")+1);
          // Example: for "112231-12", revInt is 12. nextInt(5) gives 0 to 4, and modRev%4 is zero
          // for 0 and 4, so two draws in five set an installed revision of 10, 11 or 12; the
          // others leave it unset. Results that are not above zero are skipped.
          int revInt = Integer.parseInt(revStr);
          int modRev = r.nextInt(5);
          if (modRev%4 == 0) {
              modRev = revInt - r.nextInt(3);

              if (modRev > 0) {
			      updateImpl.setInstalledRevision(new Integer(modRev).toString());
              }
		  } 
		  
          updates.add(updateImpl);				
       
          // A new object is started for the next patch, so the update just added is not changed
          // further here.
          updateImpl = new UpdateImpl();        
		}

      }
		  
      iCount++;

      // End of file stops the outer loop even when fewer than 50 updates were read.
      if (sLine == null) break; // no more data in the data file

    }
	
	if (lr != null) {
	  try {
	    lr.close();
	  } catch (IOException ie) {
	    System.out.println("IO error closing the dummy data file.");
	  }
	}

	return updates;
  }

  /**
   * The year is the base year plus 0 to 4, the month any of the twelve and the day 1 to 30.
   * February is capped at 28 so the calendar never rolls the date into March.
   */
  private Date createRandomDate() {
    int iYear = 2000;
    int iMonth = 0;
    int iDay = 1;

    Calendar calendar = null;
    Date date = null;
    Random r =  new Random();

    iYear = 2000 + r.nextInt(5);
    iMonth = r.nextInt(12);
    iDay = 1 + r.nextInt(30);

    if (iMonth == Calendar.FEBRUARY && iDay > 28) iDay = 28;

    calendar = new GregorianCalendar(iYear, iMonth, iDay);

    date = calendar.getTime();

    return date;
  }

  /**
   * Returns up to 30 installed updates taken from the patches after the first 50 that
   * createUpdates() uses, so the installed and available lists come from different parts of the
   * file.
   */
  protected Update[] generateInstalledUpdates() {
    ArrayList updates = new ArrayList();
    UpdateImpl updateImpl = new UpdateImpl();

    //Read updates data from the dummy data file
    LineNumberReader lr = null;

    String line = null;
    int iCount = 0;     
	
    try {
      URL url = getClass().getClassLoader().getResource("resources/strings/ppro_dummy_data.txt");

      BufferedReader in = null;
      in = new BufferedReader(new InputStreamReader(url.openStream()));
	  lr = new LineNumberReader(in);
	  line = lr.readLine();
        
	  // skip the first 50 patches
	  String patch1 = null;
      String patch2 = null;
      // iCount rises each time two consecutive lines belong to different patches. After 50
      // changes, line holds the first line of the 51st patch, which the parsing loop below starts
      // from.
      while (iCount < 50)  {
		patch1 = line.substring(0,line.indexOf("."));
		line = lr.readLine();
        patch2 = line.substring(0,line.indexOf("."));
	    if (!patch1.equals(patch2)) iCount++;
      } 
    } catch (IOException ie) {
      System.out.println("IO error in open the dummy data file.");
    }

	String sPatchID = null;
    String sPatchIDTemp = null;

    Random r = new Random();
    // Counting continues from 50, so at most 30 more updates are built.
    while (iCount<80) {
      boolean bNewUpdate = false;

      while (!bNewUpdate && line != null) {
        String[] toks = line.split("=");
        String key = toks[0].trim();
        String value = "";

		// check to see if toks contains only one element, so
		// that toks[1] does not go out of bound in coming code.
		if (toks.length == 2) value = toks[1].trim();
	   
        sPatchID = key.substring(0,key.indexOf("."));
		String sProperty = key.substring(key.indexOf(".")+1);

		if (sProperty.equals("id")) {
          updateImpl.setUpdateID(sPatchID);
          updateImpl.setName(sPatchID);        
		} else if (sProperty.equals("obs")) {
		  // not used here
		} else if (sProperty.equals("inc")) {
		  // not used here
		} else if (sProperty.equals("obsc")) {
		  // not used here
		} else if (sProperty.equals("prf")) {
		  // not used here
		} else if (sProperty.equals("syn")) {
          updateImpl.setDescription(value);
		} else if (sProperty.equals("req")) {
          toks = value.split(" ");
 		  for (int i = 0; i < updates.size(); i++) {
		    Update curUpdate = (Update)updates.get(i);
		    for (int ii = 0; ii < toks.length; ii++) {
			  if (toks[ii].equals(curUpdate.getUpdateID())) {
				updateImpl.addRequiredUpdate(curUpdate);						
				break;
			  }
		    }
		  }
	    } else if (sProperty.equals("props")) {
		  toks = value.split(" ");
		  for (int i = 0; i < toks.length; i++) {
			if (toks[i].indexOf("reboot") != -1) {
              updateImpl.setRestartRequired(new Boolean("true"));
			  break;
			} else {
			  updateImpl.setRestartRequired(new Boolean("false"));
			}
		  }
		} else if (sProperty.equals("real")) {
		  toks = value.split(" ");
		  for (int i = 0; i < toks.length; i++) {
	        if (toks[i].indexOf("Security") != -1) {
				updateImpl.setCategory("Security");
				break;
			}else if (toks[i].indexOf("Recommended") != -1) {
				updateImpl.setCategory("Recommended");
                break;
			}else {
				updateImpl.setCategory("");
			}
		  }
	   }

        try {
          line = lr.readLine();
        } catch (IOException ie) {
          System.out.println("read data file error");
        }

        if (line != null) {
          sPatchIDTemp = line.trim().substring(0,line.indexOf("."));
          if (!sPatchIDTemp.equals(sPatchID)) bNewUpdate = true; 
        }

        if (line == null || bNewUpdate) {
		 
	  	  // Randomly assigns status to updates
		  int iUpdateStatus = r.nextInt(6);
		  if (iUpdateStatus == 0) iUpdateStatus = 1;
		  else if (iUpdateStatus == 6) iUpdateStatus = 6;
		  
          updateImpl.setUpdateStatus(new Integer(iUpdateStatus));
          updateImpl.setDownloadOnly(new Boolean(false));

		  Date date = createRandomDate();
		  updateImpl.setAvailableDate(date);
		  updateImpl.setInstallationDate(date);
		  updateImpl.setSize(new Integer(r.nextInt(10000)));
	
          // find installed revision; it must be numeric
          String revStr = sPatchID.substring(sPatchID.indexOf("-")+1);
          // The parsed value is not kept; a non-numeric suffix throws NumberFormatException here,
          // and the revision is stored as the string.
          Integer.parseInt(revStr);
          updateImpl.setInstalledRevision(revStr);
			
          Random r2 = new Random();
          int iRandom = r2.nextInt(10000);

          // Values 2001 to 9999 out of 0 to 9999 mark the update removable, so about 80 percent
          // are.
          if (iRandom > 2000) {
            updateImpl.setRemovable(new Boolean(true));
	      } else {  
            updateImpl.setRemovable(new Boolean(false));
          }

          updates.add(updateImpl);				
		  updateImpl = new UpdateImpl();        
        }

      }
		  
      iCount++;
      if (line == null) break; // no more data in the data file
    }

	if (lr != null) {
	  try {
	    lr.close();
	  } catch (IOException ie) {
	    System.out.println("IO error closing the dummy data file.");
	  }
	}

	return (Update[]) updates.toArray(new Update[0]);
  }

  /*
   * Returns the categories sorted by precedence.
   */	
  public String[] generatePrecedenceSortedCategoryList() throws Throwable {

    // Delegates to the category data held by SolarisDataCollector; any failure there propagates as
    // the declared Throwable.
    return SolarisDataCollector.getCategoriesObject().getPrecedenceSortedCategories();
  }

  public String[] generateDisplayPrecedenceSortedCategoryList() throws Throwable {
    return SolarisDataCollector.getCategoriesObject().getDisplayPrecedenceSortedCategories();
  }
	       	
}
