/*
 * Orders category names by their position in DataController's display-precedence list, in reverse,
 * so a lower index compares greater. The list is loaded on first lookup and cached. If loading
 * throws, the lookup returns 9999 and the next lookup tries again. When either name gets 9999, the
 * pair falls back to String.compareTo.
 */
package com.sun.swup.client.ui;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.engine.solaris.CategoryFileException;
import com.sun.swup.client.ui.foundation.swing.SorterCompare;

class UpdateCategorySorterCompare implements SorterCompare {
    
    public int compare(Object o1, Object o2) { 
        int iOrder1 = getOrder((String)o1); 
        int iOrder2 = getOrder((String)o2); 
        
        // Example: with the list [A,B,C], compare("A","C") gets orders 0 and 2 and returns 1, so A
        // compares greater than C.
        if (iOrder1 != 9999 && iOrder2 != 9999) {
            if (iOrder1 < iOrder2) { 
                return 1; 
            } 
            else { 
                if (iOrder1 > iOrder2) { 
                    return -1; 
                } 
                else { 
                    return 0; 
                } 
            } 
        }
        else {
            return ((String)o1).compareTo((String)o2);
        }
    } 



    private String[] asString; 

    // Returns 9999 when the category precedence list cannot be loaded.
    private int getOrder(String sString) {
        if (asString == null) {
            try {
                asString = DataController.getInstance().getDisplayPrecedenceSortedCategoryList(); 
            }
            catch (CMDExecutionException cmde) {
                return 9999;
            }
            catch (NotAuthenticatedException nae) {
                return 9999;
            }
            catch (CategoryFileException cfe) {
                return 9999;
            }
            catch (Throwable te) {
                return 9999;
            }
        }

        for (int i = 0; i < asString.length; i++) {
            if (sString.equals(asString[i])) {
                return i;
            }
        }

        // Unlisted names all get the list length, so they compare equal to each other and lower
        // than every listed name.
        return asString.length;
    }
}
