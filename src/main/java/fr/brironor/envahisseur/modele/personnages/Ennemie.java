/*
 * A two-life enemy that sways sideways on an 80-tick cycle and fires one bullet from the bottom
 * centre of a random sprite scaled once here.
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

public class Ennemie extends Personnage implements GameObject
{
	private Bitmap image;
	
	public Ennemie(int X, int Y)
	{
		x = X;
		y = Y;
		taille=100;
		vie=2;
		degats=1;
		image = ImageLoader.ennemie();
		image=Bitmap.createScaledBitmap(image, taille, taille, false);
	}
	
	public void update(int time)	{
		// If time rises by one per call, ticks 0–19 and 60–79 move right and 20–59 left, so it
		// stays within 200 pixels of its start.
		if((time%80)>=20 && (time%80)<60)	x-=10;
		else x+=10;
		if(cooldown>0)cooldown--;
	}
	
	public LinkedList<Balle> tirer()
	{
		LinkedList<Balle> l = new LinkedList<Balle>();
		l.add(new Balle(x+50, y+100, 0, 10,degats));
		return l;
	}

	
	public void draw(Canvas cv){
		Paint p=new Paint();
		p.setColor(Color.RED);
		p.setAlpha(255-(cooldown%10)*(255/5));
		cv.drawBitmap(image, x, y, p);
	}

}
