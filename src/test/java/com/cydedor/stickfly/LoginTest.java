/*
 * Robolectric tests of the login flow. The first starts the stub login server and the game, runs
 * the main looper until the answer arrives, and checks the values it spread to GameManager and
 * AdManager. The second feeds onLoginResponse answers directly to show which ones are rejected.
 */
package com.cydedor.stickfly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import framework.AdManager;
import framework.GameManager;
import server.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	@Test
	public void loginAppliesTheServersAnswer() throws Exception
	{
		HttpServer server = LoginServer.start();
		MyGame game = Robolectric.buildActivity(MyGame.class).setup().get();
		try
		{
			// Idling ten seconds of main-looper time runs the posted start-up work that calls
			// login.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			assertTrue(game.isLoginCalled());
			// The POST runs on a real thread, so this loop sleeps and idles the looper up to 100
			// times at 50 ms, about 5 s, until the posted callback has set adList.
			for (int i = 0; i < 100 && GameManager.getInstance().adList == null; i++)
			{
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		finally
		{
			// Stopping in finally frees port 8081 for later tests even when an assert fails.
			server.stop(0);
		}
		GameManager manager = GameManager.getInstance();
		assertEquals("[\"banner\",\"interstitial\"]", manager.adList.toString());
		assertEquals(30, manager.watchTime);
		assertEquals(120, manager.waitTime);
		assertTrue(manager.adwFeedback);
		assertEquals(50, manager.achievementReward);
		assertEquals(2, manager.dynamicCouple);
		assertArrayEquals(new int[] {1, 3}, AdManager.getInstance().adwEvents);
		assertArrayEquals(new int[] {2}, AdManager.getInstance().aarvEvents);
		assertTrue(game.isAdsAllowed());
	}

	@Test
	public void loginAnswerRules()
	{
		MyGame game = Robolectric.buildActivity(MyGame.class).setup().get();
		// A one-entry completeAd leaves adList unset, and so does an answer without config. The
		// latter also logs under Login, and ads stay allowed.
		game.onLoginResponse("{\"adList\": [1], \"config\": {\"completeAd\": [30]}}");
		assertNull(GameManager.getInstance().adList);
		game.onLoginResponse("{\"adList\": [1]}");
		assertNull(GameManager.getInstance().adList);
		assertFalse(ShadowLog.getLogsForTag("Login").isEmpty());
		assertTrue(game.isAdsAllowed());
		// This full answer is taken: watchTime becomes 30, the first of completeAd's [30, 120].
		// With showAmazon false and disableVersion 1, ads stop being allowed.
		game.onLoginResponse("{\"adList\": [1], \"config\": {\"completeAd\": [30, 120], \"showAmazon\": false, \"disableVersion\": 1}}");
		assertEquals(30, GameManager.getInstance().watchTime);
		assertFalse(game.isAdsAllowed());
	}
}
