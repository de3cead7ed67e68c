package com.sun.management.services.registration;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The Category class represents a category in the console application's
 * category hierarchy.  There are two types of categories: System categories
 * and subcategories. The top-level categories which define the functional
 * area of the application are usually designated as system categories. All
 * other categories are subcategories, which provide finer grained organization
 * of applications within the top-level category.
 * The category object may contain other category objects as well as plugin
 * application objects.
 */
public class Category implements CategoryElement {
    
    /**
     * Name of this category.
     */
    private String catname;
    
    /**
     * Message key used for referencing the display name of this category.
     * @serial
     */
    private String keyname;
    
    /**
     * Message key used for referencing the tooltip string of this category.
     * @serial
     */
    private String keytip;
    
    /**
     * The category ordering requested to be used when sorting this category
     * in a list.
     * @serial
     */
    private int ordernum;

    /**
     * If TRUE, indicates that this category is a system category.
     * @serial
     */
    private boolean bSyscat;
    
    /**
     * This is a list of all elements contained in the category, which includes
     * other category objects and application objects.
     * @serial
     */
    private ArrayList elements;
    
    /**
     * This is the name of the category in the current locale, which is
     * dynamically set by the service layer for the UI function to display
     * in the appropriate language.
     */
    private String locname;
    
    /**
     * This is the tooltip string in the current locale, which is
     * dynamically set by the service layer for the UI function to display
     * in the appropriate language.
     */
    private String loctooltip;
    
    
    /**
     * Create this object.
     */
    Category(String name) {
        // name must be non-null because both message keys are derived from it.
        this.catname = name;
        this.ordernum = 0;
        this.bSyscat = false;
        
        // Spaces become underscores and the text is lowercased with the default locale. For
        // example, "Storage Devices" gives "category.name.storage_devices" and
        // "category.tooltip.storage_devices".
        this.keyname = "category.name." +
                this.catname.replace(' ','_').toLowerCase();
        this.keytip = "category.tooltip." +
                this.catname.replace(' ','_').toLowerCase();
        
        this.elements = new ArrayList();
        
        this.locname = null;
        this.loctooltip = null;
    }
    
    public String getName() {
        return catname;
    }
    
    /**
     * Return the name of this category.
     * @return String category name
     */
    public String getCategoryName() {
        return catname;
    }
    
    /**
     * Return the name of this category in the current locale for display in the
     * Console user interface.
     * @return String category name
     */
    public String getLocalizedName() {
        // Falls back to the raw name until the service layer sets a localized one.
        return (locname == null ? catname : locname);
    }
 
    /**
     * Sets the name of this category in the current locale, which is
     * dynamically set by the service layer for the UI function to display
     * in the appropriate language.
     * @param locName String category name
     */
    public void setLocalizedName(String locName) {
        locname = locName;
        return;
    }
    
    /**
     * Return the tooltip associated with this category in the current locale
     * for display in the Console user interface.
     * @return String tooltip
     */
    public String getLocalizedTooltip() {
        // Like the name, the tooltip falls back to the category name, whereas CategoryApp returns
        // null.
        return (loctooltip == null ? catname : loctooltip);
    }
    
    /**
     * Sets the tooltip of this category in the current locale, which is
     * dynamically set by the service layer for the UI function to display
     * in the appropriate language.
     * @param locTooltip String tooltip
     */
    public void setLocalizedTooltip(String locTooltip) {
        loctooltip = locTooltip;
        return;
    }
 
    /**
     * Return the key referencing the display name of this category.
     * @return String name key
     */
    public String getNameKey() {
        return keyname;
    }
    
    /**
     * Return the key referencing the tooltip string of this category.
     * @return String tooltip key
     */
    public String getTooltipKey() {
        return keytip;
    }

    /**
     * Return the list of elements (subcategories and applications)
     * contained in this category.
     *
     * @return CategoryElement[] category elements, or empty array
     */
    
    public CategoryElement[] getElements() {
        CategoryElement[] elems = null;
        
        // Both null and empty lists yield a zero-length array, so callers never get null.
        if ((elements != null) && (elements.size() > 0)) {
            elems = new CategoryElement[elements.size()];
            elems = (CategoryElement[]) elements.toArray(elems);
        } else {
            /* return an empty array instead of null */
            elems = new CategoryElement[0];
        }
        
        return elems;
    }
    
    /**
     * Return the list of subcategories for this category.
     *
     * @return CategoryElement[] category elements, or empty array
     */
    
    public CategoryElement[] getSubcategories() {
        // Keeps only Category entries, in insertion order; getApplications below does the same for
        // CategoryApp.
        ArrayList temp = new ArrayList();
        if ((elements != null) && (elements.size() > 0)) {
            Iterator it = elements.iterator();
            while (it.hasNext()) {
                CategoryElement elem = (CategoryElement) it.next();
                if (elem instanceof Category) {
                    temp.add(elem);
                }
            }
        }
        
        /* return an empty array instead of null */
        CategoryElement[] list = new CategoryElement[temp.size()];
        if (temp.size() > 0) {
            list = (CategoryElement[]) temp.toArray(list);
        }
        
        return list;
    }
    
    /**
     * Return the list of plugin applications for this category.
     *
     * @return CategoryElement[] category elements, or empty array
     */
    
    public CategoryElement[] getApplications() {
        ArrayList temp = new ArrayList();
        if ((elements != null) && (elements.size() > 0)) {
            Iterator it = elements.iterator();
            while (it.hasNext()) {
                CategoryElement elem = (CategoryElement) it.next();
                if (elem instanceof CategoryApp) {
                    temp.add(elem);
                }
            }
        }
        
        /* return an empty array instead of null */
        CategoryElement[] list = new CategoryElement[temp.size()];
        if (temp.size() > 0) {
            list = (CategoryElement[]) temp.toArray(list);
        }
        
        return list;
    }

    /**
     * Return the ordering requested for this category when sorting in a list.
     * @return int request ordering
     */   
    public int getOrderNumber() {
        return ordernum;
    }

    /**
     * Determine if this object represents a system category.
     *
     * @return boolean
     */
    public boolean isSystemCategory() {
        return bSyscat;
    }

    /**
     * Sets the name of this category.
     * @param name String category name
     */
    void setName(String name) {
        // The name and tooltip keys are not recomputed and still reflect the constructor's name.
        this.catname = name;
        return;
    }
    
    /**
     * Adds the specified element to this category. This applies to
     * category object that contains other categories and/or applications.
     * @param elem CategoryElement object to be added
     */
    void addElement(CategoryElement elem) {
        // Guards against a null list even though the constructor always creates one.
        if (this.elements == null) {
            this.elements = new ArrayList();
        }
        this.elements.add(elem);
        
        return;
    }

    /**
     * Return a copy of this object, without its elements.
     * @return CategoryElement the new object
     */
    CategoryElement copy() {
        // The constructor derives the keys again from the current name, so a renamed category gets
        // new keys here. Elements and localized strings are not copied.
        Category ncat = new Category(catname);
        ncat.setOrderNumber(this.ordernum);        
        ncat.setSystemCategory(this.bSyscat);
        return ncat;
    }

    /**
     * Sets the request ordering for this category.
     * @param number ordering requested
     */
    void setOrderNumber(int number) {
        this.ordernum = number;
        return;
    }

    /**
     * Indicates whether this category is a system category.
     * @param bFlag boolean flag
     */
    void setSystemCategory(boolean bFlag) {
        this.bSyscat = bFlag;
        return;
    }
}
