/*
 * Starts the MIDlet and checks, on the language screen, that all 36 pictures and 6 sound players
 * exist while no text is loaded yet.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
	@Test
	public void theMidletLoadsEverythingAndShowsTheLanguageScreen() throws Exception
	{
		Phone phone=new Phone();
		Image2[] img=(Image2[])phone.get("_img");
		for(int i=0;i<36;i++)
			assertTrue("picture "+i+" loaded", img[i]!=null&&img[i].loaded);
		for(int i=0;i<6;i++)
			assertNotNull("sound "+i, phone.player(i));
		assertNull(phone.get("text"));
	}
}
