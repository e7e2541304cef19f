/*
 * A stationary enemy with ten lives and a 200-pixel sprite that fires three spread bullets per
 * call and draws its remaining life over itself.
 */
package fr.brironor.envahisseur.modele.personnages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import fr.brironor.envahisseur.modele.Balle;
import fr.brironor.envahisseur.modele.GameObject;
import fr.brironor.envahisseur.modele.utils.ImageLoader;

import java.util.LinkedList;
import java.util.Random;

public class Boss extends Ennemie implements GameObject
{
	public Boss(int X, int Y)
	{
		super(X,Y);
		vie=10;
		taille=200;
	}
	
	/**
	 * Empty, so the boss never moves and, unlike Ennemie, never lowers its cooldown.
	 */
	public void update(int time){}
	
	public LinkedList<Balle> tirer()
	{
		LinkedList<Balle> l = new LinkedList<Balle>();
		
		Random r=new Random();
		// Each draw is 0 to 49, so the third Balle argument runs from 25 down to -24; every bullet
		// starts at x+100, y+200, the sprite's bottom centre.
		int v1=r.nextInt(50);
		int v2=r.nextInt(50);
		int v3=r.nextInt(50);
		l.add(new Balle(x+100, y+200,25-v1,15,degats));
		l.add(new Balle(x+100, y+200,25-v2,15,degats));
		l.add(new Balle(x+100, y+200,25-v3,15,degats));
		return l;
	}	

	public void draw(Canvas cv){
		Bitmap image=Bitmap.createScaledBitmap(ImageLoader.boss(), taille, taille, false);
		Paint p=new Paint();
		p.setColor(Color.GREEN);
		p.setAlpha(255-(cooldown%10)*(255/5));
		
		cv.drawBitmap(image, x, y, p);
		
		Paint pVie = new Paint();
		pVie.setTextSize(100);
		pVie.setColor(Color.WHITE);
		if(vie<=3)pVie.setColor(Color.RED);
		
		float lengVie = pVie.measureText(""+vie);
		
		// The offset centres the digits across the 200-pixel width, with the baseline at y+25;
		// life 3 or less shows in red.
		cv.drawText(vie+"", x+(((taille/2)-(lengVie/2))), y+((taille/2)-75), pVie);
		
	}

}
