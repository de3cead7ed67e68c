/*
 * Spanish text for the same MSG0 to MSG8 keys as the default bundle, which getBundle selects for
 * Spanish locales. Every key is present here, so none of these lookups falls through to the
 * English parent. The base class loads the rows from getContents on first use and then serves
 * getString by key.
 */
package com.sun.smc;

import java.util.ListResourceBundle;

public class SMCResources_es extends ListResourceBundle
{
	/**
	 * Each row pairs a key with its text, and the key must match the default class exactly.
	 * Accented letters sit directly in the literals, so the source must be compiled with an
	 * encoding that keeps them intact.
	 */
	static final Object[][] contents =
	{
		{"MSG0", "Cliente, servidor"},
		{"MSG1", "Ejemplos"},
		{"MSG2", "Documentación"},
		{"MSG3", "Solaris Management Console 2.0 es una versión preliminar del software"},
		{"MSG4", "En el entorno operativo Solaris(TM) se incluyen tecnologías " +
				 "adicionales nuevas desarrolladas por Sun Microsystems, " +
				 "disponibles para su evaluación."},
		{"MSG5", "Estas tecnologías se ofrecen para mostrar las futuras " +
				 "funciones que se están desarrollando para el entorno operativo " +
				 "Solaris. Tenga en cuenta cualquier documentación o archivo " +
				 "descriptivo sobre su utilización."},
		{"MSG6", "Este software se ofrece para su evaluación y no está " +
				 "pensado para su utilización comercial, ni ésta es " +
				 "aconsejable, ni para producción ni para cualquier otro uso " +
				 "que no sea meramente de prueba. Las garantías de producto de " +
				 "Sun no se aplican a este software."},
		{"MSG7", "Sun Microsystems, Inc. agradece cualquier comentario sobre " +
				 " este software."},
		{"MSG8", "SDK"},
	};

	/**
	 * Returns the static array the base class reads to build its key map.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
