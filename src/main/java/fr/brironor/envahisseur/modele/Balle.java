/*
 * A bullet that moves by a fixed step on every tick and carries the damage it deals on a hit.
 */
package fr.brironor.envahisseur.modele;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import fr.brironor.envahisseur.modele.utils.ImageLoader;

public class Balle implements GameObject{
    
	private int x,y;
	private int dirX,dirY;
	private int degats;

	public Balle(int x, int y, int dirX, int dirY, int degats){
		this.x=x;
		this.y=y;
		this.dirX=dirX;
		this.dirY=dirY;
		this.degats=degats;
	}
	
	public int getY(){
		return y;
	}

	public int getX(){
		return x;
	}
	
	public int getDegats(){
		return degats;
	}

	@Override
	public void draw(Canvas c) {
		Bitmap balle=Bitmap.createScaledBitmap(ImageLoader.balle(), 10, 40, false);
	    Paint paintImage=new Paint();
	    paintImage.setColor(Color.BLACK);
	    // Offsets of half the 10x40 size centre the image on (x, y), the point Map tests for hits.
	    c.drawBitmap(balle, x-5, y-20, paintImage);
	}

	@Override
	public void update(int t) {
		// The tick t is ignored; speed comes only from dirX and dirY.
		y=y+dirY;
		x=x+dirX;
	}

}
