/*
 * Stand-in for the phone's audio output: an MMAPI Player that plays nothing.
 * It keeps what the game sets (started or not, loop count, media time, volume, closed),
 * so that a test can see which track the game plays. Only the members Sound calls.
 */
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

public class Player
{
	public boolean started=false;
	public int loopCount=1;
	public long mediaTime=0;
	public boolean closed=false;
	private final VolumeControl volume=new VolumeControl();

	public void realize() throws MediaException {}
	public void prefetch() throws MediaException {}
	public void setLoopCount(int count)
	{
		loopCount=count;
	}
	public long setMediaTime(long now) throws MediaException
	{
		mediaTime=now;
		return now;
	}
	public void start() throws MediaException
	{
		// Unlike MMAPI, which throws IllegalStateException, a closed player still starts here.
		started=true;
	}
	public void stop() throws MediaException
	{
		started=false;
	}
	public void close()
	{
		started=false;
		closed=true;
	}
	public Control getControl(String type)
	{
		if(type.equals("VolumeControl")||type.equals("javax.microedition.media.control.VolumeControl"))return volume;
		return null;
	}
}
