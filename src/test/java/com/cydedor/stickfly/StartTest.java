/*
 * Robolectric tests of MyGame's start-up with the natives shadowed. The first checks the layout
 * and config it sets up, the asset preload handed to the engine, the advertising id looked up off
 * the main thread, the bounds string, and the cleared GameActivity instance after destroy. The
 * second runs the id lookup only after destroy. The third checks the language code for a Taiwan
 * locale.
 */
package com.cydedor.stickfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import framework.ConfigParser;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniUtils.class)
public class StartTest
{
	@Test
	public void myGameStartsAndCloses() throws Exception
	{
		ActivityController<MyGame> controller = Robolectric.buildActivity(MyGame.class).setup();
		MyGame game = controller.get();
		assertSame(game.getGlView(), game.getRootLayout().getChildAt(0));
		assertEquals("videos/", ConfigParser.getInstance().getVideoFolder());
		// Passing the call list as the message prints every recorded native call when the preload
		// entry is missing.
		assertTrue(ShadowJniUtils.calls.toString(), ShadowJniUtils.calls.contains("agp 0 icons/placeholder.png 79 placeholder.png"));
		// The id lookup finishes on another thread, so this waits up to 100 times 50 ms, idling
		// the looper each time.
		for (int i = 0; i < 100 && game.getIdfa().isEmpty(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(game.getIdfa().isEmpty());
		Rect frame = new Rect();
		game.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The bounds are the visible frame's edges in left, top, right, bottom order, joined by
		// commas.
		assertEquals(frame.left + "," + frame.top + "," + frame.right + "," + frame.bottom, game.getBoundsInfo());
		controller.pause().stop().destroy();
		assertNull(GameActivity.getInstance());
	}

	@Test
	public void idLookupEndingAfterDestroy() throws Exception
	{
		List<Runnable> lookups = new ArrayList<>();
		// The async lookup is collected here instead of run, so it can be finished by hand after
		// destroy. The test passes if doing so throws nothing.
		ShadowPausedAsyncTask.overrideExecutor(lookups::add);
		Robolectric.buildActivity(MyGame.class).setup().pause().stop().destroy();
		assertEquals(1, lookups.size());
		lookups.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void languageCodeOfTaiwan()
	{
		// zh-rTW yields the code tw, not zh.
		assertEquals("tw", Robolectric.buildActivity(MyGame.class).setup().get().getLanguageCode());
	}
}
