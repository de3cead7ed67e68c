package com.sun.management.viper.console.config;

import java.net.URL;
import java.util.Enumeration;

/**
 * 	A node in a console configuration
 * 
 */
public interface VConfigurationNode {
	
	/**
	 *  Returns an Enumeration of the children of this node
	 */
	Enumeration children();
	
	
	/**
	 *  Returns true if this node can have children
	 */
	boolean getAllowsChildren();
	
	
	/**
	 * 	Returns the child at the specified index in this node's
	 * 	child array
	 */
	VConfigurationNode getChildAt(int childIndex);
	
	
	/**
	 * 	Returns the number of children this node contains
	 */
	int getChildCount();
	
	
	/**
	 * 	Returns the description of this node
	 */
	String getDescription();
	
	
	/**
	 * 	Returns the index of the specified child in this
	 * 	node's child array
	 */
	int getIndex(VConfigurationNode node);
	
	
	/**
	 * 	Returns the default URL to the large icon associated with this node
	 */
	URL getLargeIcon();
	
	
	/**
	 *  Returns the name of this node
	 */
	 String getName();
	 
	 
	 /**
	  * Returns the parent of this node, as set by setParent. The remove(int) contract sets a
	  * removed child's parent to null, so a detached node returns null here.
	  */
	 VConfigurationNode getParent();
	 
	 
	 /**
	  * Returns the scope string last given to setScope. The interface puts no rule on its format
	  * or on null.
	  */
	 String getScope();
	
	
	/**
	 * 	Returns the default URL to the small icon associated with this node
	 */
	URL getSmallIcon();
	
	
	/**
	 * 	Adds child to this node's child array at index childIndex
	 */
	void insert(VConfigurationNode child,int index);
	
	
	/** 
	 * 	Returns true if this node is a leaf (i.e., cannot have children)
	 */
	boolean isLeaf();
	
	
	/**
	 * 	Removes the child at the specified child index from this
	 * 	node's children and sets that node's parent to null
	 */
	void remove(int childIndex);
	
	/**
	 * 	Removes the subtree rooted by this node from the tree,
	 * 	giving this node a null parent.
	 */
	void remove(VConfigurationNode toRemove);
	
	/**
	 * 	Removes the receiver from its parents child list
	 */
	void removeFromParent();
	
	/**
	 * 	Sets the description associated with this node
	 */
	void setDescription(String description);
	
	
	/**
	 * 	Sets the default URL to the large icon associated with this node
	 */
	void setLargeIcon(String url);
	
	/**
	 * 	Sets the default URL to the large icon associated with this node
	 */
	void setLargeIcon(URL url);
	
	
	/**
	 * 	Sets the name associated with this node
	 */
	void setName(String name);
	
	/**
	 * 	Sets the parent of this node
	 */
	 void setParent(VConfigurationNode parent);
	 
	 /**
	 * 	Sets the Scope associated with this node
	 */
	void setScope(String scope);
	
	
	/**
	 * 	Sets the default URL to the small icon associated with this node
	 */
	void setSmallIcon(String url);
	
	/**
	 * 	Sets the default URL to the small icon associated with this node
	 */
	void setSmallIcon(URL url);
	
	/**
	 * 	Sets this node's property object to userObject
	 */
	void setUserObject(Object userObject);
}
