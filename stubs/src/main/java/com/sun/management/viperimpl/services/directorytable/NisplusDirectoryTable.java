package com.sun.management.viperimpl.services.directorytable;

/**
 * Stand-in for the NIS+ directory table (the NIS+ name service's tables on a NIS+ server):
 * there is no NIS+ server here; it behaves as the NIS stand-in.
 */
public class NisplusDirectoryTable extends NisDirectoryTable {

    protected String serviceName() {
	return "nisplus";
    }
}
