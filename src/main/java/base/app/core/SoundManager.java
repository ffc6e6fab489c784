package base.app.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.cydedor.stickfly.JniUtils;

import java.util.HashMap;

import framework.AudioEngine;
import framework.Logger;

/**
 * Keeps the engine's 16-bit mono PCM buffers by sound id and plays them in AudioEngine's tracks.
 */
public class SoundManager
{
	public static final int MODE_STOP = 0;
	public static final int MODE_PAUSE = 1;
	public static final int MODE_RESUME = 2;
	public static final int MODE_VOLUME = 3;

	private static SoundManager instance = null;
	public HashMap<Integer, byte[]> buffers = new HashMap<>();

	public static SoundManager getInstance()
	{
		if (instance == null)
		{
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * Keeps the buffer under id and, unless loadOnly, plays it.
	 */
	public void playFromBuffer(byte[] data, int id, int sampleRate, boolean playOnce, float volumeLeftFactor, boolean loadOnly)
	{
		// The buffer is kept even with loadOnly, so a later playFromCharacterId can play it. A
		// second buffer under the same id replaces the first.
		this.buffers.put(id, data);
		if (!loadOnly)
		{
			this.playFromCharacterId(id, sampleRate, playOnce, volumeLeftFactor);
		}
	}

	/**
	 * Plays the kept buffer of id in place of its earlier track, looping unless playOnce; a
	 * play-once track tells the engine when it ends.
	 */
	public void playFromCharacterId(final int id, int sampleRate, boolean playOnce, float volumeLeftFactor)
	{
		byte[] data = this.buffers.get(id);
		if (data == null)
		{
			Logger.error("Sound", "no buffer for sound " + id);
			return;
		}
		// Releases the id's earlier track before making a new one, so replaying an id leaves no
		// track behind. tracks is null until AudioEngine.init() has run.
		AudioTrack old = AudioEngine.getInstance().tracks.remove(id);
		if (old != null)
		{
			old.release();
		}
		// MODE_STATIC with a size of data.length: the whole buffer is written once, before play().
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, data.length, AudioTrack.MODE_STATIC);
		track.write(data, 0, data.length);
		// A 16-bit mono frame is 2 bytes. For example, 1600 bytes give 800 frames, which is 0.1 s
		// at 8000 Hz.
		int frames = data.length / 2;
		if (playOnce)
		{
			// The marker at the last frame fires onMarkerReached once, when playback reaches the
			// end.
			track.setNotificationMarkerPosition(frames);
			track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener()
			{
				@Override
				public void onMarkerReached(AudioTrack finished)
				{
					JniUtils.onSoundOver(id, "", true);
				}

				@Override
				public void onPeriodicNotification(AudioTrack playing)
				{
				}
			});
		}
		else
		{
			// A loop count of -1 repeats the whole buffer until the track is stopped.
			track.setLoopPoints(0, frames, -1);
		}
		track.setVolume(volumeLeftFactor);
		track.play();
		AudioEngine.getInstance().tracks.put(id, track);
	}

	/**
	 * Stops, pauses, resumes or sets the volume (i percent) of the track of id index; false where
	 * there is no such track or mode.
	 */
	public boolean callFromCppInt(int mode, int index, int i)
	{
		AudioTrack track = AudioEngine.getInstance().tracks.get(index);
		if (track == null)
		{
			return false;
		}
		switch (mode)
		{
			case MODE_STOP:
				track.stop();
				return true;
			case MODE_PAUSE:
				track.pause();
				return true;
			case MODE_RESUME:
				track.play();
				return true;
			case MODE_VOLUME:
				// i is a percentage, so 50 gives a gain of 0.5.
				track.setVolume(i / 100f);
				return true;
			default:
				Logger.error("Sound", "unknown mode " + mode);
				return false;
		}
	}
}
