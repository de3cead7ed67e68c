package com.sun.swup.client.ui;

import com.sun.swup.client.interfaces.Update;

import java.util.ArrayList;

//Container class of the dependencies
class Dependency 
{
	private String sRequiredUpdateName;;
	private String sRequiredUpdateDesc;
	/**
	 * Updates that depend on the required update, in insertion order. Duplicates are kept.
	 */
	private ArrayList dependants;
	
	/**
	 * The list is always created, so it is never null, even when both names are left unset.
	 */
	Dependency()
	{
		this.dependants = new ArrayList();
	}

	Dependency(String sRequiredUpdateName, String sRequiredUpdateDesc)
	{
		this();
		this.sRequiredUpdateName = sRequiredUpdateName;
		this.sRequiredUpdateDesc = sRequiredUpdateDesc;
	}

	// set the required update name
	void setUpdateName(String sRequiredUpdateName)
	{
		this.sRequiredUpdateName = sRequiredUpdateName;
	}
	
	String getUpdateName()
	{
		return this.sRequiredUpdateName;
	}

	// set the required update description
	void setUpdateDesc(String sRequiredUpdateDesc)
	{
		this.sRequiredUpdateDesc = sRequiredUpdateDesc;
	}
	
	String getUpdateDesc()
	{
		return this.sRequiredUpdateDesc;
	}

	// add the dependent update to the list
	void addDependant(Update update)
	{
		this.dependants.add(update);
	}

	// return the count of dependant updates to the required update
	int getDependantsCount()
	{
		return this.dependants.size();
	}

	// return the update at the passed in index
	Update getDependant(int index)
	{
		// The index must be in 0..getDependantsCount()-1. Otherwise ArrayList throws
		// IndexOutOfBoundsException.
		return (Update)this.dependants.get(index);
	}
}
