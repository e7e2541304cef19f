/*
 * Options screen with one toggle that turns Hero's cheat on or off and a button that closes the
 * screen. The label and colour are restored from the static flag in onCreate and flipped together
 * with Hero's setting in activeCheat.
 */
package fr.brironor.envahisseur;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import fr.brironor.envahisseur.modele.personnages.Hero;

public class Options extends Activity {
	Button cheatButton;
	Button backButton; 
	
	/**
	 * Static like Hero's cheat setting, so that the screen opens on what was last sent to Hero.
	 */
	static boolean cheatactif=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		
		cheatButton=findViewById(R.id.buttoncheat);
      	cheatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activeCheat();
			}
		});
      	if(cheatactif){
      		cheatButton.setText("CHEAT ACTIVÉ");
      		cheatButton.setTextColor(Color.GREEN);
      	}
      	backButton=findViewById(R.id.buttonretour);
      	backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void activeCheat(){
		// Each press flips the flag and calls the matching Hero method, keeping both settings in
		// step.
		if(!cheatactif){
			cheatButton.setText("CHEAT ACTIVÉ");
			cheatButton.setTextColor(Color.GREEN);
			cheatactif=true;
			Hero.setCheat();
		}
		else{
			cheatButton.setText("CHEAT DÉSACTIVÉ");
			cheatactif=false;
			cheatButton.setTextColor(Color.RED);
			Hero.unCheat();
		}
	}
}
