package fr.brironor.envahisseur.modele.personnages;

/**
 * Base of Hero and Ennemie. getTaille is used as both width and height. Every hit takes life, with
 * no invulnerability; cooldown drives the hit flash in draw and is counted down in update.
 */
public abstract class Personnage
{
	protected int x,y;
	protected int taille;
	protected int vie;
	protected int degats;
	protected int cooldown;

	public int getX(){
		return x;
	}

	public int getY(){
		return y;
	}

	public int getTaille(){
		return taille;
	}

	public int getVie(){
		return vie;
	}

	public int getDegats(){
		return degats;
	}

	/**
	 * A cooldown of 10 shows whole on the hit frame (10%10=0), then fades back in as it is counted
	 * down. Boss never counts it down, so it stays whole.
	 */
	public void perdreVie(int d){
		vie-=d;
		cooldown=10;
	}
}
