/*
 * Stand-in for the phone's audio output: the volume of a stub Player.
 * It only keeps its level, within 0 to 100 as MMAPI says. Only the members Sound calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public class VolumeControl implements Control
{
	private int level=100;

	public int setLevel(int value)
	{
		level=value<0?0:(value>100?100:value);
		return level;
	}
	public int getLevel()
	{
		return level;
	}
}
