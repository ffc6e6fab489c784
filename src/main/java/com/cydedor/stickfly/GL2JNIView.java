/*
 * An OpenGL ES 2 surface drawn by GameRenderer that passes pause and resume on to its GL thread.
 */
package com.cydedor.stickfly;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The OpenGL ES 2 surface the engine draws on.
 */
public class GL2JNIView extends GLSurfaceView
{
	public GL2JNIView(Context context)
	{
		super(context);
		// This must come before setRenderer, which starts the GL thread and may be called only
		// once.
		this.setEGLContextClientVersion(2);
		this.setRenderer(new GameRenderer());
	}

	public void resumeRendering()
	{
		this.onResume();
	}

	public void pauseRendering()
	{
		this.onPause();
	}
}
