/*
 * Decodes each game sprite from resources into static bitmaps and hands them out; set must run
 * before any getter, which otherwise return null.
 */
package fr.brironor.envahisseur.modele.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.brironor.envahisseur.R;

import java.util.Random;

public class ImageLoader
{
	private static Bitmap ennemie1;
	private static Bitmap ennemie2;
	private static Bitmap ennemie3;
	private static Bitmap ennemie4;

	private static Bitmap balle;
	private static Bitmap hero;
	private static Bitmap boss;
	private static Context context = null;
	
	/**
	 * Each call decodes all sprites again and replaces the stored bitmaps.
	 */
	public static void set(Context c)
	{
		context = c;
		ennemie1 = BitmapFactory.decodeResource(c.getResources(), R.drawable.monstre1);
		ennemie2 = BitmapFactory.decodeResource(c.getResources(), R.drawable.monstre2);
		ennemie3 = BitmapFactory.decodeResource(c.getResources(), R.drawable.monstre3);
		ennemie4 = BitmapFactory.decodeResource(c.getResources(), R.drawable.monstre4);
		balle = BitmapFactory.decodeResource(c.getResources(), R.drawable.balle);
		boss = BitmapFactory.decodeResource(c.getResources(), R.drawable.boss);
		hero = BitmapFactory.decodeResource(c.getResources(), R.drawable.vaisseau);
	}
	
	public static Bitmap ennemie()
	{
		Random r=new Random();
		// v is 0 to 3: 1, 2 and 3 pick ennemie1 to ennemie3, and 0 falls through to ennemie4, so
		// each has one chance in four.
		int v=r.nextInt(4);
		if(v==1)return ennemie1;
		if(v==2)return ennemie2;
		if(v==3)return ennemie3;
		return ennemie4;
	}
	
	public static Bitmap hero()
	{
		return hero;
	}
	
	public static Bitmap boss()
	{
		return boss;
	}
	
	public static Bitmap balle()
	{
		return balle;
	}
}
