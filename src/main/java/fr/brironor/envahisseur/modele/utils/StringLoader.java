/*
 * Looks up resource strings by id through a context given once via set, which must precede get.
 */
package fr.brironor.envahisseur.modele.utils;

import android.content.Context;

public class StringLoader
{
	private static Context context = null;
	
	public static void set(Context ctx)	{context = ctx;}
	
	public static String get(int n)
	{
		return context.getResources().getString(n);
	}
}
