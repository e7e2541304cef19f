/*
 * Contract for things that are advanced once per tick and drawn.
 */
package fr.brironor.envahisseur.modele;

import android.graphics.Canvas;

public interface GameObject {
    
    public void draw(Canvas c);
    
    public void update(int t) throws InterruptedException;
    
}
