/*
 * Repository error that carries a message ID, an optional cause and up to three message arguments.
 * Each constructor passes the ID and any cause to VException, then appends the arguments with
 * addArg in parameter order.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.VException;

public class RepositoryException extends VException {

    public
    RepositoryException(String messageID) {
        super(messageID);
    }

    public
    RepositoryException(String messageID,
			Exception exception) {
        super(messageID, exception);
    }

    public
    RepositoryException(String messageID,
			Object argument1) {
	// The argument is added only after the superclass constructor has set the ID; null arguments
	// are passed to addArg unchanged.
	super(messageID);
	addArg(argument1);
    }

    public
    RepositoryException(String messageID,
                        Object argument1,
                        Exception exception) {
        super(messageID, exception);
        addArg(argument1);
    }

    public
    RepositoryException(String messageID,
			Object argument1,
			Object argument2) {
	super(messageID);
	addArg(argument1);
	addArg(argument2);
    }

    public
    RepositoryException(String messageID,
			Object argument1,
			Object argument2,
			Exception exception) {
		super(messageID, exception);
	addArg(argument1);
	addArg(argument2);
    }

    public
    RepositoryException(String messageID,
			Object argument1,
			Object argument2,
			Object argument3) {
	super(messageID);
	addArg(argument1);
	addArg(argument2);
	addArg(argument3);
    }

    public
    RepositoryException(String messageID,
                        Object argument1,
                        Object argument2,
                        Object argument3,
                        Exception exception) {
        super(messageID, exception);
	addArg(argument1);
        addArg(argument2);
        addArg(argument3);
    }
}
