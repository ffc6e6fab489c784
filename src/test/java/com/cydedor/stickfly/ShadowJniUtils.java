/*
 * A Robolectric shadow that replaces JniUtils' agp and csc with recorders, so tests run without
 * the natives. Each call becomes a string such as "csc 3 abc" in a shared list that tests compare.
 * reset clears that list.
 */
package com.cydedor.stickfly;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Watches what the Java side hands to the engine's natives.
 */
@Implements(JniUtils.class)
public class ShadowJniUtils
{
	public static final List<String> calls = new ArrayList<>();

	@Implementation
	protected static void agp(int id, String path, int size, String fileName)
	{
		calls.add("agp " + id + " " + path + " " + size + " " + fileName);
	}

	@Implementation
	protected static void csc(int motionCommand, String senderName)
	{
		calls.add("csc " + motionCommand + " " + senderName);
	}

	@Resetter
	public static void reset()
	{
		calls.clear();
	}
}
