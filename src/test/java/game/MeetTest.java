/*
 * Plays one meeting from the park to the happy ending. It writes straight into the scores, people
 * and gifts arrays the screen holds, so each stage reaches the threshold it tests without playing
 * for it.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 9: meeting a person in the park, talking, a gift, a date, love and the happy ending. */
public class MeetTest
{
	@Test
	public void talkGiftDateAndLoveLeadToTheHappyEnding() throws Exception
	{
		Phone phone=new Phone().toMenu(true).newGame();
		int[] scores=(int[])phone.get("scores");
		byte[][] people=phone.people();
		byte[] gifts=(byte[])phone.get("gifts");
		// Page 5's option 0 opens screen 11. FIRE sets _dragueIntro, then RIGHT and FIRE pick
		// person 1 and open the talk screen 4.
		phone.visit(5).choose(0);
		assertEquals(11, phone.num("screen"));
		phone.press(Phone.FIRE);
		assertEquals(1, phone.num("_dragueIntro"));
		phone.press(Phone.RIGHT).press(Phone.FIRE);
		assertEquals(4, phone.num("screen"));
		assertEquals(1, phone.num("selPerson"));
		assertTrue(phone.player(1).started);

		scores[1]=1000;
		phone.press(Phone.FIRE);
		int reply=phone.num("eventId");
		assertTrue(reply>=122&&reply<=132&&reply%2==0);

		// With score 4000, gift 2 in hand and people[1][6] at 2, giving gift 2 answers 196, uses
		// the gift and sets people[1][7] to 6. A second try without the gift leaves it at 6.
		scores[1]=4000;
		gifts[2]=1;
		people[1][6]=2;
		people[1][7]=0;
		phone.choose(1);
		assertEquals(9, phone.num("screen"));
		phone.choose(2);
		assertEquals(196, phone.num("eventId"));
		assertEquals(6, people[1][7]);
		assertEquals(0, gifts[2]);
		assertEquals(4, phone.num("screen"));
		phone.choose(1).choose(2);
		assertEquals(9, phone.num("screen"));
		assertEquals(6, people[1][7]);
		phone.press(Phone.SOFT2);

		// At 6000, option 2 answers 200 and opens screen 10; the date then costs 15 and sets
		// people[1][7] to 16.
		scores[1]=6000;
		phone.choose(2);
		assertEquals(200, phone.num("eventId"));
		assertEquals(10, phone.num("screen"));
		phone.press(Phone.FIRE);
		assertEquals(0, phone.num("eventId"));
		int money=phone.num("money");
		phone.press(Phone.RIGHT).press(Phone.FIRE);
		assertEquals(3, phone.num("screen"));
		assertEquals(8, phone.num("popupType"));
		assertEquals(16, people[1][7]);
		assertEquals(money-15, phone.num("money"));

		phone.press(Phone.LEFT).set("clock", 30);
		phone.visit(5).choose(0);
		phone.press(Phone.FIRE).press(Phone.FIRE);
		// At 8000, option 3 answers 201 and leads to screen 5 with selected 1 and track 2; FIRE
		// ends on menu subState 3.
		scores[1]=8000;
		phone.choose(3);
		assertEquals(201, phone.num("eventId"));
		assertEquals(5, phone.num("screen"));
		phone.press(Phone.FIRE);
		assertEquals(1, phone.num("selected"));
		assertTrue(phone.player(2).started);
		phone.press(Phone.FIRE);
		assertEquals(2, phone.num("screen"));
		assertEquals(3, phone.num("subState"));
	}
}
