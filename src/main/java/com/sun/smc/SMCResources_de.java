/*
 * German text for the same MSG0 to MSG8 keys as the default bundle, so getBundle chooses this
 * class for German locales. Since all nine keys are present, lookups by these keys never reach the
 * default class. ListResourceBundle reads the rows once through getContents and then answers
 * getString by key.
 */
package com.sun.smc;

import java.util.ListResourceBundle;

public class SMCResources_de extends ListResourceBundle
{
	/**
	 * The keys must match the default class exactly. Misspelling one leaves that key's lookup
	 * served by the English parent. Any null key or value makes loading the table fail.
	 */
	static final Object[][] contents =
	{
		{"MSG0", "Client, Server"},
		{"MSG1", "Beispiele"},
		{"MSG2", "Dokumentation"},
		{"MSG3", "Bei der Solaris Management-Konsole 2.0 handelt es sich um Early Access Software."},
		{"MSG4", "Die Solaris(TM)-Betriebssystemumgebung enthält " +
				 "zusätzliche neue, von Sun Microsystems entwickelte Technologien, " +
				 "die zu Testzwecken zur Verfügung gestellt werden."},
		{"MSG5", "Diese Technologien sollen einen Ausblick auf künftige " +
				 "Funktionen geben, die für die Solaris-Betriebssytemumgebung " +
				 "entwickelt werden. Bitte beachten Sie auch die dazugehörige " +
				 "Dokumentation oder etwaige Dateien."},
		{"MSG6", "Diese Software wird nur zu Evaluierungszwecken zur Verfügung gestellt " +
				 " und ist nicht für den gewerblichen oder produzierenden Bereich " +
				 "oder für andere als Testzwecke gedacht. Suns Produktgarantien " +
				 "erstrecken sich nicht auf diese Software."},
		{"MSG7", "Sun Microsystems Inc. ist an jeglicher Rückmeldung zu dieser " +
				 " Software interessiert."},
		{"MSG8", "SDK"},
	};

	/**
	 * The base class calls this once to build its map. The shared static array is returned as is,
	 * not copied.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
