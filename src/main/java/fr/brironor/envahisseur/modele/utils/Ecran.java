/*
 * Keeps the window manager in static fields so any code can read the display size in pixels; the
 * constructor must run first, since width and height use the stored manager.
 */
package fr.brironor.envahisseur.modele.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Ecran extends Activity
{
	private static DisplayMetrics ecran;
	private static WindowManager manager = null;
	
	public Ecran(WindowManager m){ecran = new DisplayMetrics(); manager = m;}
	
	public static int width()
	{
		manager.getDefaultDisplay().getMetrics(ecran);
		return ecran.widthPixels;
	}
	
	public static int height()
	{
		manager.getDefaultDisplay().getMetrics(ecran);
		return ecran.heightPixels;
	}
}
