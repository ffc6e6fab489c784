/*
 * Connects Java and native code through static methods only. The plain static methods hand
 * native-side requests straight to the SoundManager and SystemCommandHandler singletons and return
 * their results unchanged. The native declarations go the other way, letting Java call functions
 * implemented in the loaded native library.
 */
package com.cydedor.stickfly;

import android.content.res.AssetManager;

import base.app.core.SystemCommandHandler;
import base.app.core.SoundManager;

public class JniUtils {

   /**
    * The result is whatever SoundManager returns for these three arguments; no checks or
    * conversion happen here.
    */
   public static boolean callFromCPPInt(int mode, int index, int i)
   {
      return SoundManager.getInstance().callFromCppInt(mode, index, i);
   }

   /**
    * Because initJNI is private, this method is the only way other classes can run it.
    */
   public static void init()
   {
      initJNI();
   }

   public static boolean onSystemCmd(int commandId, String sParam)
   {
      return SystemCommandHandler.getInstance().onSystemCmd(commandId, sParam);
   }

   /**
    * Passes the buffer and flags through as given, so any handling of null data or loadOnly rests
    * with SoundManager.
    */
   public static void playFromBuffer(byte[] data, int id, int sampleRate, boolean playOnce, float volumeLeftFactor, boolean loadOnly)
   {
      SoundManager.getInstance().playFromBuffer(data, id, sampleRate, playOnce, volumeLeftFactor, loadOnly);
   }

   public static void playFromCharacterID(int id, int sampleRate, boolean playOnce, float volumeLeftFactor)
   {
      SoundManager.getInstance().playFromCharacterId(id, sampleRate, playOnce, volumeLeftFactor);
   }

   private static native void initJNI();

   public static native void onSoundOver(int id, String filename, boolean playOnce);


   public static native void agp(int id, String path, int size, String fileName);

   public static native void cagp();

   public static native void cops(String filePath);

   public static native void csc(int motionCommand, String senderName);

   public static native void sam(AssetManager mgr, String externalStorage, String preRootFolderPath, String language);

   public static native void sas(int epsilon, int length);
}
