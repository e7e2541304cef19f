/*
 * Game view that owns the loop thread and the Map. It feeds gyroscope events to the map and paints
 * the map on a black background in onDraw. start must be called once after construction. onPause
 * and onResume unregister and re-register the sensor and freeze or release the loop, and onDestroy
 * stops the thread and waits for it to end.
 */
package fr.brironor.envahisseur.modele;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import fr.brironor.envahisseur.modele.utils.ImageLoader;
import fr.brironor.envahisseur.modele.utils.StringLoader;

public class GamePanel extends View implements SensorEventListener{

	private MainThread thread;
	private Sensor mGyroscope;
	private SensorManager mSensorManager;
	private Map map;
	
	private int time = 0;

	public GamePanel(Context context)  {
		super(context);

		// The loaders get the context before the Map is built, since Map draws its labels through
		// StringLoader.
		StringLoader.set(context);
		ImageLoader.set(context);
		
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mGyroscope=mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		
		thread = new MainThread(this);
		map = new Map(context);
		setFocusable(true);
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		canvas.drawColor(Color.BLACK);
		map.draw(canvas);
	}
	public void start(){
		mSensorManager.registerListener(this, mGyroscope, SensorManager.SENSOR_DELAY_NORMAL);
		thread.setRunning(true);
		thread.start();
	}
	public void onResume(){
		mSensorManager.registerListener(this, mGyroscope, SensorManager.SENSOR_DELAY_NORMAL);
		thread.pause(false);
	}

	public void onPause(){
		mSensorManager.unregisterListener(this);
		thread.pause(true);
	}

	public void onDestroy(){
		thread.setRunning(false);
		boolean retry = true;
		// join is retried if it throws, and the loop exits as soon as the thread is no longer
		// alive.
		while (retry && (thread != null)){
			if(!thread.isAlive())
				break;
			try{
				thread.join();
				retry = false;

			}catch (Exception e){
				Log.d("thread",e.getMessage());
			}
		}
	}

	public void update() throws InterruptedException{
		// time starts at 0, so the first map update gets tick 0, which Map also treats as a hero
		// firing tick.
		map.update(time);
		time++;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		map.sensorUpdate(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
