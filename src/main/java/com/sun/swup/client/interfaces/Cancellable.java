/*
 * Declares one no-argument action that callers invoke to stop an operation in progress.
 */
package com.sun.swup.client.interfaces;

public interface Cancellable {

	void cancel();

}
