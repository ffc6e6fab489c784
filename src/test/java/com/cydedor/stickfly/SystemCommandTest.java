/*
 * Robolectric tests of each system command, sent through JniUtils.onSystemCmd to a started MyGame
 * with the natives shadowed so the events sent back can be checked as strings. The test thread is
 * the main thread, so runOnUiThread runs each command at once and its effects show on the next
 * line.
 */
package com.cydedor.stickfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import base.app.core.SystemCommandHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import framework.AdManager;
import framework.GameManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniUtils.class)
public class SystemCommandTest
{
	private MyGame game;

	@Before
	public void startGame()
	{
		this.game = Robolectric.buildActivity(MyGame.class).setup().get();
		// Start-up makes its own native calls; clearing them here keeps the exact-list comparisons
		// below to each command's own calls.
		ShadowJniUtils.calls.clear();
	}

	@Test
	public void playVideo()
	{
		assertTrue(JniUtils.onSystemCmd(SystemCommandHandler.CMD_PLAY_VIDEO, "intro"));
		ShadowVideoView video = shadowOf(this.game.videoView);
		assertSame(this.game.getRootLayout(), this.game.videoView.getParent());
		assertEquals(View.VISIBLE, this.game.videoView.getVisibility());
		// The expected path joins the resource path, config's videos/ folder, the command's name
		// and the .mp4 extension.
		assertEquals(GameManager.getInstance().getResourcePath() + "videos/intro.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Completion is fired by hand because the shadowed view plays nothing. This hides the view
		// and sends video complete.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(View.INVISIBLE, this.game.videoView.getVisibility());
		assertFalse(this.game.videoPlaying);
		// Both video events carry the package name as sender.
		assertEquals("[csc 1 com.cydedor.stickfly, csc 2 com.cydedor.stickfly]", ShadowJniUtils.calls.toString());
	}

	@Test
	public void inputBox()
	{
		assertTrue(JniUtils.onSystemCmd(SystemCommandHandler.CMD_SHOW_INPUT_BOX, "abc"));
		assertEquals(View.VISIBLE, this.game.inputBox.getVisibility());
		assertEquals("abc", this.game.inputBox.getText().toString());
		// The Done action sends the text as command 3 and hides the box.
		this.game.inputBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("[csc 3 abc]", ShadowJniUtils.calls.toString());
		assertEquals(View.INVISIBLE, this.game.inputBox.getVisibility());
		// An empty text still shows the box, and the hide command accepts a null parameter.
		JniUtils.onSystemCmd(SystemCommandHandler.CMD_SHOW_INPUT_BOX, "");
		assertEquals(View.VISIBLE, this.game.inputBox.getVisibility());
		assertTrue(JniUtils.onSystemCmd(SystemCommandHandler.CMD_HIDE_INPUT_BOX, null));
		assertEquals(View.INVISIBLE, this.game.inputBox.getVisibility());
	}

	@Test
	public void ads()
	{
		assertTrue(JniUtils.onSystemCmd(SystemCommandHandler.CMD_SHOW_AD, null));
		assertTrue(AdManager.getInstance().showing);
		assertTrue(JniUtils.onSystemCmd(SystemCommandHandler.CMD_HIDE_AD, null));
		assertFalse(AdManager.getInstance().showing);
		// Once ads are disabled, the show command leaves the ad hidden.
		this.game.disableAds();
		JniUtils.onSystemCmd(SystemCommandHandler.CMD_SHOW_AD, null);
		assertFalse(AdManager.getInstance().showing);
	}

	@Test
	public void backAndExit()
	{
		// Back only tells the engine and leaves the activity running; only the exit command
		// finishes it.
		this.game.onBackPressed();
		assertEquals("[csc 4 StickFly]", ShadowJniUtils.calls.toString());
		assertFalse(this.game.isFinishing());
		assertTrue(JniUtils.onSystemCmd(SystemCommandHandler.CMD_EXIT, null));
		assertTrue(this.game.isFinishing());
		// An unknown command is rejected with false.
		assertFalse(JniUtils.onSystemCmd(99, "x"));
	}
}
