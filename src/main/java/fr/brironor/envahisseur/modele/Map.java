/*
 * Game state and rules: the hero, the enemies, two bullet lists, score, wave number and timer.
 * Each tick, update moves everything, resolves collisions, removes the dead and starts a new wave
 * when the field is empty. draw shows either the HUD and sprites or, after the hero dies, an end
 * screen with score, wave and play time. At the end the score is stored as "lastscore" and control
 * returns to MainActivity.
 */
package fr.brironor.envahisseur.modele;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import fr.brironor.envahisseur.MainActivity;
import fr.brironor.envahisseur.R;
import fr.brironor.envahisseur.modele.personnages.Boss;
import fr.brironor.envahisseur.modele.personnages.Ennemie;
import fr.brironor.envahisseur.modele.personnages.Hero;
import fr.brironor.envahisseur.modele.utils.Ecran;
import fr.brironor.envahisseur.modele.utils.StringLoader;

import java.util.LinkedList;
import java.util.Random;

public class Map extends Activity implements GameObject{
	
	private Hero hero;
	private LinkedList<Ennemie> tabEnnemies=new LinkedList<Ennemie>();
	/**
	 * tabBalle holds enemy bullets and tabBalleHero holds the hero's; each list is tested against
	 * a different target.
	 */
	private LinkedList<Balle> tabBalle=new LinkedList<Balle>();
	private LinkedList<Balle> tabBalleHero=new LinkedList<Balle>();
	private boolean fini=false;
	private long startTime;
	private int score;
	private int nbVague;
	private Context context;

	public Map(Context context){
		startTime=System.nanoTime();
		score=0;
		nbVague=0;
		hero=new Hero(50, Ecran.height()-150);
		ajouterEnnemie(3);
		this.context=context;
	}
	
	/**
	 * When nbVague is 3, 6, 9 and so on, a single Boss spawns. Other waves lay out nbE enemies in
	 * rows 150 px apart, starting at (300, 200). When x passes width - 150, the row wraps to x 100
	 * or 50 in turn, one row lower. On a 1920 px screen the first row holds ten enemies, from x
	 * 300 to 1650.
	 */
	public void ajouterEnnemie(int nbE){
		int vaguelvl=nbVague%3;
		if(vaguelvl==0&&nbVague!=0){
			tabEnnemies.add(new Boss(Ecran.width()/2-100, 300));
		}
		else{
			int x=300;
			int y=200;
			int sens=0;
			for(int i=0; i<nbE; i++){
				tabEnnemies.add(new Ennemie(x, y));
				x=x+150;
				if(x>Ecran.width()-150){
					if(sens==0){
						x=100;
						sens=1;
					}
					else if(sens==1){
						x=50;
						sens=0;
					}
					y=y+150;
				}
			}
		}
	}

	public void sensorUpdate(SensorEvent event){
		hero.sensorUpdate(event);
	}

	@Override
	public void draw(Canvas c) {
		String temps="";
		if(fini){
			Paint whitep=new Paint();
			whitep.setTextSize(100);
			whitep.setColor(Color.WHITE);
			c.drawText(StringLoader.get(R.string.score)+" : "+score, (Ecran.width()/2)-whitep.measureText(StringLoader.get(R.string.score)+" : "+score)/2, Ecran.height()/2-150, whitep);
			c.drawText(StringLoader.get(R.string.vague)+" : "+(nbVague+1), (Ecran.width()/2)-whitep.measureText(StringLoader.get(R.string.vague)+" : "+(nbVague+1))/2, Ecran.height()/2, whitep);
			long secondes=startTime/1000000000;
			if(secondes>3600){
				long heures=secondes/3600;
				temps+=heures+"h ";
				secondes=secondes-heures*3600;
			}
			// Once the game is over, startTime holds the elapsed nanoseconds. For example, 3725 s
			// gives "1h " and leaves 125; then minutes = 5 and (125 - 5) / 60 = 2, giving "1h 2min
			// 5s".
			if(secondes>60){
				long minutes=secondes%60;
				temps+=((secondes-minutes)/60)+"min ";
				secondes=minutes;
			}
			temps+=secondes+"s ";
			c.drawText(StringLoader.get(R.string.temps)+" : "+temps, (Ecran.width()/2)-whitep.measureText(StringLoader.get(R.string.temps)+" : "+temps)/2, Ecran.height()/2+150, whitep);
			c.drawText("Retour au menu principal dans 3 secondes", (Ecran.width()/2)-whitep.measureText("Retour au menu principal dans 3 secondes")/2, Ecran.height()/2+400, whitep);
		}
		else{
			Paint whitep=new Paint();
			whitep.setTextSize(50);
			whitep.setColor(Color.WHITE);
			// Each HUD item starts 200 px after the measured width of the one before it.
			int ecartX=50, posX=ecartX;
			String scoret=StringLoader.get(R.string.score)+" : "+score;
			c.drawText(scoret, ecartX, 100, whitep);
			posX+=whitep.measureText(scoret)+200;
			String vague=StringLoader.get(R.string.vague)+" : "+(nbVague+1);
			c.drawText(vague, posX, 100, whitep);
			posX+=whitep.measureText(vague)+200;
			String vie=StringLoader.get(R.string.vie)+" : "+hero.getVie();
			c.drawText(vie, posX, 100, whitep);
			posX+=whitep.measureText(vie)+200;
			
			long secondes=(System.nanoTime()-startTime)/1000000000;
			if(secondes>3600){
				long heures=secondes/3600;
				temps+=heures+"h ";
				secondes=secondes-heures*3600;
			}
			if(secondes>60){
				long minutes=secondes%60;
				temps+=((secondes-minutes)/60)+"min ";
				secondes=minutes;
			}
			temps+=secondes+"s ";
			c.drawText(StringLoader.get(R.string.temps)+" : "+temps, posX, 100, whitep);
			// An exception while drawing these lists is dropped, so the hero is still drawn this
			// frame.
			try{
				for(Ennemie e:tabEnnemies)
					e.draw(c);
				for(Balle b:tabBalle)
					b.draw(c);
				for(Balle b:tabBalleHero)
					b.draw(c);
			}catch(Exception e){}
			hero.draw(c);
		}
	}

	private void updateGame(int t){
		// Dead enemies and spent bullets are collected here and removed after the loops, because
		// removing from a LinkedList inside a for-each over it throws.
		LinkedList<Ennemie> bannir=new LinkedList<Ennemie>();
		LinkedList<Balle> bannirb=new LinkedList<Balle>();
		LinkedList<Balle> bannirbH=new LinkedList<Balle>();
		for(Ennemie e:tabEnnemies){
			e.update(t);
			Random random=new Random();
			int rand=0;
			// On each tick, a Boss fires with chance 1 in 50 and other enemies with chance 1 in
			// 200.
			if(e instanceof Boss)
				rand=random.nextInt(50);
			else
				rand=random.nextInt(200);
			if(rand==1){
				tabBalle.addAll(e.tirer());
			}
			// A hit is counted when the hero's left or right edge lies within the enemy's x span
			// and its top or bottom edge lies within the y span. Both sides lose life on every
			// tick they overlap.
			if(((hero.getX()<=e.getX()+e.getTaille()&&hero.getX()>=e.getX())||(hero.getX()+hero.getTaille()<=e.getX()+e.getTaille()&&hero.getX()+hero.getTaille()>=e.getX()))&&((hero.getY()<=e.getY()+e.getTaille()&&hero.getY()>=e.getY())||(hero.getY()+hero.getTaille()<=e.getY()+e.getTaille()&&hero.getY()+hero.getTaille()>=e.getY()))){
				e.perdreVie(hero.getDegats());
				hero.perdreVie(e.getDegats());
			}
			// Life is only checked here, so an enemy taken to zero by a hero bullet later in this
			// tick is removed and scored on the next tick.
			if(e.getVie()<=0){
				bannir.add(e);
				score+=10;
			}
		}
		// Bullets flagged as off screen still move this tick and are removed at the end.
		for(Balle b:tabBalle){
			if(b.getY()>Ecran.width()){
				bannirb.add(b);
			}
			b.update(t);
		}
		for(Balle b:tabBalleHero){
			if(b.getY()<-100){
				bannirbH.add(b);
			}
			b.update(t);
		}
		// The hero fires every 30 ticks, about twice a second at 60 frames per second.
		if(t%30==0){
			tabBalleHero.addAll(hero.tirer());
		}
		hero.update(t);
		for(Balle b:tabBalleHero){
			for(Ennemie e:tabEnnemies){
				if(b.getX()<=e.getX()+e.getTaille()&&b.getX()>=e.getX()&&b.getY()<=e.getY()+e.getTaille()&&b.getY()>=e.getY()){
					bannirbH.add(b);
					e.perdreVie(b.getDegats());
				}
			}
		}
		for(Balle b:tabBalle){
			if(b.getX()<=hero.getX()+hero.getTaille()&&b.getX()>=hero.getX()&&b.getY()<=hero.getY()+hero.getTaille()&&b.getY()>=hero.getY()){
				bannirb.add(b);
				hero.perdreVie(b.getDegats());
			}
		}
		for(Ennemie e:bannir)
			tabEnnemies.remove(e);
		for(Balle b:bannirb)
			tabBalle.remove(b);
		for(Balle b:bannirbH)
			tabBalleHero.remove(b);
		if(hero.getVie()<=0){
			// startTime becomes the play duration shown on the end screen.
			startTime=System.nanoTime()-startTime;
			fini=true;
		}
		// Clearing wave n brings n + 3 enemies, or a Boss, plus 100 points on top of the 10 per
		// kill.
		if(tabEnnemies.size()<=0){
			nbVague++;
			ajouterEnnemie(nbVague+3);
			score+=100;
		}
	}

	@Override
	public void update(int t) throws InterruptedException {
		if(!fini)
			updateGame(t);
		else if(!((Activity)context).isFinishing()){
			SharedPreferences settings = context.getSharedPreferences("PREF", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor=settings.edit();
			editor.putInt("lastscore", score);
			editor.apply();
			Thread.sleep(3000);
			retourMenuPrincipal();
		}
	}
	
	/**
	 * context must be an Activity. The new MainActivity reads lastscore in onCreate and merges it
	 * into the top three.
	 */
	public void retourMenuPrincipal(){
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
		((Activity)context).finish();
	}
}
