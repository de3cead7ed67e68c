package com.sun.swup.client.engine.solaris;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Parses the category file into a table of categories keyed by name. It answers lookups, sorted
 * lists and the category of an update from that table.
 */
public class PatchCategory {

    /**
     * All state is static and shared. invalidatePatchCategory resets only categoryObj. A new
     * instance replaces the table and clears the cached sorted arrays only when its file parses;
     * a failed parse leaves them as they were.
     */
    private static String[] categories = null;
    private static String[] precedenceCategory = null;
    private static String[] displayCategory = null;
    private static Hashtable categoryTable = null;
    private static PatchProWrapper ppro = PatchProWrapper.getInstance();

    public static I18NHelper I18N = new I18NHelper(PatchCategory.class,
    "resources/strings/warning");

    private static PatchCategory categoryObj = null;

    /**
     * Indicates that an athentication exception occurred
     */
    public static final int AUTH_CMD_EXCEPTION = 1;
    /**
     * Indicates that the zero length category file was obtained.
     */
    public static final int CATEGORY_ZERO_LENGTH = 2;
    /**
     * Indicates that errors occured parsing the category file content.
     */
    public static final int CANT_PARSE_CATEGORY = 3;

    /**
     * Parsing happens right away. A failure leaves no usable object and is thrown to the caller.
     */
    public PatchCategory() throws CMDExecutionException,
            NotAuthenticatedException,
            CategoryFileException {
        processCategories();
    }

    /**
     * Returns the shared PatchCategory object, creating it if needed.
     *
     */
    public static PatchCategory getInstance()
            throws CMDExecutionException,
            NotAuthenticatedException,
            CategoryFileException {

        if (categoryObj == null) {
            categoryObj = new PatchCategory();
        }
        return categoryObj;
    }

    public static void invalidatePatchCategory() {
        categoryObj = null;
    }

    /**
     * To Get the initialization status of this object
     *
     * @return boolean of whether this object has been initialized or not.
     *         True=initialized, False = not initialized
     */
    public static boolean isCategoryObjInit() {
        if (categoryObj == null) {
            return false;
        } else {
            return true;
        }
    }

    private void processCategories()
            throws CMDExecutionException,
            NotAuthenticatedException,
            CategoryFileException {
        String[] lines = null;
        String line = null;
        String output = null;
        String name = null;
        String reals = null;
        int prec = -1;
        int disp = -1;
        CategoryProperty category = null;
        CategoryFileException exception = null;
        Hashtable table = null;

        try {
            output = ppro.getCategoryFile(null);
        } catch (CMDExecutionException ce) {
            exception =
                  new CategoryFileException(ce.getErrorMessage(),
                  PatchCategory.AUTH_CMD_EXCEPTION);
            // Clears the shared instance so the next getInstance call parses the file again.
            categoryObj = null;
            throw exception;
        }

        // A null or empty file is reported as CATEGORY_ZERO_LENGTH.
        if ((output != null) && (output.length() != 0)) {
            // Lines hold key=value pairs, and lines starting with '#' and blank lines are skipped.
            // The key kind is found by substring anywhere in the line, and the value is everything
            // after the first '='. For example, "x.precedence=3" gives prec 3.
            lines = output.split("\n");
            for (int i = 0; i < lines.length; i++) {
                line = lines[i];

                if ((line != null) &&
                        !line.startsWith("#") &&
                        (line.trim().length() > 0)) {
                    if (line.indexOf(".name") != -1) {
                        name = line.substring(line.indexOf("=") + 1);
                    } else if (line.indexOf(".realizations") != -1) {
                        reals = line.substring(line.indexOf("=") + 1);
                        if (reals == null) {
                            reals = "";
                        }
                    } else if (line.indexOf(".precedence") != -1) {
                        // The value is not trimmed. A non-numeric value, or one with a space after
                        // '=', throws NumberFormatException, which escapes unchecked.
                        prec = Integer.parseInt(line.substring(
                            line.indexOf("=") + 1));
                    } else if (line.indexOf(".display") != -1) {
                        disp = Integer.parseInt(line.substring(
                            line.indexOf("=") + 1));
                    }

                    /*
                     * We only want to create the category if all the properties
                     * are set to something other than the defaults
                     */
                    if ((name != null) &&
                            (reals != null) &&
                            (prec != -1) &&
                            (disp != -1)) {
                        category = new CategoryProperty(name, reals,
                            prec, disp);
                        if (table == null) {
                            table = new Hashtable();
                        }
                        table.put(name, category);

                        name = null;
                        reals = null;
                        prec = -1;
                        disp = -1;
                    }
                }
            }


            // A file with content but no complete category is reported as CANT_PARSE_CATEGORY.
            // Entries are gathered in a new table, so only entries from this file satisfy this
            // check.
            if ((table == null) || (table.size() == 0)) {
                // If we reached this, we didn't find valid data to use to
                // create a category table with.
                exception =
                    new CategoryFileException(
                    I18N.getString("category-content-error"),
                    PatchCategory.CANT_PARSE_CATEGORY);
                throw exception;
            }
            categoryTable = table;
            precedenceCategory = null;
            displayCategory = null;
        } else {
            exception =
                new CategoryFileException(
                I18N.getString("category-zero-length"),
                PatchCategory.CATEGORY_ZERO_LENGTH);
            categoryObj = null;
            throw exception;
        }
    }

     /**
      * Class for CategoryProperty
      */
    private class CategoryProperty {
        private String name = null;
        private String[] realizations = null;
        private int precedence = -1;
        private int displayPrecedence = -1;

        public CategoryProperty(String name,
                String reals,
                int prec,
                int disp) {
            this.name = name;
            realizations = processRealIDs(reals);
            precedence = prec;
            displayPrecedence = disp;
        }

        private String[] processRealIDs(String reals) {
            // Splits on single spaces, so "A  B" gives "A", "", "B". Trimming does not remove the
            // empty token.
            String[] toks = reals.split(" ");
            for (int i = 0; i < toks.length; i++) {
                toks[i] = toks[i].trim();
            }
            return toks;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String[] getRealizations() {
            return realizations;
        }

        public void setRealizations(String reals) {
            realizations = processRealIDs(reals);
        }

        public int getPrecedence() {
            return precedence;
        }

        public void setPrecedence(int prec) {
            precedence = prec;
        }

        public int getDisplayPrecedence() {
            return displayPrecedence;
        }

        public void setDisplayPrecedence(int disp) {
            displayPrecedence = disp;
        }

        /**
         * True when any space-separated token of reals equals one of this category's realization
         * IDs. The tokens in reals are not trimmed, and null or empty input gives false.
         */
        public boolean isCategory(String reals) {
            String[] toks = null;
            String[] realIDs = this.getRealizations();
            boolean isCategory = false;

            if ((reals == null) || (reals.length() <= 0)) {
                return false;
            }

            toks = reals.split(" ");
            for (int i = 0; i < toks.length; i++) {
                for (int j = 0; j < realIDs.length; j++) {
                    if (toks[i].equals(realIDs[j])) {
                        isCategory = true;
                    }
                }
            }
            return isCategory;
        }

    }

    /**
     * Get all categories
     *
     * @return a String array with all available categories
     */
    public String[] getUpdateCategories() {
        String[] categories = null;
        Enumeration catKeys = null;
        List catList = null;

        if ((PatchCategory.categories != null) &&
                (PatchCategory.categories.length > 0)) {
            return PatchCategory.categories;
        }

        // Keys come in Hashtable order, which is unspecified. The result is null when the table is
        // empty, and each call builds a new array.
        if ((categoryTable != null) && (categoryTable.size() > 0)) {
            catKeys = categoryTable.keys();
        }

        if (catKeys != null) {
            catList = new ArrayList<String>();
            while (catKeys.hasMoreElements()) {
                String cat = (String)catKeys.nextElement();
                catList.add(cat);
            }
        }

        if (catList != null) {
            categories = new String[catList.size()];
            for (int i = 0; i < catList.size(); i++) {
                categories[i] = (String)catList.get(i);
            }
        }

        return categories;
    }

    /**
     * Get all categories sorted according to the precedence
     *
     * @return String array of the categories
     */
    public String[] getPrecedenceSortedCategories() {
        String categories = null;
        List catList = null;

        // The sorted order is worked out once per parse of the category file and cached.
        if (precedenceCategory != null) {
            return precedenceCategory;
        }

        // Get the categories in any order
        precedenceCategory = getUpdateCategories();
        // getUpdateCategories returns a new array, so sorting it in place leaves the display cache
        // untouched. The sort is ascending by precedence: precedences 3, 1, 2 end up in the order
        // 1, 2, 3.
        if ((precedenceCategory != null) && (precedenceCategory.length > 0)) {
            // Bubble up to sort them
            for (int i = 0; i < precedenceCategory.length; i++) {
                for (int j = 0; j < (precedenceCategory.length - i - 1); j++) {
                    CategoryProperty curProp = (CategoryProperty)
                         categoryTable.get(precedenceCategory[j]);
                    int curPrecedence = curProp.getPrecedence();

                    CategoryProperty nextProp = (CategoryProperty)
                         categoryTable.get(precedenceCategory[j + 1]);
                    int nextPrecedence = nextProp.getPrecedence();

                    if (curPrecedence > nextPrecedence) {
                        String tmp = precedenceCategory[j];
                        precedenceCategory[j] =
                            precedenceCategory[j + 1];
                        precedenceCategory[j + 1] = tmp;
                    }
                }
            }
        }
        return precedenceCategory;
    }

    /**
     * Get all categories sorted according to the display precedence
     *
     * @return String array of the categories
     */
    public String[] getDisplayPrecedenceSortedCategories() {
        String categories = null;

        if (displayCategory != null) {
            return displayCategory;
        }

        // Get the categories in any order
        displayCategory = getUpdateCategories();
        // The sort is ascending by display precedence. Ties keep the unspecified Hashtable order.
        if ((displayCategory != null) && (displayCategory.length > 0)) {
            // Bubble up to sort them
            for (int i = 0; i < displayCategory.length; i++) {
                for (int j = 0; j < (displayCategory.length - i - 1); j++) {
                    CategoryProperty curProp = (CategoryProperty)
                        categoryTable.get(displayCategory[j]);
                    int curDisplay = curProp.getDisplayPrecedence();

                    CategoryProperty nextProp = (CategoryProperty)
                        categoryTable.get(displayCategory[j + 1]);
                    int nextDisplay = nextProp.getDisplayPrecedence();

                    if (curDisplay > nextDisplay) {
                        String tmp = displayCategory[j];
                        displayCategory[j] =
                            displayCategory[j + 1];
                        displayCategory[j + 1] = tmp;
                    }
                }
            }
        }
        return displayCategory;
    }

    /**
     * Get display name of a category
     *
     * @param cat the category
     *
     * @return String display name of the category
     */
    public String getCategoryDisplayName(String cat) {
        CategoryProperty catProp = null;
        String dispName = null;

        // cat must be non-null, because Hashtable.get(null) throws NullPointerException.
        catProp = (CategoryProperty)categoryTable.get(cat);

        // We did not find the category, so we return the last one
        if ((catProp == null) ||
                (catProp.getRealizations() == null)) {
            // The fallback is the category with the highest precedence number. This needs a
            // non-empty table, or cats is null.
            String[] cats = getPrecedenceSortedCategories();
            catProp = (CategoryProperty)categoryTable.get(
                cats[cats.length - 1]);
        }

        if (catProp != null) {
            dispName = catProp.getName();
        }

        return dispName;
    }

    /**
     * Get the category that a particular update belongs to
     *
     * @param reals the Realization ID(s) of the patches
     *
     * @return String category name
     */
    public String getUpdateCategory(String reals) {
        String[] toks = null;
        String[] cats = getPrecedenceSortedCategories();
        // At least one category must exist, or cats is null and this line throws.
        String category = cats[cats.length - 1];

        // By default, the category returned will be the last one in the
        // precedence sorted list.
        //
        // Each of the valid categories will be checked against the REAL ID.
        // If it is a match, then that category will be used instead. If more
        // then one category matches the ID, then the last category that
        // matched will be returned.  As such, make sure that the file
        // defining the categories is properly defined.

        for (int i = 0; i < cats.length; i++) {
            // cats is in ascending precedence order, so among several matches the one with the
            // highest precedence number wins.
            CategoryProperty catProp =
                (CategoryProperty)categoryTable.get(cats[i]);
            if (catProp.isCategory(reals)) {
                category = catProp.getName();
            }
        }

        return category;
    }

    /**
     * Get the precedence of the category that a particular REAL belongs to
     *
     * @param reals the Realization ID(s) of the patches
     *
     * @return int precedence number
     */
    public int getUpdatePrecedence(String reals) {
        // getUpdateCategory returns a name from the table, so the lookup finds it unless the table
        // has changed.
        String category = getUpdateCategory(reals);
        CategoryProperty catProp = null;
        int precedence = -1;

        catProp = (CategoryProperty)categoryTable.get(category);

        if (catProp != null) {
            precedence = catProp.getPrecedence();
        }

        return precedence;
    }

    /**
     * Get the display precedence of the category that a particular REAL belongs
     * to
     *
     * @param reals the Realization ID(s) of the patches
     *
     * @return int precedence number
     */
    public int getUpdateDisplayPrecedence(String reals) {
        String category = getUpdateCategory(reals);
        CategoryProperty catProp = null;
        int display = -1;

        catProp = (CategoryProperty)categoryTable.get(category);

        if (catProp != null) {
            display = catProp.getDisplayPrecedence();
        }

        return display;
    }

    /**
     * Get the precedence of a category
     *
     * @param category the category
     *
     * @return int precedence number
     */
    public int getCategoryPrecedence(String category) {
        CategoryProperty catProp = null;
        int precedence = -1;

        catProp = (CategoryProperty)categoryTable.get(category);

        // We did not find the category, so we return the last one
        if (catProp == null) {
            // The fallback is the category with the highest precedence number, and it needs a
            // non-empty table.
            String[] cats = getPrecedenceSortedCategories();
            catProp = (CategoryProperty)categoryTable.get(
                cats[cats.length - 1]);
        }

        if (catProp != null) {
            precedence = catProp.getPrecedence();
        }

        return precedence;
    }

    /**
     * Get the display precedence of a category
     *
     * @param category the category
     *
     * @return int precedence number
     */
    public int getCategoryDisplayPrecedence(String category) {
        CategoryProperty catProp = null;
        int dispPrecedence = -1;

        catProp = (CategoryProperty)categoryTable.get(category);

        // We did not find the category, so we return the last one
        if (catProp == null) {
            // The fallback is the category with the highest precedence number, and it needs a
            // non-empty table.
            String[] cats = getPrecedenceSortedCategories();
            catProp = (CategoryProperty)categoryTable.get(
                cats[cats.length - 1]);
        }

        if (catProp != null) {
            dispPrecedence = catProp.getDisplayPrecedence();
        }

        return dispPrecedence;
    }

    /**
     * Get the realization IDs of a category
     *
     * @param category the category
     *
     * @return String array with the realization IDs
     */
    public String[] getCategoryRealizations(String category) {
        CategoryProperty catProp = null;
        String[] reals = null;

        catProp = (CategoryProperty)categoryTable.get(category);

        // We did not find the category, so we return the last one
        if (catProp == null) {
            // The fallback is the category with the highest precedence number, and it needs a
            // non-empty table.
            String[] cats = getPrecedenceSortedCategories();
            catProp = (CategoryProperty)categoryTable.get(
                cats[cats.length - 1]);
        }

        if (catProp != null) {
            reals = catProp.getRealizations();
        }

        return reals;
    }

}
