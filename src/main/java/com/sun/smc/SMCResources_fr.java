/*
 * French text for the same MSG0 to MSG8 keys as the default bundle, chosen by getBundle for French
 * locales. All nine keys are present, so none of these lookups falls back to the English parent.
 * The base class loads the rows through getContents once and then answers getString by key.
 */
package com.sun.smc;

import java.util.ListResourceBundle;

public class SMCResources_fr extends ListResourceBundle
{
	/**
	 * Keys must match the default class exactly. Accented literals need the source compiled with
	 * an encoding that preserves them, or the displayed text changes.
	 */
	static final Object[][] contents =
	{
		{"MSG0", "Client, Serveur"},
		{"MSG1", "Exemples"},
		{"MSG2", "Documentation"},
		{"MSG3", "Solaris Management Console 2.0 est un logiciel en version"},
		{"MSG4", "préliminaire inclus avec les nouvelles technologies de " +
				 "l'environnement d'exploitation Solaris(TM) développées par " +
				 "Sun Microsystems et mises à votre disposition à des fins " +
				 "d'évaluation."},
		{"MSG5", "Ces technologies sont fournies pour présenter les " +
				 "fonctionnalités en cours de développement pour " +
				 "l'environnement d'exploitation Solaris. Veuillez-vous " +
				 "reporter à la documentation et aux fichiers décrivant leur " +
				 "utilisation."},
		{"MSG6", "Ce logiciel est fourni à des fins d'évaluation uniquement " +
				 "et n'est pas destiné à un déploiement ou à un usage " +
				 "commercial ou en production, ni à aucune utilisation autre " +
				 "que l'évaluation. La garantie de Sun ne s'applique pas à ce " +
				 "logiciel."},
		{"MSG7", "Vos commentaires sur ce logiciel sont les bienvenus."},
		{"MSG8", "SDK"},
	};

	/**
	 * Returns the shared static rows that the base class turns into its lookup map.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
