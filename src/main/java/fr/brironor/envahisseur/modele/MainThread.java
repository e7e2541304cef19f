/*
 * Game loop thread aiming at MAX_FPS frames per second. Each pass updates the panel and requests a
 * redraw with invalidate, then sleeps for what is left of the frame. While paused, the loop keeps
 * running and sleeping but skips the update.
 */
package fr.brironor.envahisseur.modele;

import android.graphics.Canvas;
import android.util.Log;

public class MainThread extends Thread {

  private double averageFPS;
  private GamePanel gamePanel;
  private boolean running;
  public static final int MAX_FPS = 60;
  private static Canvas canvas = null;
  private boolean pause=false;

  public MainThread(GamePanel gamePanel) {
    this.gamePanel = gamePanel;
  }

  public void setRunning(boolean running) {
    this.running = running;
  }
  public void pause(boolean etat){
    pause=etat;
  }

  @Override
  public void run() {
	  
      long startTime;
      long waitTime;
      long totalTime = 0;
      int frameCount = 0;
      // Integer milliseconds: 1000 / 60 gives 16, so frames aim slightly faster than 60 per
      // second.
      long targetTime = 1000 / MAX_FPS;

      while (running) {
          startTime = System.nanoTime();
          canvas = null;
      try {
      if(!pause) {
              canvas = new Canvas();
              gamePanel.update();
              gamePanel.draw(canvas);
              gamePanel.invalidate();
      }
      } catch (Exception e) {
        Log.d("Exception", e.getMessage());

      } finally {
        waitTime = targetTime - (System.nanoTime() - startTime) / 1000000;

        try {
          if (waitTime > 0) {
            this.sleep(waitTime);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        totalTime += System.nanoTime() - startTime;
        frameCount++;
        if (frameCount == MAX_FPS) {
          // For example, 60 frames in 1,000,000,000 ns is 16,666,666 ns each, or 16 ms after
          // integer division, so 1000 / 16 gives 62.
          averageFPS = 1000 / ((totalTime / frameCount) / 1000000);
          // start a new measuring window
          frameCount = 0;
          totalTime = 0;
        }
      }
    }
  }
}
