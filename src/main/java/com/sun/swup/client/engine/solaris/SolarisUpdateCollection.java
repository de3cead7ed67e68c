package com.sun.swup.client.engine.solaris;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.ExecuteCommand;
import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.common.UpdateConstants;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.engine.AbstractUpdateCollection;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateCollection;
import com.sun.swup.client.interfaces.UpdateStatus;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 *  SolarisUpdateCollection is an implementation of the Update Collection interface for the Solaris
 *  Platform that holds Solaris Update objects after PatchPro analysis
 
 */
public class SolarisUpdateCollection extends AbstractUpdateCollection {

	private static UpdateMgrUtil propertiesUtil=UpdateMgrUtil.getInstance();

	private boolean INSTALLED_COLLECTION = false;
	private static final String INSTALLED_PATCH_LIST_COMMAND="/usr/sbin/smpatch list";
	private Hashtable installedPatchTable = new Hashtable();

	private static PatchProWrapper ppro = PatchProWrapper.getInstance();

	private File storedDataFile = null;

	private static PatchCollection collectionObj = null;
	private static PatchCategory categoryObj = null;

	private String analysisDateString ="";

	static I18NHelper I18N_UPDATE = new I18NHelper(SolarisUpdateCollection.class,
						   "resources/strings/update"); 
	static I18NHelper I18N_WARNING = new I18NHelper (SolarisUpdateCollection.class,
						       "resources/strings/warning");

	
	
	/** Creates a new instance of SolarisUpdateCollection */
	public SolarisUpdateCollection(String name) {
		// A null name leaves the inherited name unchanged.
		if (name != null){
			setName(name);
		}
	}

	public static UpdateCollection getInstance(String name) {

        // Each call returns a new collection.
        return new SolarisUpdateCollection(name);
	}

	public void setIsInstalledCollection(boolean installed) {
		INSTALLED_COLLECTION = installed;
	}

	public void setAnalysisDateString(String analysisDateString) {
		this.analysisDateString = analysisDateString;
	}
	public String getAnalysisDateString() {
		return analysisDateString;
	}

	public boolean isInstalledCollection() {
		return INSTALLED_COLLECTION;
	}


	@Override
	public void populate() throws  CMDExecutionException,
						  NotAuthenticatedException,
						  CollectionFileException,
						  CategoryFileException,
						  ReadAnalysisDataException {


		initUpdateList();		
		// The installed path ends by clearing the flag, so a later populate runs the analysis
		// unless the flag is set again. An empty list output returns before the flag is cleared.
		if (isInstalledCollection()) {
			populateInstalledUpdates();
			return;
		}
		
		if (propertiesUtil == null) {
			return;
		}

		storedDataFile = propertiesUtil.getStoredDataFile(getName());

		// Without a file location there is nothing to read; the collection stays empty and is
		// marked to reuse stored data.
		if (storedDataFile == null) {
			restoreCollectionState();
			return;
		}

		//Regenerate the analysis data unless stored data is to be used
		//and is present; otherwise use previously stored patch data
		
		if (getUseStoredData() == false) {
			// Regenerate when stored data is not wanted, or when it is wanted but the file is
			// missing.
			generateCollectionData(storedDataFile);
		} else {
			
			if (storedDataFile.exists() == false) {
				generateCollectionData(storedDataFile);
			}
		}
		
		//The recommended data is collected. Construct a patch table to 
		//endow properties to each patch
		populateInstalledPatchTable();
			
		BufferedReader br = null;

		// categoryObj is static and shared by all collections. It is fetched here only when unset
		// and is refreshed only when analysis data is regenerated.
		if (categoryObj == null) {
			categoryObj =  SolarisDataCollector.getCategoriesObject();
		}

		String [] categories = categoryObj.getPrecedenceSortedCategories();
		String category = categoryObj.getCategoryDisplayName("Generic");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		Hashtable patchTable = new Hashtable();

		try {


			FileInputStream fis = new FileInputStream(storedDataFile);
			br = new BufferedReader(new InputStreamReader(fis));

			// Lines of one patch need not be consecutive. When a line names a different known
			// patch, the current object is swapped for the one in the table.
			Update patch = null; //re-used across consecutive property lines
			    //of the same patch


			String line;
			while((line=br.readLine())!=null) {

			    
				
				if (line.length() == 0) {
					continue;
				}

				if (line.indexOf("=") == -1) {
					continue;
				}

				// This passes on a dot anywhere in the line, even in the value; the key itself is
				// checked again below.
				if (line.indexOf(".") == -1) {
					continue;
				}

				// Keys look like patchID.property. For example, 104944-01.syn gives patch
				// 104944-01 and property syn. The split is on the first '=' only, so the value may
				// contain '='.
				String key = line.substring(0,line.indexOf("="));
				String value = line.substring(line.indexOf("=")+1);

				key = key.trim();
				value = value.trim();

				int idx = key.indexOf("."); //ideally this  shuold not be -1
				if (idx == -1){
					continue;
				}
				String patchID = key.substring(0,idx);

				if (patchID != null && !patchTable.containsKey(patchID)) {

					patch = SolarisPatch.getInstance();
					patch.setUpdateID(patchID);
					patch.setName(patchID);
					patchTable.put(patchID,patch);

				}

 				else if (patchID != null) {
					if (patch != null && !patchID.equals(patch.getUpdateID())) {
						patch =(Update) patchTable.get(patchID);
					} else if (patch == null) { 
						continue;
					}
					


				}
				else { //patchID null
				    continue;
				}
				
				
				String property = key.substring(key.indexOf(".") + 1);

				//we are mostly interested in patch props: syn,req,props,real
				if (property.equals("syn")) {
					patch.setDescription(value);
				}
				//atomic dependency here
				else if (property.equals("req")) {
					// A req value with any malformed ID is dropped whole, and the patch keeps no
					// required names from that line.
					if (validatePatchID(value) == false) {
						continue;
					}

					String[]  toks = value.split(" ");
					if (toks.length > 0) {
						patch.setRequiredUpdateNames(toks);
					}

				}
				//atomic download only & reboot here
				else if (property.equals("props")) {
					String[] toks = value.split(" ");
					for (int i = 0; i < toks.length; i++) {

						if (isDownloadOnly(toks[i]) == true) {

							patch.setDownloadOnly(
								new Boolean("true"));
						}
						if (isRebootRequired(toks[i]) == true) {
							patch.setRestartRequired(
							new Boolean("true"));
						}


					}



				}
				//atomic role here
				else if (property.equals("real")) {
					
					String[] toks = value.split(" ");
					String foundCategory = null;	
					for (int j = 0; j < categories.length; j++) { 

						
						//Let us gather all realization ids contained 
						//in the current category
						
						String[] tmpIDs = 
							categoryObj.getCategoryRealizations(
								categories[j]);

						for (int i = 0; i < toks.length; i++) {
							for (int k = 0; k < tmpIDs.length; k++) {

								// This is a substring test: a realization ID found anywhere in a
								// token counts. Categories are tried in precedence order, and the
								// first match wins.
								if (toks[i].trim().indexOf(
									tmpIDs[k].trim()) != -1){
									foundCategory = categories[j];
									// category lives outside the read loop and is reset to the
									// Generic display name after each "real" line, so a line that
									// matches no realization gets that default.
									category = foundCategory;
									break;
								}
									
							}
							if (foundCategory != null) {
								break;
							}

						}
						if (foundCategory != null) {

							break;
						}

					}

					patch.setCategory(category);
					category = categoryObj.getCategoryDisplayName("Generic");
		
				}
				//atomic availability date here
				else if (property.equals("rel")) {
					//date is of type yyyymmdd
					if (value != null && value.trim().length() == 8) {
						Date date = null;
						try {
							// Only 8-character values are parsed as yyyyMMdd. A value that fails
							// to parse still sets a null date.
							date = sdf.parse(value);
						}catch (ParseException pe){}
						patch.setAvailableDate(date);
					}
				}
				//atomic size
				else if (property.equals("size")) {
					if (value != null) {
						try {
							// A non-numeric size leaves the size unset.
							patch.setSize(new Integer(value));
						}catch (NumberFormatException nfe){}
					}
				}
				else if (property.equals("status")) {
					// Any status other than pending maps to 0.
					if (value.equals("pending")) {
						patch.setUpdateStatus(
							new Integer(UpdateStatus.STAGED_INSTALL));
					} else {
							patch.setUpdateStatus(
							new Integer(UpdateStatus.AVAILABLE));
					}
				}

				patchTable.put(patchID,patch);

			}//end-while
		}
		catch (IOException ie) {
			// patchTable is local and nothing has been added yet, so a failed read adds no updates
			// to the collection.
			if (br != null){
				try {
					br.close();
				}catch (IOException ioe){
					System.out.println("IOException closing reader");
					ioe.printStackTrace();
				}
			}
			String title = I18N_WARNING.getString("read-analysis-data-error-title");
			String message = I18N_WARNING.getString("read-analysis-data-error");

            throw (new ReadAnalysisDataException(title, message));

		} 
		if (br != null) {
			try {
				br.close();

			}catch (IOException ioe){
				System.out.println("IOException closing reader");
				ioe.printStackTrace();
			}
		}

		if (patchTable.size() > 0) {
			Enumeration patchIDs = patchTable.keys();
			while (patchIDs.hasMoreElements()) {

				String curID = (String)patchIDs.nextElement();
				Update curUpdate = (Update) patchTable.get(curID);
				// The installed revision is looked up by base ID. An analysis entry 104944-05 on a
				// system with 104944-03 gets installed revision 104944-03.
				String revision = getInstalledRevision(curID);

				if (revision != null) {
					curUpdate.setInstalledRevision(revision);
				}

				String cat = curUpdate.getCategory();

				if (cat == null || cat.length() == 0) {
					// This fallback is the raw name Generic, while the default taken from the
					// category object above is its display name.
					curUpdate.setCategory("Generic");
				}

				addUpdate(curUpdate);

			}
		}

		Update[] updates = getUpdates();

		if (updates == null) {
			restoreCollectionState();
			return;
		}


		// An analysis collection resolves only required patches; obsoletions are resolved only for
		// the installed collection.
		invokeRecursiveResolveUpdate(updates,true);
		// Marks stored data for reuse, so the next populate reads the file instead of running the
		// analysis again.
		restoreCollectionState();


	}

	private void invokeRecursiveResolveUpdate(Update[] updates, boolean required) {

		for (int i = 0; i < updates.length; i++) {
			Update[] patches;
			Update curPatch =  updates[i];
			if (required == true) {

				recursiveResolveDependency(curPatch, null);
				patches = curPatch.getRequiredUpdates();
			}
			else {
				
				recursiveResolveObsoletion(curPatch, null);
				patches = curPatch.getObsoleteUpdates();
			}

			 if (patches !=  null && patches.length > 0) {	
				String[] patchNames = new String [patches.length];
				for (int j = 0; j < patches.length; j++) {
					patchNames[j] = patches[j].getName();
				}

				if (required == true) {
					// The names are replaced by the resolved, flattened list. Later patches in the
					// array that walk through this one read the expanded names, so the result can
					// depend on array order.
					curPatch.setRequiredUpdateNames(patchNames);
				}
				else {
					curPatch.setObsoleteUpdateNames(patchNames);
				}
			}

		}

	}
	private boolean validatePatchID(String line){

		boolean valid=true;
		// Returns false for an empty line, for any token without a hyphen, and when any base or
		// revision is not a number. "104944-01 105036-04" is valid and "104944" is not. The split
		// is on single spaces, so two spaces in a row give an empty token and fail.
		if (line.length() < 1) {
			return false;
		}

		String[] toks = line.split(" ");
		//patchIDs like '104944-01 105036-04 103640-33'
		if (toks != null && toks.length > 0)  {
			for (int i = 0; i < toks.length; i++) {

				//Both the base id and the revision must be numbers

				int sID = -1;
				int ver = -1;

				if (toks[i].trim().indexOf("-") == -1)
					return false;

				try {
					sID = Integer.parseInt(toks[i].substring(0,
										 toks[i].indexOf("-")));
					ver = Integer.parseInt(toks[i].substring(
									toks[i].indexOf("-") + 1));
				}catch (NumberFormatException ne){
					valid = false;
				}

			}

		} else {
			valid = false;
		}

		return valid;
	}

	/**
	 * All Dependant Pacthes need to be resolved from Dependencies & Obsoletion Data 
	 * About any Update in a UpdateCollection. These metadata
	 * is available in the UpdateCollection itself in the System Data Collection 
	 * process and needs to be stored in the Update objs in the collection to enable
	 * a quick retrieval of the same.
	 * METHOD: Required Dependencies & Obsoletions are stored as Update names only during
	 * Analysis.(String [] only & no Update objs stored).
	 * Now how do we accomplish this using Depth First Search:
	 * Start from patch x (Update obj).
	 * Get dependency(required/obsolete) names of patch x, say : 1, 3
	 * We now search in the world of Update objs in the collection and iterate thru each of
	 *     these to do the following...
	 * Check if this patch 1 in turn has some dependency 4
	 * In that case, reset Update Obj patch 1 itself with the update reference for patch 4
	 * Now, check if there are dependents for pathc4, say 5
	 * reset teh reference for pathc 4 with patch 5
	 * The back up can be acheived by blindly pushing references for each leaf patch
	 * So, patch x gets a reference  patch 3 & upd haandle for patch 1.
	 * Update hand:e for pathc 1 holds the refernence for patch 4, patch 4->patch 5
	 *
    */
	/**
	 * Identify Update Obj references for required dependencies
 	*/
	private void recursiveResolveDependency(Update curPatch, Update dependentPatch) {

		Update[] updates = getUpdates();
		String[] toks = null;

		if (dependentPatch == null) {
			toks = curPatch.getRequiredUpdateNames();
		} else {
			toks = dependentPatch.getRequiredUpdateNames();
		}

		if (toks != null && toks.length > 0) {

			//for each dependent patch in the collection
			//which matches the given dependnet id, add the
			//remaining   required patch as dependency for
			//this patch

			for ( int j = 0; j < toks.length; j++) {
				String id = toks[j];

				for (int k=0; k<updates.length; k++){

					Update loopPatch = updates[k];

					if (id.equals(loopPatch.getUpdateID())) {

						// Every reachable required patch is added to curPatch itself, so curPatch
						// ends up holding the whole chain and not only its direct requirements.
						boolean alreadyResolved = false;
						Update[] resolved = curPatch.getRequiredUpdates();
						if (resolved != null) {
							for (int r = 0; r < resolved.length; r++) {
								if (resolved[r] == loopPatch) {
									alreadyResolved = true;
									break;
								}
							}
						}
						curPatch.addRequiredUpdate(loopPatch);


						// Download-only spreads upward: if any patch curPatch needs is
						// download-only, curPatch becomes download-only too, but only in an
						// analysis collection.
						if (loopPatch.isDownloadOnly() == true  && ! isInstalledCollection()) {
							//set this patch to be download-only also
		                     curPatch.setDownloadOnly(new Boolean("true"));
		                }


						//we have succeded in making this immediate dependent patch
						//part of our list of required Update List
						//RECURSION TO resolve the dependencies of this patch

						String[] reqUpdates = curPatch.getRequiredUpdateNames();
						String[] depReqUpdates = loopPatch.getRequiredUpdateNames();

						boolean isCircularDependent = false;

						//If this dependent  patch contains
						//any patch id that was part of its parent update list
						//then it is a circular dependent patch

						if (depReqUpdates != null && reqUpdates != null) {
						    // Only overlap with curPatch's own required names counts as circular.
						    // Recursion stops when a dependent requires something curPatch already
						    // lists, when the dependent is curPatch itself, or when it was already
						    // resolved for curPatch, which ends longer cycles.
						    outerloop: for (int l = 0; l < depReqUpdates.length; l++) {
								for (int m = 0; m < reqUpdates.length; m++) {

									if (depReqUpdates[l].equals(reqUpdates[m])) {
										isCircularDependent = true;
										break outerloop;
									}

								}

							}
						}


						//recurse only if not circular, not already resolved and the
						//patch is not its own dependency
						if (isCircularDependent == false && !alreadyResolved
								&& !curPatch.getUpdateID().equals(loopPatch.getUpdateID())) {

							recursiveResolveDependency(curPatch,loopPatch);
							break;

						}

					}

				}

			}

		}
	}

	/**
	 * Identify Update Obj references for the Dependencies
	 * that an immediate Dependent Patch of this Update is obsoleting
 	*/
	private void recursiveResolveObsoletion(Update curPatch, Update obsoletePatch) {

		Update[] updates = getUpdates();
		String[] toks = null;

		if (obsoletePatch == null) {
			toks = curPatch.getObsoleteUpdateNames();
		} else {
			toks = obsoletePatch.getObsoleteUpdateNames();
		}

		if (toks != null && toks.length > 0) {

			//for each obsolete patch in the collection
			//which matches the given obsolete id,
			//now also resolve its dependencies as this
			//obsoletion patch may itself be dependent on other patches

			for ( int j = 0; j < toks.length; j++) {
				String id = toks[j];

				for (int k=0; k<updates.length; k++){

					Update loopPatch = updates[k];

					if (id.equals(loopPatch.getUpdateID())) {

						curPatch.addObsoleteUpdate(loopPatch);

						//we have succeded in making this immediate obsoletion patch
						//part of our list of obsolete Update List
						//RECURSION TO resolve the dependencies of this patch

						recursiveResolveDependency(curPatch,loopPatch);
						break;

					}

				}

			}

		}
	}

	private void generateCollectionData(File storedDataFile) throws
			CMDExecutionException,
			NotAuthenticatedException,
			CollectionFileException,
			CategoryFileException {

		// These static objects are shared by every instance, so regenerating one collection
		// changes the categories all of them see.
		collectionObj = SolarisDataCollector.getCollectionsObject();
		categoryObj = SolarisDataCollector.getCategoriesObject();
		ppro.analyze(storedDataFile.getPath());




	}

	private void populateInstalledUpdates() throws CMDExecutionException, 
												   NotAuthenticatedException {

																		   String output = ppro.list();
																		   if (output == null || output.length() == 0) {
																			   return;


																		   }

																		   String[] lines = output.split("\n");

																		   SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
																		   Update patch = null;
																		   Hashtable patchTable = new Hashtable();

																		   for (int i = 0; i < lines.length; i++) {

																			   String line = lines[i];

																			   if (line == null || line.trim().length() == 0
																							   || line.indexOf("=") == -1) {

																				   continue;

																						   }
																						   String key = line.substring(0,line.indexOf("="));
																						   String value = line.substring(line.indexOf("=")+1);

																						   key = key.trim();
																						   value = value.trim();

																						   String patchID = key.substring(0,key.indexOf("."));

																						   if (patchID != null && !patchTable.containsKey(patchID)) {

																							   patch = SolarisPatch.getInstance();
																							   patch.setUpdateID(patchID);
																							   patch.setName(patchID);

																							   // The revision is the text after the first hyphen,
																							   // so 104944-01 gives 01.
																							   String revision = patchID.substring(patchID.indexOf("-")+1);
																							   patch.setInstalledRevision(revision);
																							   //set the status to installed
																							   patch.setUpdateStatus(new Integer(UpdateStatus.INSTALLED));

																							   patchTable.put(patchID,patch);

																						   } else if (patchID == null) {

																							   continue;

																						   } else if (patch != null && !patchID.equals(patch.getUpdateID())) {

																							   //reset the pacth to be the one been refereced
																							   patch = (Update) patchTable.get(patchID);
																						   }	else if (patch == null) {
																							   continue;
																						   }

																						   if (key.lastIndexOf(".syn") != -1) {

																							   String synopsis = value;
																							   // An empty synopsis or "Not Available" is replaced
																							   // by a localized text.
																							   if (synopsis == null
																											   || synopsis.equals("")
																											   || synopsis.equalsIgnoreCase("Not Available")) {

																							  			  				synopsis = I18N_UPDATE.getString("installed-synopsis-not-available");

																							   }
																							   
																							   patch.setDescription(synopsis);
																						   }
																						   else if (key.lastIndexOf(".ins") != -1) {
																							   if (value != null) {
																								   Date date = null;

																								   String[] toks = value.split(" ");

																								   // Only a value with exactly three space-separated
																								   // tokens gets a date, parsed from the first token;
																								   // otherwise the date is set to null.
																								   if (toks.length == 3) {

																									   try {
																										   date = sdf.parse(toks[0]);
																									   }
																									   catch (ParseException pe){
																									   }
																								   }

																								   patch.setInstallationDate(date);
																							   }
																						   }
																						   else if (key.lastIndexOf(".bko") != -1) {
																							   String bkoValue = line.substring(line.indexOf("=")+1); //instead of trim
																							   // The value is compared without trimming, so only
																							   // the exact text true after '=' marks the patch
																							   // removable.
																							   if (bkoValue != null && bkoValue.equals("true")) {
																								   patch.setRemovable(new Boolean("true"));
																							   }
																						   }
																						   else if (key.lastIndexOf(".req") != -1) {
																							   if (validatePatchID(value) == false) {

																								   continue;
																							   }

																							   String[]  toks = value.split(" ");
																							   if (toks.length > 0) {
																								   patch.setRequiredUpdateNames(toks);

																							   }

																						   }

																						   else if (key.lastIndexOf(".obs") != -1) {

																							   if (validatePatchID(value) == false) {
																								   continue;
																							   }

																							   String[]  toks = value.split(" ");
																							   if (toks.length > 0) {

																								   patch.setObsoleteUpdateNames(toks);
																							   }
																						   }

																						   patchTable.put(patchID,patch);

																					   }

																					   if (patchTable.size() > 0) {
																						   Enumeration ids = patchTable.keys();
																						   while (ids.hasMoreElements()) {
																							   String curID = (String)ids.nextElement();
																							   Update curUpdate = (Update) patchTable.get(curID);
																							   addUpdate(curUpdate);


																						   }
																					   }

																					   Update[] updates = getUpdates();
																					   if (updates == null) {
																						   setIsInstalledCollection(false);
																						   restoreCollectionState();

																						   return;
																					   }


																					   // The installed collection resolves both required
																					   // and obsolete patches.
																					   invokeRecursiveResolveUpdate(updates,true);
																					   invokeRecursiveResolveUpdate(updates,false);
																					   setIsInstalledCollection(false);
																				   }

																				   /**
 *
 * Purpose: When patch analysis could not be executed successfully,
 * properties of the UpdateCollection shall be restored.
 *
 * Marks the collection to use stored data again without
 * discarding the Collection obj references in the system.
 */
	private void restoreCollectionState() {

		// Reuse is the only state restored; collection objects and the update list are left as
		// they are.
		setUseStoredData(true);
	}

	private String getInstalledRevision(String patchID){
		String revision = null;

		String idPrefix = patchID.substring(0,patchID.indexOf("-"));

		// Returns null when the base ID is not installed. Otherwise it rebuilds the full ID from
		// the base and the highest installed revision.
		if (installedPatchTable.containsKey(idPrefix)) {

			revision = (String)installedPatchTable.get(idPrefix);
		}
		if (revision != null && revision.length() > 0) {

			return (idPrefix + "-" + revision);
		}
		return revision;

	}

	private void populateInstalledPatchTable() {

		// The table is rebuilt on every call so entries from an earlier run do not linger.
		installedPatchTable = new Hashtable();

		Process p = null;
		BufferedReader br = null;
		try {

			// The error output is discarded, so a command that writes much of it cannot block.
			p = new ProcessBuilder(ExecuteCommand.hostCommand(ExecuteCommand.parseCommand(INSTALLED_PATCH_LIST_COMMAND)))
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			InputStream is = new DataInputStream(p.getInputStream());

			br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while((line=br.readLine())!=null) {

				line = line.trim();

				if (line.length() == 0) {

					continue;
				}
				String tok[] = line.split(" ");
				if (tok.length < 2 || tok[1].indexOf("-") == -1) {
					continue;
				}
				// The second space-separated token is taken as id-revision; 104944-03 gives id
				// 104944 and revision 03.
				String id = tok[1].substring(0,tok[1].indexOf("-"));
				String revision = tok[1].substring(tok[1].indexOf("-") + 1);

				// This keeps the highest numeric revision per base ID, so after 104944-03 and
				// 104944-10 the table holds 10. A non-numeric revision leaves the stored one in
				// place.
				if (installedPatchTable.containsKey(id) == true) {

					try {

						String lastRevStr = (String) installedPatchTable.get(id);
						int lastRevision = Integer.parseInt(lastRevStr);
						int currentRevision = Integer.parseInt(revision);

						if (currentRevision > lastRevision) {

							installedPatchTable.put(id,revision);
						}
					}catch (NumberFormatException nfe){
						nfe.printStackTrace();
					}

				}  else {
					installedPatchTable.put(id,revision);
				}

			}//end-while

			br.close();
			is.close();
			p.destroy();


		}catch(IOException ie) {

			// On an IOException the table keeps whatever was read before the failure.
			ie.printStackTrace();
		} finally {
			// br wraps the only open stream: the error output goes nowhere.
			if (br != null) {
				try {
					br.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			if (p != null) {
				p.destroy();
			}
		}

	}
	@Override
	public boolean isStored() {

		boolean stored = false;

		if (propertiesUtil != null) {
			File dataFile = propertiesUtil.getStoredDataFile(getName());
			// True only when a location is known and the file exists there.
			if (dataFile != null && dataFile.exists() == true) {

				stored = true;

			}
		}

		return stored;
	}
	/**
	 * Purpose:
	 *
	 * invalidate cached system data and recommended patches
	 *
	 *
	 *
	 */

	public static void invalidateCachedData() throws CMDExecutionException,
										NotAuthenticatedException {



		//the current patchset is kept by UMData;
		//the analysis data file comes from UpdateMgrUtil
		String patchset = UMData.getCurrentPatchset();
		
		// The patchset is cached in UMData after the first lookup, and it names the stored data
		// file to delete.
		if (patchset == null) {

			patchset = ppro.get("patchpro.patchset");
			UMData.setCurrentPatchset(patchset);
		}

		if (propertiesUtil != null) {
			File storedDataFile = propertiesUtil.getStoredDataFile(patchset);
			if (storedDataFile != null && storedDataFile.exists() == true) {

				ppro.delete(storedDataFile.getPath());
			}
		}

	}

	/**
	 * Purpose: Return the formatted date/time of the last successful update analysis.

	 * This implementation uses the last modified date of the stored data file
	 managed by UpdateMgrUtil

	 *if there is no stored data file, the current system time is used
	 */

	public String getLastAnalysisDate() {

		long analysisTime = 0;

		File storedDataFile = propertiesUtil.getStoredDataFile(getName());


		// Without stored data this falls back to the current time, so such a collection always
		// reports now.
		if (storedDataFile != null && storedDataFile.exists() == true) {

			analysisTime = storedDataFile.lastModified();


		} else { //installed apps collection or not analyzed pending reboot

			analysisTime = System.currentTimeMillis();
		}

		Date analysisDate = new Date(analysisTime);
		return(Utility.makeTimeDateString(analysisDate));
	}
	/*
	 * @return boolean
	 * @param prop String
	 * Purpose: To determine if a patch property is download only or not
	 */
	private boolean isDownloadOnly(String prop) {
		boolean download_only = false;
		for (int i = 0; i < UpdateConstants.DOWNLOAD_ONLY_PROPS.length; i++) {

			// This is a prefix match: a property counts when it starts with any listed value.
			if (prop.startsWith(UpdateConstants.DOWNLOAD_ONLY_PROPS[i]) == true) {

				download_only = true;
				break;
			}
		}
		return download_only;
	}

	/*
	 * @return boolean
	 * @param prop String
	 * Purpose: To determine if a patch property requires
	 * a reboot or not
	 */
	private boolean isRebootRequired(String prop) {
		boolean reboot_required  =  false;

		for (int i = 0; i < UpdateConstants.REBOOT_REQUIRED_PROPS.length; i++) {

			if (prop.startsWith(UpdateConstants.REBOOT_REQUIRED_PROPS[i]) == true) {

				reboot_required = true;
				break;
			}
		}
		return reboot_required;
	}


}
