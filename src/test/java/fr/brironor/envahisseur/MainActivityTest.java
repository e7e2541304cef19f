/*
 * Drives MainActivity under Robolectric through the menu's score table, starting and pausing the
 * game, ending its loop thread, stepped game frames, the end screen, the options cheat switch and
 * quitting. startGame builds a landscape activity, presses play and keeps the activity controller
 * and the panel's loop thread in the shared game and loop fields; playedByHand then ends that loop
 * so a test can call update itself and read the HUD through hud. Private state is reached by
 * reflection through get, field and place. endGame tears down whatever game a test left and resets
 * the static cheat after every test.
 */
package fr.brironor.envahisseur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fr.brironor.envahisseur.modele.GamePanel;
import fr.brironor.envahisseur.modele.MainThread;
import fr.brironor.envahisseur.modele.personnages.Boss;
import fr.brironor.envahisseur.modele.personnages.Ennemie;
import fr.brironor.envahisseur.modele.personnages.Hero;
import fr.brironor.envahisseur.modele.personnages.Personnage;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The app's jobs, each started from MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** A 1920x1080 px phone held in landscape, the screen size that Map's layout is made for. */
	private static final String LANDSCAPE = "w640dp-h360dp-land-xxhdpi";
	/**
	 * Stays null until startGame runs, so endGame skips the teardown for tests that never start a
	 * game.
	 */
	private ActivityController<MainActivity> game;
	private MainThread loop;

	/**
	 * unCheat runs first because the cheat lives in Hero statically and would otherwise carry into
	 * the next test; join returns at once on a thread that has already ended, so ending the loop
	 * again after playedByHand does no harm.
	 */
	@After
	public void endGame() throws Exception {
		Hero.unCheat();
		if (game != null) {
			endLoop();
			game.pause().stop().destroy();
		}
	}

	@Test
	public void menuRanksTheLastScoreIntoTheFirstSlotItBeatsWithoutShifting() {
		// Example: 400 does not beat 500 but beats 300, so it takes the second slot and the table
		// becomes 500, 400, 100; the 300 is dropped rather than pushed down to third. 50 beats
		// nothing and changes nothing.
		int[][] cases = { // lastscore, saved table, table shown
				{600, 500, 300, 100, 600, 300, 100},
				{400, 500, 300, 100, 500, 400, 100},
				{200, 500, 300, 100, 500, 300, 200},
				{50, 500, 300, 100, 500, 300, 100}};
		for (int[] c : cases) {
			SharedPreferences prefs = prefs();
			prefs.edit().putInt("lastscore", c[0]).putInt("score1", c[1]).putInt("score2", c[2])
					.putInt("score3", c[3]).commit();
			// If the 600 from the first case were ranked again, it would beat the 300 in the saved
			// 600, 300, 100 and show 600, 600, 100, so the second opening catches a score placed
			// twice.
			for (int opened = 0; opened < 2; opened++) { // a placed score is not placed again
				MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
				assertEquals("1st: " + c[4] + "\n2nd: " + c[5] + "\n3rd: " + c[6] + "\n",
						((TextView) menu.findViewById(R.id.tvscore)).getText().toString());
			}
			// Read after both openings, so the saved table must match the one shown.
			assertEquals(c[4], prefs.getInt("score1", 0));
			assertEquals(c[5], prefs.getInt("score2", 0));
			assertEquals(c[6], prefs.getInt("score3", 0));
		}
		// Indices follow the button helper: 1 is play, 2 options, 3 quit.
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Jouer", button(menu, 1).getText().toString());
		assertEquals("Options", button(menu, 2).getText().toString());
		assertEquals("Quitter", button(menu, 3).getText().toString());
	}

	@Test
	public void playStartsTheGameOnlyInLandscapeAndPausesWithTheActivity() throws Exception {
		// Default qualifiers are not landscape: play only requests landscape, and the menu's score
		// view stays on screen.
		MainActivity portrait = Robolectric.buildActivity(MainActivity.class).setup().get();
		button(portrait, 1).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, portrait.getRequestedOrientation());
		assertNotNull(portrait.findViewById(R.id.tvscore));

		GamePanel panel = startGame();
		assertTrue(loop.isAlive());
		// The first sleep lets a frame already under way finish before time is sampled; the next
		// 300 ms must then add nothing.
		game.pause();
		Thread.sleep(100);
		int paused = get(panel, "time");
		Thread.sleep(300);
		assertEquals(paused, (int) get(panel, "time"));
		game.resume();
		// Polls for up to 100 × 50 ms = 5 s and stops at the first frame, so a slow machine does
		// not fail the test.
		for (int i = 0; i < 100 && (int) get(panel, "time") == paused; i++)
			Thread.sleep(50);
		assertTrue((int) get(panel, "time") > paused);
	}

	@Test
	public void leavingTheGameEndsItsThread() throws Exception {
		startGame();
		// Should leaving wait on a loop that goes on, the loop is ended from here so that the test
		// fails instead of hanging.
		boolean[] hung = {false};
		// A daemon Timer, so it cannot keep the JVM alive once the test ends.
		Timer watchdog = new Timer(true);
		watchdog.schedule(new TimerTask() {
			@Override
			public void run() {
				hung[0] = true;
				loop.setRunning(false);
			}
		}, 10000);
		game.pause().stop().destroy();
		game = null;
		watchdog.cancel();
		assertFalse("leaving the game waited on a loop that never ends", hung[0]);
		// The thread must really have ended, not just been told to stop.
		assertFalse(loop.isAlive());
	}

	@Test
	public void theGyroscopeSteersAndShotsAndBodiesHitUntilTheFourthWaveIsABoss() throws Exception {
		// The gyroscope is added before the game starts, so the game finds it when it looks one
		// up.
		SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
		Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadowOf(sensors).addSensor(gyroscope);
		GamePanel panel = playedByHand();
		Object map = get(panel, "map");
		Hero hero = get(map, "hero");
		LinkedList<Ennemie> enemies = get(map, "tabEnnemies");
		assertEquals(3, enemies.size());

		// Only these two frames are checked: a rate of +1 on x moves the hero 10 px, and a rate of
		// -1 straight after does not undo it.
		int x = hero.getX();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(gyroscope, new float[] {1, 0, 0}).build());
		panel.update();
		assertEquals(x + 10, hero.getX());
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(gyroscope, new float[] {-1, 0, 0}).build());
		panel.update();
		assertEquals(x + 10, hero.getX());

		// The hero fires every 30 frames; its shot reaches an enemy put just above it.
		while ((int) get(panel, "time") % 30 != 0)
			panel.update();
		Ennemie target = enemies.getFirst();
		place(target, hero.getX(), hero.getY() - 110);
		// Two frames let the shot cover the 110 px to the enemy.
		panel.update();
		panel.update();
		assertEquals(1, target.getVie());

		// On the hero, both lose life: the enemy dies, and a kill scores 10.
		int life = hero.getVie();
		// Same coordinates as the hero, so the two bodies overlap on the next frame.
		place(target, hero.getX(), hero.getY());
		panel.update();
		assertFalse(enemies.contains(target));
		assertTrue(hero.getVie() < life);
		assertTrue(hud(panel).contains("Score : 10"));

		// Wave sizes after each cleared wave: 4, then 5, then one boss. Scores fit 10 per kill
		// plus 100 per cleared wave: 3×10+100 + 4×10+100 + 5×10+100 = 130 + 140 + 150 = 420.
		int[] next = {4, 5, 1};
		for (int wave = 0; wave < 3; wave++) {
			// Taking the whole life empties each enemy at once, so a single update clears the
			// wave.
			for (Ennemie e : enemies)
				e.perdreVie(e.getVie());
			panel.update();
			assertEquals(next[wave], enemies.size());
		}
		assertTrue(enemies.getFirst() instanceof Boss);
		List<String> hud = hud(panel);
		assertTrue(hud.toString(), hud.contains("Score : 420"));
		assertTrue(hud.contains("Vague : 4"));
	}

	@Test
	public void atZeroLifeTheEndScreenShowsAndTheMenuRanksTheScore() throws Exception {
		GamePanel panel = playedByHand();
		Object map = get(panel, "map");
		LinkedList<Ennemie> enemies = get(map, "tabEnnemies");
		for (Ennemie e : enemies)
			e.perdreVie(e.getVie());
		panel.update();
		Hero hero = get(map, "hero");
		hero.perdreVie(hero.getVie());
		panel.update();
		// 3725 s = 3600 + 2×60 + 5, which is the "1h 2min 5s" read below.
		field(map.getClass(), "startTime").setLong(map, 3725_000_000_000L); // elapsed, once over

		List<String> end = hud(panel);
		assertTrue(end.toString(), end.contains("Score : 130"));
		assertTrue(end.contains("Vague : 2"));
		assertTrue(end.contains("Temps : 1h 2min 5s "));

		// This frame, after the end screen, saves the score and opens the menu.
		panel.update();
		assertEquals(130, prefs().getInt("lastscore", 0));
		Intent menu = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(game.get().isFinishing());
		panel.update(); // the game is over and opens no further menu
		assertNull(shadowOf(game.get()).getNextStartedActivity());
		// Preferences start empty, so the other two slots read 0.
		MainActivity ranked = Robolectric.buildActivity(MainActivity.class, menu).setup().get();
		assertEquals("1st: 130\n2nd: 0\n3rd: 0\n",
				((TextView) ranked.findViewById(R.id.tvscore)).getText().toString());
	}

	@Test
	public void theCheatSwitchGivesTheNextHeroLife100AndBackCloses() throws Exception {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The options screen is built from the intent that the options button started.
		button(menu, 2).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		Options options = Robolectric.buildActivity(Options.class, intent).setup().get();
		Button cheat = options.findViewById(R.id.buttoncheat);

		// The cheat is static state in Hero, so a game started after this click picks it up.
		cheat.performClick();
		assertEquals("CHEAT ACTIVÉ", cheat.getText().toString());
		assertEquals(Color.GREEN, cheat.getCurrentTextColor());
		GamePanel panel = playedByHand();
		assertTrue(hud(panel).contains("Vie : 100"));
		assertEquals(100, ((Hero) get(get(panel, "map"), "hero")).getDegats());

		cheat.performClick();
		assertEquals("CHEAT DÉSACTIVÉ", cheat.getText().toString());
		assertEquals(Color.RED, cheat.getCurrentTextColor());
		// The first game is torn down here because the next playedByHand overwrites game and loop,
		// and endGame would never reach it.
		game.pause().stop().destroy();
		assertTrue(hud(playedByHand()).contains("Vie : 3"));

		// The back button finishes Options.
		options.findViewById(R.id.buttonretour).performClick();
		assertTrue(options.isFinishing());
	}

	@Test
	public void quitFinishesTheMenuAndEndsTheProcess() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// checkPermission allows everything else; checkExit throws, so System.exit cannot end the
		// test JVM and its status shows in the message.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		// The exception may reach here wrapped by the click dispatch, so the causes are walked
		// down to the root.
		try {
			button(menu, 3).performClick();
			fail("System.exit was not called");
		} catch (RuntimeException e) {
			Throwable cause = e;
			while (cause.getCause() != null)
				cause = cause.getCause();
			assertEquals("exit 0", cause.getMessage());
		} finally {
			// Removed in finally, so later code can exit normally even when an assertion fails.
			System.setSecurityManager(null);
		}
		// The menu is finished before the exit call is reached.
		assertTrue(menu.isFinishing());
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static SharedPreferences prefs() {
		return context().getSharedPreferences("PREF", Activity.MODE_PRIVATE);
	}

	/** Children of the menu: the score table, then play, options and quit. */
	private static Button button(Activity menu, int index) {
		// The first child of the content frame is the menu's layout root.
		ViewGroup content = menu.findViewById(android.R.id.content);
		return (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
	}

	/** Presses play on a landscape menu and returns the game that replaces it. */
	private GamePanel startGame() throws Exception {
		// Set before the activity is built, so the activity is created in landscape.
		RuntimeEnvironment.setQualifiers(LANDSCAPE);
		game = Robolectric.buildActivity(MainActivity.class).setup();
		button(game.get(), 1).performClick();
		ViewGroup content = game.get().findViewById(android.R.id.content);
		// After play, the panel has replaced the menu as the content's first child.
		GamePanel panel = (GamePanel) content.getChildAt(0);
		loop = get(panel, "thread");
		return panel;
	}

	/** A started game whose loop is ended, so that the test runs each frame itself. */
	private GamePanel playedByHand() throws Exception {
		GamePanel panel = startGame();
		endLoop();
		return panel;
	}

	/** Ends the game's loop apart from the lifecycle under test. */
	private void endLoop() throws InterruptedException {
		loop.setRunning(false);
		loop.join();
	}

	/** The text that the game draws on a frame. */
	private static List<String> hud(GamePanel panel) {
		// The Robolectric shadow records each drawText call in order, so a bare Canvas is enough
		// to collect the frame's HUD strings.
		Canvas canvas = new Canvas();
		panel.draw(canvas);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++)
			texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		return texts;
	}

	private static void place(Personnage p, int x, int y) throws Exception {
		field(Personnage.class, "x").setInt(p, x);
		field(Personnage.class, "y").setInt(p, y);
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared on the runtime class itself, which is why
		// place names Personnage.class for the inherited x and y.
		return (T) field(owner.getClass(), name).get(owner);
	}

	private static Field field(Class<?> owner, String name) throws Exception {
		// Needed to read and write private and protected fields from the test.
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
