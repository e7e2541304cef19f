/*
 * Menu screen and host of the game. It shows the three best scores from the "PREF" preferences,
 * folding in the "lastscore" value that Map saves at the end of a game. It swaps the menu layout
 * for a GamePanel when play starts. Lifecycle callbacks forward pause, resume and destroy to the
 * panel once it exists, and the options button opens the Options screen.
 */
package fr.brironor.envahisseur;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import fr.brironor.envahisseur.modele.GamePanel;
import fr.brironor.envahisseur.modele.utils.Ecran;

public class MainActivity extends Activity{
	private GamePanel gamepanel;
	TextView tvscore;
	Button buttonoption;
	int lastscore;
	int score1,score2,score3;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must come before setContentView, or Android throws when the content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Built here, before the layout and before any GamePanel creates the Map that reads
		// Ecran.width() and height().
		new Ecran(getWindowManager());
		setContentView(R.layout.menu);

		tvscore=findViewById(R.id.tvscore);

		SharedPreferences settings = getSharedPreferences("PREF", Activity.MODE_PRIVATE);
		lastscore=settings.getInt("lastscore",0);
		score1=settings.getInt("score1",0);
		score2=settings.getInt("score2",0);
		score3=settings.getInt("score3",0);

		// The last score replaces the first slot it beats, and the beaten value is overwritten,
		// not moved down. With 500/300/100 and a last score of 400, score2 becomes 400 and 300 is
		// gone. lastscore is reset to 0 only when it places.
		if(lastscore>score1){
			score1=lastscore;
			SharedPreferences.Editor editor=settings.edit();
			editor.putInt("score1",score1);
			editor.putInt("lastscore",0);
			editor.apply();
		}
		else if(lastscore>score2){
			score2=lastscore;
			SharedPreferences.Editor editor=settings.edit();
			editor.putInt("score2",score2);
			editor.putInt("lastscore",0);
			editor.apply();
		}
		else if(lastscore>score3){
			score3=lastscore;
			SharedPreferences.Editor editor=settings.edit();
			editor.putInt("score3",score3);
			editor.putInt("lastscore",0);
			editor.apply();
		}

		tvscore.setText("1st: "+score1 + "\n2nd: "+score2+"\n3rd: "+score3+"\n");

		buttonoption=findViewById(R.id.buttonoption);
		buttonoption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonOption();
			}
		});
	}

	@Override
	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// gamepanel stays null until lancerJeu runs, so on the menu these forwarding calls do
		// nothing.
		if(gamepanel!=null)
			gamepanel.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
		if(gamepanel!=null)
			gamepanel.onPause();
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	@Override 
	protected void onDestroy(){
		super.onDestroy();
		if(gamepanel!=null)
			gamepanel.onDestroy();
	}

	public void buttonPressed(View v) throws InterruptedException{
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			lancerJeu();
			break;
		// In portrait this only asks for landscape; the game starts on a press made while the
		// screen is already landscape.
		case Configuration.ORIENTATION_PORTRAIT:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
	}
	public void lancerJeu(){
		gamepanel=new GamePanel(this);
		setContentView(gamepanel);

		gamepanel.start();
	}

	public void buttonLeave(View v){
		finish();
		System.exit(0);
	}
	private void buttonOption(){
		startActivity(new Intent(this,Options.class));
	}
}
