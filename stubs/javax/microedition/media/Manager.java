/*
 * Stand-in for the phone's audio output: MMAPI's Manager, reduced to the one call Sound makes.
 * It comes before MicroEmulator's media classes on the classpath; its players play nothing.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager
{
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException
	{
		if(stream==null)throw new IllegalArgumentException("no stream");
		// The type is ignored here; MMAPI throws MediaException when no player suits it.
		return new Player();
	}
}
