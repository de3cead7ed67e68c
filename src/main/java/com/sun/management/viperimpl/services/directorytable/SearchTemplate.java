package com.sun.management.viperimpl.services.directorytable;

/**
 * Selects rows of a directory table: a template row (DirectoryRow) or a filter
 * (DirectoryFilter).
 */
public interface SearchTemplate {

    /** Whether row rowNumber of row matches this template. */
    public boolean matchRow(DirectoryRow row, int rowNumber, TableDefinitions tDefs)
	throws DirectoryTableException;

    public boolean matchRow(DirectoryRow row, TableDefinitions tDefs)
	throws DirectoryTableException;

    /** The template as one row of values, or null when it cannot be one. */
    public DirectoryRow getTemplateAsRow(TableDefinitions tDefs)
	throws DirectoryTableException;
}
