/*
 * Italian text for the same MSG0 to MSG8 keys as the default bundle, which getBundle picks for
 * Italian locales. All nine keys appear, so none of these lookups falls back to English. The base
 * class reads the rows from getContents on first use and then serves getString by key.
 */
package com.sun.smc;

import java.util.ListResourceBundle;

public class SMCResources_it extends ListResourceBundle
{
	/**
	 * Key names must match the default class exactly. A mismatch silently yields the English text
	 * for that key instead.
	 */
	static final Object[][] contents =
	{
		{"MSG0", "Client, Server"},
		{"MSG1", "Esempi"},
		{"MSG2", "Documentazione"},
		{"MSG3", "Solaris Management Console 2.0 è un software Early Access"},
		{"MSG4", "L'ambiente operativo Solaris(TM) comprende nuove " +
				 "tecnologie sviluppate da Sun Microsystems che vengono " +
				 "sottoposte alla valutazione degli utenti."},
		{"MSG5", "Queste tecnologie sono alla base di nuove funzionalità che " +
				 "verranno introdotte nelle versioni future dell'ambiente " +
				 "operativo Solaris. Leggere la documentazione o i file " +
				 "descrittivi riguardo all'uso di tali tecnologie."},
		{"MSG6", "Questo software viene offerto esclusivamente a scopo di " +
				 "valutazione, e non è destinato all'uso commerciale, in " +
				 "produzione o ad installazioni non sperimentali. Le " +
				 "garanzie sui prodotti Sun non saranno valide per questo " +
				 "software."},
		{"MSG7", "Sun Microsystems, Inc. sarà lieta di ricevere qualunque " +
				 "commento su questo software."},
		{"MSG8", "SDK"},
	};

	/**
	 * Gives the base class the static rows it uses to build its lookup table.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
