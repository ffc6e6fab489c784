/*
 * Robolectric tests that drive SoundManager through JniUtils' entry points and check the
 * AudioTrack each id leaves in AudioEngine's table. They cover each play mode and control command,
 * then pausing, resuming and releasing with the activity's lifecycle.
 */
package com.cydedor.stickfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import base.app.core.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import framework.AudioEngine;

@RunWith(RobolectricTestRunner.class)
public class SoundTest
{
	/**
	 * 1600 zero bytes make 800 16-bit mono frames, a tenth of a second at the 8000 Hz used below.
	 */
	private final byte[] pcm = new byte[1600];

	private AudioTrack track(int id)
	{
		return AudioEngine.getInstance().tracks.get(id);
	}

	@Test
	public void soundsFromTheEngine()
	{
		Robolectric.buildActivity(MyGame.class).setup();
		JniUtils.playFromBuffer(this.pcm, 1, 8000, false, 1f, false);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, this.track(1).getPlayState());
		// With loadOnly true the buffer is only stored, so id 2 has no track until
		// playFromCharacterID plays it from the stored bytes.
		JniUtils.playFromBuffer(this.pcm, 2, 8000, true, 1f, true);
		assertNull(this.track(2));
		JniUtils.playFromCharacterID(2, 8000, true, 0.5f);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, this.track(2).getPlayState());
		assertTrue(JniUtils.callFromCPPInt(SoundManager.MODE_STOP, 1, 0));
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, this.track(1).getPlayState());
		assertTrue(JniUtils.callFromCPPInt(SoundManager.MODE_PAUSE, 2, 0));
		assertEquals(AudioTrack.PLAYSTATE_PAUSED, this.track(2).getPlayState());
		assertTrue(JniUtils.callFromCPPInt(SoundManager.MODE_RESUME, 2, 0));
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, this.track(2).getPlayState());
		assertTrue(JniUtils.callFromCPPInt(SoundManager.MODE_VOLUME, 2, 50));
		// An unknown mode gives false even on an existing track. Id 3 gives false because it never
		// got a track.
		assertFalse(JniUtils.callFromCPPInt(99, 2, 0));
		assertFalse(JniUtils.callFromCPPInt(SoundManager.MODE_STOP, 3, 0));
	}

	@Test
	public void audioFollowsTheLifecycle()
	{
		ActivityController<MyGame> controller = Robolectric.buildActivity(MyGame.class).setup();
		JniUtils.playFromBuffer(this.pcm, 1, 8000, false, 1f, false);
		AudioTrack playing = this.track(1);
		controller.pause();
		assertEquals(AudioTrack.PLAYSTATE_PAUSED, playing.getPlayState());
		controller.resume();
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, playing.getPlayState());
		// Destroying the activity releases the kept track, whose state then reads uninitialized,
		// and empties the table.
		controller.pause().stop().destroy();
		assertEquals(AudioTrack.STATE_UNINITIALIZED, playing.getState());
		assertTrue(AudioEngine.getInstance().tracks.isEmpty());
	}
}
