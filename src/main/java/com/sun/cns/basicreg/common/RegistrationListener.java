package com.sun.cns.basicreg.common;

import org.jdom.Document;

/**
 *  Told when the registration wizard has finished, with the document of the answers it collected
 */
public interface RegistrationListener {

	void registrationCompleted( Document document );
}
