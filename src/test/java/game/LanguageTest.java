/*
 * Starts one Phone for the class and picks German on its language screen. The other tests build
 * MultiOutPut straight from the texts file, setting game_2.sLang just for each build and restoring
 * it, so the shared Phone keeps its language.
 */
package game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2: choosing a language loads its texts and leads to the music prompt. */
public class LanguageTest
{
	static Phone phone;

	@BeforeClass
	public static void start() throws Exception
	{
		phone=new Phone();
	}

	@Test
	public void choosingGermanLoadsTheGermanTextsThenAsksForMusic() throws Exception
	{
		// One DOWN from the first entry picks German, and screen 20 is the music prompt the method
		// name speaks of.
		phone.press(Phone.DOWN).press(Phone.FIRE);
		assertEquals(20, phone.num("screen"));
		assertEquals("de", game_2.sLang);
		assertEquals(278, ((MultiOutPut)phone.get("text")).iNofTrads);
		assertEquals("Neues Spiel", phone.line(6));
		assertEquals("Musik?", phone.line(259));
	}

	@Test(timeout=20000)
	public void everyLanguageHasAllItsLinesAndEachFitsTheScreen() throws Exception
	{
		String[] languages={ "fr", "de", "en", "es", "it", "pt" };
		for(int l=0;l<languages.length;l++)
		{
			String chosen=game_2.sLang;
			game_2.sLang=languages[l];
			// MultiOutPut reads sLang while it is being built, so sLang is set just before and
			// restored right after.
			MultiOutPut text=new MultiOutPut(240, 320, 1, 0, "/level/trad.txt");
			game_2.sLang=chosen;
			assertEquals(languages[l], 278, text.iNofTrads);
			for(int i=0;i<278;i++)
				assertTrue(languages[l]+" "+i+": "+text.sTrad[i], text.sTrad[i].length()>0&&text.iTradSize[i]<=230);
		}
	}

	@Test(timeout=20000)
	public void aDeviceLanguageWithNoSectionLoadsNoLineAndReturns() throws Exception
	{
		String chosen=game_2.sLang;
		game_2.sLang=null;
		// With sLang null, the language comes from microedition.locale; en-US has no section in
		// the file, so no line loads.
		System.setProperty("microedition.locale", "en-US");
		MultiOutPut text=new MultiOutPut(240, 320, 1, 0, "/level/trad.txt");
		game_2.sLang=chosen;
		assertEquals(0, text.iNofTrads);
	}
}
