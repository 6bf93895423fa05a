/*
 * Follows the music on one Phone by reading track 0's stub Player. Whether it is started, its loop
 * count and its volume level show what Sound asked of it.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

/** Job 3: music off at the prompt, from the start and from Options -> Language, switched and turned up or down in the options, switched in the profile, also with a track freed. */
public class MusicTest
{
	@Test
	public void musicFollowsThePromptTheOptionsAndTheProfile() throws Exception
	{
		// Refusing music at the prompt leaves _useMusic at 0 and starts none of the six tracks.
		Phone phone=new Phone().toMenu(false);
		assertEquals(0, phone.num("_useMusic"));
		for(int i=0;i<6;i++)
			assertFalse(phone.player(i).started);

		phone.press(Phone.DOWN, 3).press(Phone.FIRE).press(Phone.DOWN);
		assertEquals(1, phone.num("subState"));
		phone.press(Phone.FIRE);
		assertTrue(phone.player(0).started);
		// A loop count of -1 is MMAPI's loop-forever.
		assertEquals(-1, phone.player(0).loopCount);
		phone.press(Phone.FIRE);
		assertFalse(phone.player(0).started);
		phone.press(Phone.FIRE);
		assertTrue(phone.player(0).started);
		VolumeControl volume=(VolumeControl)phone.player(0).getControl("VolumeControl");
		// Three LEFT presses leave both the screen's volume field and the control at 50, and one
		// RIGHT raises the control to 60.
		phone.press(Phone.LEFT, 3);
		assertEquals(50, phone.num("volume"));
		assertEquals(50, volume.getLevel());
		phone.press(Phone.RIGHT);
		assertEquals(60, volume.getLevel());
		// Going back through the prompt with music off sets _useMusic to 0 again and stops the
		// track.
		phone.press(Phone.UP).press(Phone.FIRE).toMenu(false);
		assertEquals(0, phone.num("_useMusic"));
		assertFalse(phone.player(0).started);
		phone.press(Phone.DOWN, 3).press(Phone.FIRE).press(Phone.DOWN).press(Phone.FIRE);
		assertTrue(phone.player(0).started);

		phone.press(Phone.SOFT2).set("selected", 0);
		// In the home profile, three DOWN presses reach the music switch; FIRE turns it off and
		// stops track 0.
		phone.newGame().visit(1).press(Phone.SOFT2).press(Phone.DOWN, 3);
		assertTrue(phone.player(0).started);
		phone.press(Phone.FIRE);
		assertEquals(0, phone.num("_useMusic"));
		assertFalse(phone.player(0).started);
		((Sound)phone.get("sound")).freeMusic(3);
		phone.press(Phone.FIRE).press(Phone.SOFT2);
		assertTrue(phone.player(0).started);
	}
}
