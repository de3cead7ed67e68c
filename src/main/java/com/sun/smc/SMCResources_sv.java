/*
 * Swedish text for the MSG0 to MSG8 keys of the default bundle, picked by getBundle for Swedish
 * locales. With all nine keys present, none of these lookups reaches the English parent. The rows
 * are read once through getContents into the base class's map.
 */
package com.sun.smc;

import java.util.ListResourceBundle;

public class SMCResources_sv extends ListResourceBundle
{
	/**
	 * Keys must match the default class exactly. A missing or misspelled key falls back to the
	 * English text.
	 */
	static final Object[][] contents =
	{
		{"MSG0", "Klient, server"},
		{"MSG1", "Exempel"},
		{"MSG2", "Dokumentation"},
		{"MSG3", "Solaris Management Console 2.0 är tidigt släppt programvara."},
		{"MSG4", "Operativmiljön Solaris(TM) innehåller också ytterligare " +
				 "nya teknologier som utvecklas av Sun Microsystems " +
				 "för att du ska kunna utvärdera dem"},
		{"MSG5", "Dessa teknologier tillhandahålls för att belysa framtida " +
				 "funktioner som utvecklas för Solaris operativmiljö. " +
				 "Läs dokumentation och beskrivande filer som beskriver " +
				 "hur de ska användas."},
		{"MSG6", "Programvaran är endast avsedd för utvärdering och " +
				 "rekommenderas inte för kommersiell eller professionell " +
				 "användning. Dessa program omfattas inte av Suns " +
				 "produktgarantier."},
		{"MSG7", "Sun Microsystems, Inc. välkomnar förslag och kommentarer " +
				 "om programvaran."},
		{"MSG8", "SDK"},
	};

	/**
	 * Returns the static array shared by every instance of this bundle.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
