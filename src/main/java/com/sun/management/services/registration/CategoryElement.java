package com.sun.management.services.registration;

import java.io.Serializable;

/**
 * The CategoryElement interface defines the operations available
 * on all element objects related to creating navigation elements in the
 * console application.
 */
public interface CategoryElement extends Serializable {
    
    /**
     * Return the name of the element that this interface represents.
     * @return String element name
     */    
    public String getName();
    
    /** 
     * Return the name of the category containing the element.
     * @return String category name
     */  
    public String getCategoryName();
    
    /**
     * Return the locale-specific name of the current element
     * for the UI function to display in the appropriate language.
     * @return String element name
     */  
    public String getLocalizedName();
    
    /** 
     * Sets the name of the current element in the appropriate
     * language for the UI function to display.
     */  
    public void setLocalizedName(String locName);
    
    /**
     * Return the locale-specific tooltip for the current element
     * for the UI function to display in the appropriate language.
     * @return String element tooltip
     */  
    public String getLocalizedTooltip();
    
    /** 
     * Sets the tooltip of the current element in the appropriate
     * language for the UI function to display.
     */  
    public void setLocalizedTooltip(String locTooltip);

    /** 
     * Return the name of the key which refers to this element
     * in the message file.
     * @return String name key
     */  
    public String getNameKey();

    /** 
     * Return the name of the key which refers to the tooltip
     * text for this element in the message file.
     * @return String tooltip key
     */      
    public String getTooltipKey();
    
    /**
     * Return the element list contained in the current object.
     * @return CategoryElement[] element list 
     */  
    public CategoryElement[] getElements();
    
    /**
     * Return the list of subcategories of this element (for
     * categories only).
     * @return CategoryElement[] element list
     */      
    public CategoryElement[] getSubcategories();
    
    /**
     * Return the list of applications for this element (for
     * categories only).
     * @return CategoryElement[] element list
     */  
    public CategoryElement[] getApplications();
}
