package game;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 4 (and music on at the prompt): the intro leads to the menu; the story chosen from the menu plays on and returns to it. */
public class StoryTest
{
	@Test
	public void theIntroLeadsToTheMenuAndTheStoryPlaysAndReturns() throws Exception
	{
		Phone phone=new Phone();
		// FIRE twice takes the first language and music on at the prompt.
		phone.press(new int[] { Phone.FIRE, Phone.FIRE });
		assertEquals(14, phone.num("screen"));
		phone.frames(5);
		assertEquals(14, phone.num("screen"));
		assertTrue(phone.player(0).started);
		phone.press(Phone.FIRE);
		assertEquals(2, phone.num("screen"));

		phone.press(Phone.FIRE);
		assertEquals(13, phone.num("screen"));
		int tick=phone.num("introTick");
		phone.frames(5);
		assertTrue(phone.num("introTick")>tick);
		// Ticks are skipped to reach phase 1 without waiting.
		phone.set("introTick", 400);
		phone.frames(3);
		assertEquals(1, phone.num("introPhase"));
		phone.set("introPhase", 3);
		// Phase 3 at tick 715 ends the story and returns to the menu.
		phone.set("introTick", 715);
		phone.frames(10);
		assertEquals(2, phone.num("screen"));
		assertEquals(0, phone.num("subState"));
	}
}
