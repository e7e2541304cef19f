/*
 * The player's ship, steered by gyroscope readings that build up its speed; update moves it inside
 * the screen limits and tirer fires from the top centre. Damage and life are copied from static
 * values at construction, so the cheat switches only affect heroes built afterwards.
 */
package fr.brironor.envahisseur.modele.personnages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import fr.brironor.envahisseur.modele.Balle;
import fr.brironor.envahisseur.modele.GameObject;
import fr.brironor.envahisseur.modele.utils.Ecran;
import fr.brironor.envahisseur.modele.utils.ImageLoader;

import java.util.LinkedList;

public class Hero extends Personnage implements GameObject
{
	private float vitesseX,vitesseY;
	
	private static int damage=1;
	private static int life=3;
	
	public Hero(int X, int Y)
	{
		x = X;
		y = Y;
		taille=100;
		vitesseX=0;
		vitesseY=0;
		degats=damage;
		vie=life;
	}
	
	public static void setCheat(){
		damage=100;
		life=100;
	}
	public static void unCheat(){
		damage=1;
		life=3;
	}

	
	public void draw(Canvas cv){
		Bitmap image=Bitmap.createScaledBitmap(ImageLoader.hero(), taille, taille, false);
		Paint p=new Paint();

		p.setColor(Color.BLUE);
		// Cooldown 0 gives alpha 255; each unit of cooldown%10 removes 51, so cooldown 2 draws at
		// 153.
		p.setAlpha(255-(cooldown%10)*(255/5));
		cv.drawBitmap(image, x, y, p);
	}

	public LinkedList<Balle> tirer()
	{
		LinkedList<Balle> l = new LinkedList<Balle>();
		l.add(new Balle(x+50, y, 0, -10,degats));
		return l;
	}
	
	public void update(int time)
	{
		// Only one branch runs per tick. A tick that zeroes a speed neither moves the hero nor
		// lowers the cooldown. The limits keep the sprite on screen and below y 150.
		if(vitesseX>0&&x>Ecran.width()-taille) vitesseX=0;
		else if(x<0&&vitesseX<0) vitesseX=0;
		else if(vitesseY>0&&y>Ecran.height()-taille) vitesseY=0;
		else if(y<150&&vitesseY<0) vitesseY=0;
		else
		{
			// The casts truncate, so a speed between -1 and 1 moves nothing yet still lets the
			// cooldown fall.
			y+=(int)vitesseY;
			x+=(int)vitesseX;
			if(cooldown>0)cooldown--;
		}
	}
	
	public void sensorUpdate(SensorEvent sensorEvent){
		if(sensorEvent.sensor.getType()== Sensor.TYPE_GYROSCOPE){
			// Readings add to the speed rather than replace it, so values[0] of 0.5 adds 5 to
			// vitesseX; speeds reset only when update meets a limit.
			vitesseX+=sensorEvent.values[0]*10;
			vitesseY-=sensorEvent.values[1]*5;
		}
	}


}
