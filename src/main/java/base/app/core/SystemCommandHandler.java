/*
 * Picks one GameActivity call by command id, capturing sParam where the command needs it, and
 * posts it to the activity's UI thread. The return value only says whether the id was known, not
 * whether the call worked.
 */
package base.app.core;

import com.cydedor.stickfly.GameActivity;

import framework.Logger;

/**
 * Runs the engine's system commands on the activity's UI thread.
 */
public class SystemCommandHandler
{
	/**
	 * These ids must match the numbers the engine sends. The tests see CMD_EXIT finish the
	 * activity through callSuperBackPressed.
	 */
	public static final int CMD_SHOW_INPUT_BOX = 1;
	public static final int CMD_HIDE_INPUT_BOX = 2;
	public static final int CMD_PLAY_VIDEO = 3;
	public static final int CMD_SHOW_AD = 4;
	public static final int CMD_HIDE_AD = 5;
	public static final int CMD_EXIT = 6;

	private static SystemCommandHandler instance = null;

	public static SystemCommandHandler getInstance()
	{
		if (instance == null)
		{
			instance = new SystemCommandHandler();
		}
		return instance;
	}

	/**
	 * Returns false, after logging it, for an unknown command.
	 */
	public boolean onSystemCmd(int commandId, final String sParam)
	{
		// The activity is looked up on every call, so a command always goes to the current
		// activity.
		final GameActivity activity = GameActivity.getInstance();
		Runnable command;
		switch (commandId)
		{
			case CMD_SHOW_INPUT_BOX:
				command = () -> activity.showInputBox(sParam);
				break;
			case CMD_HIDE_INPUT_BOX:
				command = () -> activity.hideInputBox();
				break;
			case CMD_PLAY_VIDEO:
				command = () -> activity.playVideo(sParam);
				break;
			case CMD_SHOW_AD:
				command = () -> activity.showAdIfAllowed();
				break;
			case CMD_HIDE_AD:
				command = () -> activity.hideAd();
				break;
			case CMD_EXIT:
				command = () -> activity.callSuperBackPressed();
				break;
			default:
				Logger.error("SystemCmd", "unknown command " + commandId + " " + sParam);
				return false;
		}
		// Posting means the command may run after true is returned. When the caller is already on
		// the UI thread, Android runs it at once.
		activity.runOnUiThread(command);
		return true;
	}
}
