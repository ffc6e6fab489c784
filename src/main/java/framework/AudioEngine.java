package framework;

import android.media.AudioTrack;

import com.cydedor.stickfly.MyGame;

import java.util.HashMap;

/**
 * The playing sound tracks by sound id, paused and released with the activity.
 */
public class AudioEngine
{
	private static AudioEngine instance = null;
	/**
	 * Stays null until init(), and every method here and in SoundManager dereferences it.
	 */
	public HashMap<Integer, AudioTrack> tracks = null;

	public static AudioEngine getInstance()
	{
		if (instance == null)
		{
			instance = new AudioEngine();
		}
		return instance;
	}

	public void init()
	{
		this.tracks = new HashMap<>();
	}

	public void pause()
	{
		for (AudioTrack track : this.tracks.values())
		{
			// Stopped tracks are left alone. resume() restarts every paused track, including one
			// the engine paused through MODE_PAUSE.
			if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
			{
				track.pause();
			}
		}
	}

	public void resume()
	{
		for (AudioTrack track : this.tracks.values())
		{
			if (track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)
			{
				track.play();
			}
		}
	}

	/**
	 * Releases every track and empties the table.
	 */
	public void purge()
	{
		for (AudioTrack track : this.tracks.values())
		{
			track.release();
		}
		// Released tracks cannot play again. Clearing the table makes later lookups of those ids
		// give null.
		this.tracks.clear();
	}

	public String getVideoExtension()
	{
		return ".mp4";
	}

	public String getConfigKey()
	{
		return "config";
	}

	public String getFeedbackKey()
	{
		return "adwFeedback";
	}

	/**
	 * Hands the login server's answer to the game activity.
	 */
	public SdkManager.LoginCallback getLoginCallback()
	{
		return (result) -> ((MyGame) SdkManager.getInstance().getActivity()).onLoginResponse(result);
	}
}
