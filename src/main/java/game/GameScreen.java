/*
 * Runs the whole game on one full-screen canvas that drives itself: the thread started in the
 * constructor repaints in a loop, and each paint handles one frame. paint dispatches on the screen
 * field to an update method that reads input and changes state, and to a draw method that renders
 * it; screen 14 draws first, and a few screens are handled inline. keyPressed and keyReleased only
 * write flags into keyState, which the update methods read and then clear, so a press acts once.
 * All state lives in shared fields: the twelve people, the player's stats, charm, money, clock and
 * days, plus cursors such as page and selected. That state goes to and from a 150-byte record.
 * Order matters at startup: the loading steps create the sound before loading tracks into it, and
 * updateLanguage builds the text object that every text-drawing screen after it needs.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Extends GameCanvas and also serves as the Runnable for its own frame thread, so run, paint and
 * the key callbacks all share the fields below. Screen ids used by paint: 0 and 1 loading, 2 menu,
 * 3 map and building pages, 4 dialog, 5 ending, 6 exit, 7 point spending, 8 shop, 9 gift dialog,
 * 10 choice, 11 person picker, 12 language, 13 story, 14 intro, 20 music prompt, 25 name entry, 26
 * looks.
 */
class GameScreen extends GameCanvas implements Runnable
{
    /**
     * Number of options on each action page, indexed by page. Page 0 is the map with its 8
     * buildings. On pages 1..8 the last option, index count-1, leaves the page; checkChoice,
     * drawActionScreen, drawTimeSlots and updateGame all test for it. Page 1 has 4 options, so its
     * action codes are 10..12 and option 3 is its exit.
     */
    private static final byte[] OPTIONS_PER_PAGE = { 8, 4, 3, 3, 3, 3, 3, 4, 4 };
    /**
     * Slot numbers in keyState, not device key codes. keyPressed and keyReleased translate Canvas
     * codes into these slots. They cover 0..18, which matches the 19-entry array built in the
     * constructor.
     */
    static final byte KEY_DOWN = 3;
    static final byte KEY_LEFT = 4;
    static final byte KEY_NUM0 = 6;
    static final byte KEY_NUM1 = 7;
    static final byte KEY_NUM2 = 8;
    static final byte KEY_NUM3 = 9;
    static final byte KEY_NUM4 = 10;
    static final byte KEY_NUM5 = 11;
    static final byte KEY_NUM6 = 12;
    static final byte KEY_NUM7 = 13;
    static final byte KEY_NUM8 = 14;
    static final byte KEY_NUM9 = 15;
    static final byte KEY_OK = 18;
    static final byte KEY_POUND = 17;
    static final byte KEY_RIGHT = 5;
    static final byte KEY_SOFT1 = 0;
    static final byte KEY_SOFT2 = 1;
    static final byte KEY_STAR = 16;
    static final byte KEY_UP = 2;
    public static final boolean MUSIC_OFF = false;
    public static final boolean MUSIC_ON = true;
    private static final short SCREEN_HEIGHT = 320;
    private static final short SCREEN_WIDTH = 240;

    /**
     * Step of +1 or -1 applied to shakeOffset for the wobbling menu item. It is reversed once the
     * offset's magnitude goes past 2.
     */
    private byte shakeDir;
    /**
     * stat1..stat6 are the player's six progress values. clampStats keeps them in 0..10000. Bars
     * and the result table divide them by 100, giving a 0..100 scale. saveRecord writes each one
     * as a high byte and a low byte, value/128 and value%128.
     */
    private short stat2;
    // One row per person: gender, head, hair, eyes, name index, trait bits, favourite gift, affinity, clothes
    private byte[][] people;
    private short stat5;
    /**
     * One score per person, rebuilt by updateAffinities from the six stats, that person's trait
     * bits and affinity. pickEvent compares it with its thresholds of 1500, 3500, 5000 and 7500 to
     * choose replies. The array is null until newGame or loadRecord creates it.
     */
    private int[] scores;
    /**
     * Frame counter incremented by run after each serviced repaint. Draw code takes its remainder
     * to blink selectors and the name-entry cursor.
     */
    int _cptMain;
    /**
     * Row of people the player is currently dealing with, 0..11. The conquest viewer and the
     * person picker wrap it over that range.
     */
    private byte selPerson;
    /**
     * Track index of the music now playing, using the indices paint's loading steps pass to
     * Sound.load: 0 is main.mid and 1 is dialog.mid. Every switch stops this track before starting
     * another.
     */
    private byte musicTrack;
    /**
     * Text id of the line the current person is saying. Two values act as markers: 200 sends the
     * player to the choice screen and 201 to the ending, and they are also printed as one-line
     * texts.
     */
    private short eventId;
    /**
     * Cursor of the active screen. Its range depends on screen, page and subState, so almost every
     * screen change resets it, usually to 0.
     */
    private byte selected;
    /**
     * Days elapsed in the game. drawClock adds one each time the clock passes 48 half-hours, and
     * paint starts the timed ending once days reaches 31.
     */
    private byte days;
    byte _dragueIntro;
    /**
     * attr1..attr3 are the creation points: each is 0..10, and once confirmed they sum to 20. They
     * scale every stat delta in applyAction and updateChoiceScreen and choose traits in
     * pickTraits.
     */
    private byte attr3;
    private short stat4;
    /**
     * 0 means the town map; 1..8 mean the inside of a building, reached through the
     * building-to-page table in updateGame. An action's code is page*10+selected.
     */
    private byte page;
    /**
     * Thirty-six image slots, filled a few per frame by paint's loading steps. Draw methods use
     * the slot numbers directly: for example 19 holds the arrows, 22 the action icons, and 10+page
     * each building's background.
     */
    public Image2[] _img;
    /**
     * Profile popup mode: 0 is the menu, 1 the stats sheet, 2 the conquest viewer. It is read only
     * while popupType is 1.
     */
    private byte profileMode;
    /**
     * Profile menu cursor, 0..4. updateGame's confirm branch gives the meanings: 0 stats sheet, 1
     * conquests, 2 close, 3 music toggle, 4 save and return to the menu.
     */
    private byte profileSel;
    private byte attr2;
    /**
     * How many of each of the four gift kinds the player holds. The shop adds them and the gift
     * dialog spends them one at a time.
     */
    private byte[] gifts;
    /**
     * Input flags per slot: keyPressed writes 1, keyReleased writes -1, and update code writes 0
     * or -1 once it has acted. Most tests are == 1, so a key still held after being consumed does
     * nothing until it is pressed again.
     */
    private byte[] keyState;
    private short stat3;
    /**
     * Time that run stamped just before requesting the current frame. paint sleeps until 40 ms
     * past it.
     */
    private long frameStart;
    /**
     * Menu page: 0 is the main list, 1 options, 2 and 3 are fixed text pages.
     */
    private byte subState;
    /**
     * Screen id that paint dispatches on. Setting it to 6 ends run's loop.
     */
    private byte screen;
    /**
     * clampStats keeps money in 0..16300, so its saved high byte, money/128, never exceeds 127.
     */
    private short money;
    /**
     * Created at loading step 2, because steps 3..8 call load on it.
     */
    private Sound sound;
    /**
     * True once the background track for the current context has been started. Update methods
     * restart music whenever it is false and music is on.
     */
    private boolean musicStarted;
    String _name;
    /**
     * Re-entry guard: a paint call that arrives while one is running returns at once instead of
     * running a second frame over it.
     */
    private boolean painting;
    private byte attr1;
    /**
     * Seeded from the system time in init. randomize draws from it, and releaseResources nulls it.
     */
    private Random rng;
    /**
     * Frames a popup or menu message has left. drawStatusPopup counts it down only while popupOpen
     * is false. updateMenu counts it down every frame, which times the load-failure message.
     */
    private byte msgTimer;
    /**
     * Time of the last half-hour that updateGame's three-minute timer added.
     */
    private long lastTick;
    /**
     * Popup over the action screen: 0 none, 1 profile, 2 failed isTimeOk, 3 opening times, 4
     * failed isAvailable, 8 result table, and 16 for a clock at 46 or later or for charm at zero.
     */
    private byte popupType;
    /**
     * Lines exchanged in the current dialog. At 0 it triggers the greeting. Past 8 every reply
     * becomes text 142. It is reset when the dialog ends.
     */
    private byte pickCount;
    /**
     * Shared offset with two uses: the wobble of the selected item in drawMenu and on screens 20
     * and 26, and the slide and bar sizes in drawIntroAnim.
     */
    private int shakeOffset;
    private short stat6;
    /**
     * Kept in 0..40 by clampStats. Most actions spend charm, and checkChoice blocks all but four
     * actions once it reaches 0.
     */
    private byte charm;
    private short stat1;
    // Time of day in half hours
    private short clock;
    /**
     * Phase and frame count for drawStory and drawIntroAnim. Slides last 80 ticks, and each phase
     * change resets introTick to 0.
     */
    private short introPhase;
    private int introTick;
    public boolean _useMusic;
    /**
     * Music volume, 0..100 in steps of 10. It is saved as volume/10.
     */
    private int volume;
    /**
     * cloth, eyes, gender, hair and head describe the player's own look: sprite frame indices plus
     * gender, with 0 drawing slots 2..5 and 1 drawing slots 6..9. Screens 25 and 26 roll them, and
     * saveRecord stores them in bytes 135..139.
     */
    int cloth;
    /**
     * Creation points not yet assigned. It starts at 20 and drawStats shows it as pointsLeft*5
     * percent.
     */
    private byte pointsLeft;
    int eyes;
    int gender;
    int hair;
    int head;
    game_2 midlet;
    /**
     * Localized text, null until updateLanguage creates it. Every print and sTrad lookup therefore
     * depends on the language screen having run first.
     */
    private MultiOutPut text;
    /**
     * The first 18 names are used for gender-0 people and the last 18 for gender 1. Both halves
     * are indexed by people[p][4], which is 0..17.
     */
    private static final String[] NAMES = { "Anne Sophie", "Catherine", "Priscilla", "Alyx", "Angelina", "Flora", "Carla", "Gabrielle", "Maria", "Nina", "Stella", "Tatiana", "Sandy", "Elodie", "Ruby", "Rachel", "Luna", "Mathilda", "Michael", "Fred", "Jean", "Xavier", "Michal", "Wilhelm", "Anton", "Giovanni", "David", "Julian", "Hien Thuan", "Roberto", "Tommy", "Paul", "Stefan", "Charles", "Vicenzo", "Alan" };
    /**
     * While true, updateGame handles only the popup's keys and skips map and page input.
     */
    private boolean popupOpen;
    /**
     * prevAffinity through prevStat1 hold the values captured before an action, so drawResultTable
     * can list what changed.
     */
    private short prevAffinity;
    private short prevStat2;
    private short prevStat5;
    private short prevStat4;
    private short prevStat3;
    private short prevMoney;
    private short prevStat6;
    private short prevCharm;
    private short prevStat1;

    /**
     * super(false) leaves key events unsuppressed, so keyPressed and keyReleased still fire on a
     * GameCanvas. init runs before the thread starts because the first paint needs _img allocated;
     * after that the thread drives all further work.
     */
    public GameScreen(final game_2 midlet) {
        super(false);
        this.text = null;
        this.keyState = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        this.sound = null;
        this._useMusic = true;
        this.musicStarted = false;
        this.volume = 80;
        this.musicTrack = 0;
        this._name = "";
        this.frameStart = 0L;
        this.introPhase = 0;
        this.introTick = 0;
        this.painting = false;
        this.rng = null;
        this.popupOpen = false;
        this.popupType = 0;
        this.profileMode = 0;
        this.profileSel = 0;
        this.msgTimer = 0;
        this.shakeOffset = 0;
        this.shakeDir = 1;
        this.pickCount = 0;
        this.eventId = 0;
        this.selPerson = 0;
        this.gifts = new byte[] { 0, 0, 0, 0 };
        this.screen = 0;
        this.subState = 0;
        this.page = 0;
        this.selected = 0;
        this.attr1 = 0;
        this.attr2 = 0;
        this.attr3 = 0;
        this.pointsLeft = 20;
        this.stat1 = 0;
        this.stat2 = 0;
        this.stat3 = 0;
        this.stat4 = 0;
        this.stat5 = 0;
        this.stat6 = 0;
        this.prevStat1 = 0;
        this.prevStat2 = 0;
        this.prevStat3 = 0;
        this.prevStat4 = 0;
        this.prevStat5 = 0;
        this.prevStat6 = 0;
        this.prevCharm = 0;
        this.prevMoney = 0;
        this.prevAffinity = 0;
        this.people = null;
        this.scores = null;
        this.clock = 0;
        this.days = 0;
        this.lastTick = 0L;
        this.setFullScreenMode(true);
        this.midlet = midlet;
        this.init();
        // Starts run on this object. From here on, frames run in a loop until screen becomes 6.
        new Thread(this).start();
    }
    
    /**
     * Absolute value, used by the menu wobble test and by randomize.
     */
    public int abs(final int value) {
        return (value >= 0) ? value : (-value);
    }
    
    /**
     * Checks the action at page*10+selected before updateGame lets applyAction run it. The page's
     * last option is the exit: it returns true with page 0 and selected 1, and because updateGame
     * computes the code afterwards, applyAction receives code 1, which its default case ignores.
     * Otherwise the checks run in order and each later failure overwrites popupType, so 16 beats 2
     * and 2 beats 4. Returns true to run the action, false after playing the refusal sound.
     */
    private boolean checkChoice() {
        // Example: page 4, option 1 gives action code 41.
        final byte action = (byte)(this.page * 10 + this.selected);
        this.popupType = 0;
        // The exit test: page 2 has 3 options, so option 2, code 22, is its exit.
        if (action == (byte)(this.page * 10 + OPTIONS_PER_PAGE[this.page] - 1)) {
            this.selected = 1;
            this.page = 0;
            return true;
        }
        this.popupOpen = true;
        if (!this.isAvailable(action)) {
            this.popupType = 4;
        }
        if (!this.isTimeOk(action)) {
            this.popupType = 2;
        }
        // Clock 46 is 23:00. From then on only action 10 passes.
        if (this.clock >= 46 && action != 10) {
            this.popupType = 16;
        }
        // With no charm left, only codes 10, 11, 81 and 40 pass. These are the codes whose
        // applyAction case adds charm for any attribute value: for example 81 adds (260 - 200)/10
        // = 6 even at attr1 10.
        if (this.charm <= 0 && action != 10 && action != 11 && action != 81 && action != 40) {
            this.popupType = 16;
        }
        if (this.popupType == 0) {
            // Codes 50 and 61 open their own screens, the person picker and the shop, so they
            // close the popup and show no result table. Every other accepted action shows popup 8
            // and plays track 5 a little below the music volume.
            if (action != 50 && action != 61) {
                this.popupType = 8;
                this.msgTimer = 1;
                this.sound.stopMusic(this.musicTrack);
                this.sound.setVolume(5, this.volume - 8);
                this.sound.startMusic(5, true);
                this.musicStarted = false;
                return true;
            }
            this.popupOpen = false;
            return true;
        }
        else {
            // Refusal: track 4 plays and musicStarted is cleared, so the update methods restart
            // the background track afterwards.
            this.sound.stopMusic(this.musicTrack);
            this.sound.setVolume(4, this.volume - 4);
            this.sound.startMusic(4, true);
            this.musicStarted = false;
            this.msgTimer = 1;
            return false;
        }
    }
    
    /**
     * Scans the six rows from start and repairs the first clash it finds. Rows with equal head,
     * hair and eyes get row j's look re-rolled; rows with equal name index get j's name re-rolled;
     * either way it returns false. newGame calls it until a whole pass finds nothing, so when it
     * returns true the group's looks and names are all distinct. Six names are drawn from 18, so a
     * clean pass is always reachable.
     */
    private boolean checkUniqueGroup(final int start) {
        for (int i = start; i < start + 6; ++i) {
            final byte headType = this.people[i][1];
            final byte hairType = this.people[i][2];
            final byte eyesType = this.people[i][3];
            final byte nameIndex = this.people[i][4];
            for (int j = start; j < start + 6; ++j) {
                if (j != i) {
                    if (headType == this.people[j][1] && hairType == this.people[j][2] && eyesType == this.people[j][3]) {
                        this.people[j][1] = (byte)this.randomize(3);
                        this.people[j][2] = (byte)this.randomize(5);
                        this.people[j][3] = (byte)this.randomize(3);
                        return false;
                    }
                    if (nameIndex == this.people[j][4]) {
                        this.people[j][4] = (byte)this.randomize(18);
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Pulls every value back into range after a change: stats 0..10000, money 0..16300, charm
     * 0..40. It also clamps the affinity of the selected person only. It then rebuilds all scores,
     * so any stat change followed by this call is reflected in the next pickEvent.
     */
    private void clampStats() {
        if (this.stat1 < 0) {
            this.stat1 = 0;
        }
        if (this.stat2 < 0) {
            this.stat2 = 0;
        }
        if (this.stat3 < 0) {
            this.stat3 = 0;
        }
        if (this.stat4 < 0) {
            this.stat4 = 0;
        }
        if (this.stat5 < 0) {
            this.stat5 = 0;
        }
        if (this.stat6 < 0) {
            this.stat6 = 0;
        }
        if (this.charm < 0) {
            this.charm = 0;
        }
        if (this.money < 0) {
            this.money = 0;
        }
        if (this.stat1 > 10000) {
            this.stat1 = 10000;
        }
        if (this.stat2 > 10000) {
            this.stat2 = 10000;
        }
        if (this.stat3 > 10000) {
            this.stat3 = 10000;
        }
        if (this.stat4 > 10000) {
            this.stat4 = 10000;
        }
        if (this.stat5 > 10000) {
            this.stat5 = 10000;
        }
        if (this.stat6 > 10000) {
            this.stat6 = 10000;
        }
        // 16300/128 is 127, the largest positive high byte saveRecord can store.
        if (this.money > 16300) {
            this.money = 16300;
        }
        if (this.charm > 40) {
            this.charm = 40;
        }
        // Affinity is a byte, so adding 10 to 120 wraps to -126. This check turns any such
        // negative value into 125, as it does any value above 125.
        if (this.people[this.selPerson][7] > 125 || this.people[this.selPerson][7] < 0) {
            this.people[this.selPerson][7] = 125;
        }
        // Scores depend on every stat, so they are rebuilt after every clamp.
        this.updateAffinities();
    }
    
    /**
     * Builds the twelve people and the starting money and charm. Rows 0..5 get gender 0 and rows
     * 6..11 gender 1, from p/6. pickTraits reads attr1..attr3, so the creation points must be
     * final before this runs, as updateCreate ensures. One of four presets then overwrites row 0
     * or row 6, and the uniqueness loops run last so they also catch clashes a preset brings in.
     */
    private void newGame() {
        // Preset 0 edits row 0; presets 1..3 edit row 6.
        final byte preset = (byte)this.randomize(4);
        this.people = new byte[12][9];
        for (byte p = 0; p < 12; ++p) {
            this.people[p][0] = (byte)(p / 6);
            this.people[p][1] = (byte)this.randomize(3);
            this.people[p][2] = (byte)this.randomize(5);
            this.people[p][3] = (byte)this.randomize(3);
            this.people[p][4] = (byte)this.randomize(18);
            this.people[p][8] = (byte)this.randomize(3);
            this.people[p][5] = this.pickTraits(p);
            // Favourite gift, 0..3. pickEvent may later re-roll it, or set it to 7 once it has
            // been matched.
            this.people[p][6] = (byte)this.randomize(4);
            // Affinity starts at 0 for everyone.
            this.people[p][7] = 0;
        }
        if (preset == 0) {
            this.people[0][1] = 2;
            this.people[0][2] = 2;
            this.people[0][3] = 0;
            this.people[0][4] = 0;
            this.people[0][8] = 0;
        }
        if (preset == 1) {
            this.people[6][1] = 0;
            this.people[6][2] = 2;
            this.people[6][3] = 1;
            this.people[6][4] = 2;
            this.people[6][8] = 0;
        }
        if (preset == 2) {
            this.people[6][1] = 2;
            this.people[6][2] = 4;
            this.people[6][3] = 0;
            this.people[6][4] = 1;
            this.people[6][8] = 2;
        }
        if (preset == 3) {
            this.people[6][1] = 2;
            this.people[6][2] = 5;
            this.people[6][3] = 1;
            this.people[6][4] = 0;
            this.people[6][8] = 1;
        }
        while (!this.checkUniqueGroup(0)) {}
        while (!this.checkUniqueGroup(6)) {}
        // scores exists only from here on. clampStats, and through it updateAffinities, must not
        // run before this.
        this.scores = new int[12];
        this.money = 50;
        this.charm = 20;
    }
    
    /**
     * Rows other than 5 and 11 get 1..7, which is any non-empty mix of the three low trait bits.
     * Rows 5 and 11 get 3 when attr1 is no greater than both other attributes, else 5 when attr2
     * is, else 6. Example: attr1 6, attr2 4, attr3 10. attr1 > attr2, so first is 0; attr2 ≤ both,
     * so the result is 5, bits 0x4 and 0x1. Every result has a low bit set, which lets pickEvent's
     * trait-hint loop end.
     */
    private byte pickTraits(final byte person) {
        byte traits;
        if (person % 6 != 5) {
            traits = (byte)(this.randomize(7) + 1);
        }
        else {
            // The last person of each group matches the player's weakest attribute
            final int first = (this.attr1 <= this.attr2) ? ((this.attr1 <= this.attr3) ? 3 : 0) : 0;
            final int second = (first == 0) ? ((this.attr2 <= this.attr1) ? ((this.attr2 <= this.attr3) ? 5 : 0) : 0) : first;
            traits = (second == 0) ? (byte)6 : (byte)second;
        }
        return traits;
    }
    
    /**
     * Removes the whole save store; any error, such as there being no store, is ignored.
     * updateEnding calls it when an ending is dismissed, so a finished game cannot be loaded
     * again.
     */
    private void deleteRecord() {
        try {
            RecordStore.deleteRecordStore("DatingValRecord");
        }
        catch (Exception ex) {}
    }
    
    /**
     * Draws the arrow on the current option of a building page. The spot table's row is page-1,
     * and each entry is x, y and the arrow frame; rows for 3-option pages end in a {0,0,0} filler.
     * An action that is open at this hour blinks between frame f and f+8 every five frames
     * (_cptMain % 10 / 5 is 0 or 1). A closed action is drawn steady.
     */
    private void drawSelector(final Graphics graphics) {
        final short[][][] spots = {
            { { 119, 110, 6 }, { 41, 196, 0 }, { 92, 250, 7 }, { 190, 278, 6 } },
            { { 184, 184, 2 }, { 91, 264, 4 }, { 135, 80, 3 }, { 0, 0, 0 } },
            { { 181, 68, 7 }, { 57, 191, 7 }, { 124, 272, 2 }, { 0, 0, 0 } },
            { { 61, 178, 7 }, { 200, 112, 2 }, { 152, 280, 6 }, { 0, 0, 0 } },
            { { 130, 176, 4 }, { 18, 140, 3 }, { 156, 265, 6 }, { 0, 0, 0 } },
            { { 171, 143, 2 }, { 87, 34, 5 }, { 198, 278, 6 }, { 0, 0, 0 } },
            { { 200, 74, 1 }, { 63, 74, 1 }, { 133, 74, 1 }, { 125, 275, 7 } },
            { { 51, 242, 0 }, { 30, 191, 4 }, { 65, 119, 3 }, { 138, 284, 6 } }
        };
        // Nothing is drawn on the map page; the building sprite marks the choice there.
        if (this.page > 0) {
            if (this.isTimeOk((byte)(this.page * 10 + this.selected))) {
                this._img[19].drawFrame(graphics, spots[this.page - 1][this.selected][0], spots[this.page - 1][this.selected][1], spots[this.page - 1][this.selected][2] + 8 * (this._cptMain % 10 / 5));
            }
            else {
                this._img[19].drawFrame(graphics, spots[this.page - 1][this.selected][0], spots[this.page - 1][this.selected][1], spots[this.page - 1][this.selected][2]);
            }
        }
    }
    
    /**
     * Draws a filled, outlined box one pixel beyond x,y with a text id inside. Callers size the
     * box as characters times 5 plus a margin, which assumes glyphs about 5 pixels wide. The clip
     * is left set to the box, so the next drawing must set its own clip.
     */
    private void drawLabel(final Graphics graphics, final int x, final int y, final int width, final int height, final int textId) {
        graphics.setClip(x - 1, y - 1, width + 2, height + 2);
        graphics.setColor(15326652);
        graphics.fillRect(x - 1, y - 1, width + 1, height + 1);
        graphics.setColor(0);
        graphics.drawRect(x - 1, y - 1, width + 1, height + 1);
        this.text.print(graphics, x + 2, y + 2, textId);
    }
    
    /**
     * Shop screen: four gift icons, the selected one in frame b and the others in frame 8+b, with
     * the prices printed under them and the player's money. The printed prices are fixed strings;
     * updateShop charges the same 10, 15, 25 and 5.
     */
    private void drawShop(final Graphics graphics) {
        this._img[16].draw(graphics, 0, 0);
        this.drawBar(graphics, 30, 80, 120, 40, 16777215, 100);
        for (byte b = 0; b < 4; ++b) {
            if (this.selected == b) {
                this._img[22].drawFrame(graphics, 32 + 20 * b, 82, b);
            }
            else {
                this._img[22].drawFrame(graphics, 32 + 20 * b, 82, 8 + b);
            }
        }
        this.text.print(graphics, 37, 104, "10");
        this.text.print(graphics, 57, 104, "15");
        this.text.print(graphics, 77, 104, "25");
        this.text.print(graphics, 97, 104, "5");
        this.text.print(graphics, 116, 87, 207);
        this.text.print(graphics, 126, 104, "" + this.money);
        this.drawLabel(graphics, 0, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
        this.drawLabel(graphics, 240 - this.text.sTrad[5].length() * 5 - 5, 303, this.text.sTrad[5].length() * 5 + 3, 12, 5);
    }
    
    /**
     * Shows the person at selPerson with arrows for browsing and five hearts. The filled count is
     * affinity / 20, capped at 5: affinity 75 fills 3 hearts and leaves 2 empty.
     */
    void drawConquest(final Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        this._img[35].draw(graphics, 16, 34, Graphics.TOP | Graphics.LEFT);
        this.drawPerson(graphics, 75, 110, this.selPerson);
        this._img[19].drawFrame(graphics, 20, 200, 0);
        this._img[19].drawFrame(graphics, 184, 200, 3);
        final int level = this.people[this.selPerson][7] / 20;
        final int hearts = (level > 5) ? 5 : level;
        for (byte b = 0; b < 5; ++b) {
            if (b < hearts) {
                this._img[25].drawFrame(graphics, 40 + 32 * b, 80, 0);
            }
            else {
                this._img[25].drawFrame(graphics, 40 + 32 * b, 80, 1);
            }
        }
    }
    
    /**
     * Turns days into a date that starts on day 15 of the month named by text 204. Days 0..16 give
     * dates 15..31; later days fall in the month of text 205. Example: days 20 is past 16, so the
     * date is 20 - 31 + 15 = 4 of the second month.
     */
    private void drawDayBox(final Graphics graphics, final int x, final int y) {
        final int firstDay = 15;
        byte day;
        int month = 1;
        if (this.days <= 31 - firstDay) {
            day = (byte)(firstDay + this.days);
        }
        else {
            day = (byte)(this.days - 31 + firstDay);
            month = 2;
        }
        graphics.setClip(x, y, 65, 14);
        graphics.setColor(16777215);
        graphics.fillRect(x, y, 63, 12);
        graphics.setColor(0);
        graphics.drawRect(x, y, 63, 12);
        this.text.print(graphics, x + 2, y + 2, "" + day);
        if (month == 1) {
            this.text.print(graphics, x + 17, y + 2, 204);
        }
        if (month == 2) {
            this.text.print(graphics, x + 17, y + 2, 205);
        }
    }
    
    /**
     * With eventId 200 it shows the person's line in a speech bubble, since updateDialog has just
     * moved here. Otherwise it shows the town map with the selected building's sprite and its
     * centered name, using the same per-building offsets as drawActionScreen. drawClock here can
     * roll the clock into a new day.
     */
    private void drawChoiceScreen(final Graphics graphics) {
        final int[][] buildings = { { 143, 126 }, { -8, -54 }, { 63, -49 }, { -12, 14 }, { 72, 36 }, { 12, 108 }, { 139, -9 }, { 71, 145 } };
        if (this.eventId == 200) {
            this._img[21].draw(graphics, 0, 0);
            graphics.setColor(16777215);
            graphics.fillRect(5, 10, 230, 37);
            graphics.setColor(0);
            // The bubble's outline is drawn as separate lines that leave a gap from x 123 to 128
            // on the bottom edge. The white wedge and its two black edges then form the tail
            // pointing at the speaker.
            graphics.drawLine(5, 10, 235, 10);
            graphics.drawLine(5, 10, 5, 47);
            graphics.drawLine(235, 10, 235, 47);
            graphics.drawLine(5, 47, 123, 47);
            graphics.drawLine(235, 47, 128, 47);
            graphics.setColor(16777215);
            graphics.drawLine(123, 47, 100, 70);
            graphics.drawLine(124, 47, 100, 70);
            graphics.drawLine(125, 47, 100, 70);
            graphics.drawLine(126, 47, 100, 70);
            graphics.drawLine(127, 47, 100, 70);
            graphics.drawLine(128, 47, 100, 70);
            graphics.setColor(0);
            graphics.drawLine(123, 47, 100, 70);
            graphics.drawLine(128, 47, 100, 70);
            this.drawLabel(graphics, 0, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
            this.drawPerson(graphics, 10, 55, this.selPerson);
            this.text.print(graphics, 10, 22, this.eventId);
        }
        else {
            this._img[10].draw(graphics, 0, 0);
            this._img[20].drawFrame(graphics, buildings[this.selected][0], buildings[this.selected][1], this.selected);
            int width;
            // Building names are not in building order: building 0 uses text 45, 1..3 use 38, 39
            // and 41, 4 and 5 use 42 and 43, 6 uses 40, and 7 uses 44.
            switch (this.selected) {
                case 0: {
                    width = this.text.sTrad[45].length() * 5 + 2;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 45);
                    break;
                }
                case 1: {
                    width = this.text.sTrad[38].length() * 5 + 2;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 38);
                    break;
                }
                case 2: {
                    width = this.text.sTrad[39].length() * 5 + 2;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 39);
                    break;
                }
                case 3: {
                    width = this.text.sTrad[41].length() * 5 + 2;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 41);
                    break;
                }
                case 4: {
                    width = this.text.sTrad[42].length() * 5 + 2;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 42);
                    break;
                }
                case 5: {
                    width = this.text.sTrad[43].length() * 5 + 2;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 43);
                    break;
                }
                case 6: {
                    width = this.text.sTrad[40].length() * 5 + 2;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 40);
                    break;
                }
                case 7: {
                    width = this.text.sTrad[44].length() * 5 + 2;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 44);
                    break;
                }
            }
            this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
            this.drawLabel(graphics, 240 - this.text.sTrad[5].length() * 5 - 5, 303, this.text.sTrad[5].length() * 5 + 3, 12, 5);
            this.drawDayBox(graphics, 183, 0);
            this.drawClock(graphics, 0, 0);
        }
    }
    
    /**
     * Conversation screen: bubble, person, and four icons. With withGifts it shows the gift icons,
     * each gift's count below it, and the selected one highlighted. Otherwise it shows the four
     * dialog options, frames 4..7 when selected and 12..15 when not, plus the selected option's
     * name, text 118+selected. The person's line is text eventId, followed by eventId+1 as a
     * second line unless that entry is the one-line marker.
     */
    private void drawDialog(final Graphics graphics, final boolean withGifts) {
        this._img[21].draw(graphics, 0, 0);
        graphics.setColor(16777215);
        graphics.fillRect(5, 50, 230, 37);
        graphics.setColor(0);
        graphics.drawLine(5, 50, 235, 50);
        graphics.drawLine(5, 50, 5, 87);
        graphics.drawLine(235, 50, 235, 87);
        graphics.drawLine(5, 87, 123, 87);
        graphics.drawLine(235, 87, 128, 87);
        graphics.setColor(16777215);
        graphics.drawLine(123, 87, 100, 110);
        graphics.drawLine(124, 87, 100, 110);
        graphics.drawLine(125, 87, 100, 110);
        graphics.drawLine(126, 87, 100, 110);
        graphics.drawLine(127, 87, 100, 110);
        graphics.drawLine(128, 87, 100, 110);
        graphics.setColor(0);
        graphics.drawLine(123, 87, 100, 110);
        graphics.drawLine(128, 87, 100, 110);
        this.drawLabel(graphics, 0, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
        this.drawLabel(graphics, 240 - this.text.sTrad[5].length() * 5 - 5, 303, this.text.sTrad[5].length() * 5 + 3, 12, 5);
        if (withGifts) {
            this.drawBar(graphics, 145, 160, 80, 11, 16777215, 100);
            for (byte b = 0; b < 4; ++b) {
                this.text.print(graphics, 151 + 20 * b, 161, "" + this.gifts[b]);
            }
            for (byte b = 0; b < 4; ++b) {
                if (this.selected == b) {
                    this._img[22].drawFrame(graphics, 145 + 20 * b, 140, b);
                }
                else {
                    this._img[22].drawFrame(graphics, 145 + 20 * b, 140, 8 + b);
                }
            }
        }
        else {
            for (byte b = 0; b < 4; ++b) {
                if (this.selected == b) {
                    this._img[22].drawFrame(graphics, 145 + 20 * b, 160, 4 + b);
                }
                else {
                    this._img[22].drawFrame(graphics, 145 + 20 * b, 160, 12 + b);
                }
                this.drawLabel(graphics, 96, 127, this.text.sTrad[118 + this.selected].length() * 5 + 4, 12, 118 + this.selected);
            }
        }
        this.drawPerson(graphics, 10, 100, this.selPerson);
        this.text.print(graphics, 10, 57, this.eventId);
        // The markers 200 and 201 print only their own text.
        if (this.eventId != 200 && this.eventId != 201) {
            // "@" marks a one-line answer
            if (this.text.sTrad[this.eventId + 1].equals("@")) {
                return;
            }
            this.text.print(graphics, 10, 72, this.eventId + 1);
        }
    }
    
    /**
     * Draws only on screen 5. selected picks the stage: 0 is the person's final line, 1 the ending
     * reached through event 201, and 10 the ending forced when days reached 31. Stages 1 and 10
     * start their own track, 2 or 3, exactly once, guarded by musicStarted.
     */
    private void drawEnding(final Graphics graphics) {
        if (this.screen != 5) {
            return;
        }
        if (this.selected == 0) {
            this._img[21].draw(graphics, 0, 0);
            graphics.setColor(16777215);
            graphics.fillRect(5, 10, 230, 37);
            graphics.setColor(0);
            graphics.drawLine(5, 10, 235, 10);
            graphics.drawLine(5, 10, 5, 47);
            graphics.drawLine(235, 10, 235, 47);
            graphics.drawLine(5, 47, 123, 47);
            graphics.drawLine(235, 47, 128, 47);
            graphics.setColor(16777215);
            graphics.drawLine(123, 47, 100, 70);
            graphics.drawLine(124, 47, 100, 70);
            graphics.drawLine(125, 47, 100, 70);
            graphics.drawLine(126, 47, 100, 70);
            graphics.drawLine(127, 47, 100, 70);
            graphics.drawLine(128, 47, 100, 70);
            graphics.setColor(0);
            graphics.drawLine(123, 47, 100, 70);
            graphics.drawLine(128, 47, 100, 70);
            this.drawPerson(graphics, 10, 55, this.selPerson);
            this.text.print(graphics, 10, 22, this.eventId);
        }
        if (this.selected == 1) {
            this._img[24].draw(graphics, 0, 0);
            this.drawBar(graphics, 20, 20, 140, 160, 16777215, 100);
            this.text.print(graphics, 0, 25, 202, 2);
            this.text.print(graphics, 0, 37, 203, 2);
            this.text.print(graphics, 0, 170, 215, 2);
            this.drawPerson(graphics, 30, 50, this.selPerson);
            if (this._useMusic && !this.musicStarted) {
                this.musicStarted = true;
                this.sound.stopMusic(this.musicTrack);
                this.sound.setVolume(2, this.volume);
                this.sound.startMusic(2, true);
            }
        }
        if (this.selected == 10) {
            this._img[24].draw(graphics, 0, 0);
            this.drawBar(graphics, 20, 20, 140, 150, 16777215, 100);
            this.text.print(graphics, 0, 106, 211, 2);
            this.text.print(graphics, 0, 121, 212, 2);
            this.text.print(graphics, 0, 136, 213, 2);
            this.text.print(graphics, 0, 151, 214, 2);
            this.text.print(graphics, 0, 166, 215, 2);
            if (this._useMusic && !this.musicStarted) {
                this.musicStarted = true;
                this.sound.stopMusic(this.musicTrack);
                this.sound.setVolume(3, this.volume);
                this.sound.startMusic(3, true);
            }
        }
    }
    
    /**
     * Fills percent of the width, then outlines the full width. percent is not clamped, so callers
     * keep it in 0..100, e.g. stat/100 for stats in 0..10000. The clip is left one pixel beyond
     * the box.
     */
    private void drawBar(final Graphics graphics, final int x, final int y, final int width, final int height, final int color, final int percent) {
        graphics.setClip(x - 1, y - 1, width + 2, height + 2);
        graphics.setColor(color);
        graphics.fillRect(x, y, width * percent / 100, height);
        graphics.setColor(0);
        graphics.drawRect(x, y, width, height);
    }
    
    /**
     * On page 0 it draws the town map with the selected building's sprite and name. On pages 1..8
     * it draws the building's background and any extra sprite, the selector, and the selected
     * action's name from actionTexts, whose row is page-1 and whose values are textBase plus an
     * offset. It then draws the soft-key labels, date and clock, and the status popup last, so a
     * popup covers everything else.
     */
    private void drawActionScreen(final Graphics graphics) {
        final int textBase = 46;
        final int[][] buildings = { { 143, 126 }, { -8, -54 }, { 63, -49 }, { -12, 14 }, { 72, 36 }, { 12, 108 }, { 139, -9 }, { 71, 145 } };
        final short[][] actionTexts = {
            { textBase, textBase + 1, 0 },
            { textBase + 2, textBase + 3, 0 },
            { textBase + 4, textBase + 5, 0 },
            { textBase + 1, textBase + 8, 0 },
            { textBase + 6, textBase + 7, 0 },
            { textBase + 8, textBase + 9, 0 },
            { textBase + 10, textBase + 11, textBase + 12 },
            { textBase + 8, textBase + 1, textBase + 13 }
        };
        if (this.page == 0) {
            this._img[10].draw(graphics, 0, 0);
            this._img[20].drawFrame(graphics, buildings[this.selected][0], buildings[this.selected][1], this.selected, Graphics.TOP | Graphics.LEFT);
            switch (this.selected) {
                case 0: {
                    final int width = this.text.sTrad[45].length() * 5 + 4;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 45);
                    break;
                }
                case 1: {
                    final int width = this.text.sTrad[38].length() * 5 + 4;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 38);
                    break;
                }
                case 2: {
                    final int width = this.text.sTrad[39].length() * 5 + 4;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 39);
                    break;
                }
                case 3: {
                    final int width = this.text.sTrad[41].length() * 5 + 4;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 41);
                    break;
                }
                case 4: {
                    final int width = this.text.sTrad[42].length() * 5 + 4;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 42);
                    break;
                }
                case 5: {
                    final int width = this.text.sTrad[43].length() * 5 + 4;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 43);
                    break;
                }
                case 6: {
                    final int width = this.text.sTrad[40].length() * 5 + 4;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 40);
                    break;
                }
                case 7: {
                    final int width = this.text.sTrad[44].length() * 5 + 4;
                    this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 44);
                    break;
                }
            }
        }
        else {
            // Slots 11..18 hold the eight building backgrounds loaded in paint, so page p uses
            // slot 10+p.
            this._img[10 + this.page].draw(graphics, 0, 0);
            if (this.page == 2) {
                this._img[29].draw(graphics, 40, 91);
            }
            else if (this.page == 3) {
                this._img[30].draw(graphics, 0, 0);
            }
            else if (this.page == 4) {
                this._img[31].draw(graphics, 32, 56);
            }
            else if (this.page == 6) {
                this._img[32].draw(graphics, 0, 0);
            }
            else if (this.page == 7) {
                this._img[33].draw(graphics, 160, 124);
            }
            else if (this.page == 8) {
                this._img[34].draw(graphics, 153, 117);
            }
            this.drawSelector(graphics);
            // The exit option shows text 277. Page 1's option 2, code 12, shows text 266 because
            // its table entry is 0.
            if (this.selected == OPTIONS_PER_PAGE[this.page] - 1) {
                final int width = this.text.sTrad[277].length() * 5 + 3;
                this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 277);
            }
            else if (this.page == 1 && this.selected == 2) {
                final int width = this.text.sTrad[266].length() * 5 + 2;
                this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, 266);
            }
            else {
                final int width = this.text.sTrad[actionTexts[this.page - 1][this.selected]].length() * 5 + 2;
                this.drawLabel(graphics, (240 - width) / 2, 303, width, 12, actionTexts[this.page - 1][this.selected]);
            }
        }
        this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
        // On page 1 the right soft key opens the profile popup, so its label is text 4. Other
        // pages open the opening-times popup and label it with text 3.
        if (this.page == 1) {
            this.drawLabel(graphics, 240 - this.text.sTrad[4].length() * 5 - 5, 303, this.text.sTrad[4].length() * 5 + 3, 12, 4);
        }
        else {
            this.drawLabel(graphics, 240 - this.text.sTrad[3].length() * 5 - 5, 303, this.text.sTrad[3].length() * 5 + 3, 12, 3);
        }
        this.drawDayBox(graphics, 175, 0);
        this.drawClock(graphics, 1, 0);
        this.drawStatusPopup(graphics);
    }
    
    /**
     * Mode 0 shows the player's avatar, the name centered at 5 px per character, and five menu
     * lines at y 210..270 with the arrow at 195+15*profileSel. Mode 1 shows a stats sheet: six
     * bars at stat/100 and charm as charm/4*10, where the division comes first, so charm 23 gives
     * 5*10 = 50. It also shows money and gift counts. Mode 2 is the conquest viewer.
     */
    private void drawProfile(final Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        this._img[35].draw(graphics, 16, 34, Graphics.TOP | Graphics.LEFT);
        if (this.profileMode == 0) {
            this.text.print(graphics, 120 - this._name.length() * 5 / 2, 53, this._name);
            final int x = 80;
            final int y = 70;
            if (this.gender == 0) {
                this._img[2].drawFrame(graphics, x + 1, y + 74, this.cloth);
                this._img[3].drawFrame(graphics, x + 10, y + 16, this.head);
                this._img[4].drawFrame(graphics, x + 13, y + 34, this.eyes);
                this._img[5].drawFrame(graphics, x, y, this.hair);
            }
            else {
                this._img[6].drawFrame(graphics, x - 7, y + 82, this.cloth);
                this._img[7].drawFrame(graphics, x + 11, y + 20, this.head);
                this._img[8].drawFrame(graphics, x + 15, y + 52, this.eyes);
                if (this.hair != 5) {
                    this._img[9].drawFrame(graphics, x, y + 10, this.hair);
                }
            }
            this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
            this.text.print(graphics, 92, 210, 263);
            this.text.print(graphics, 92, 225, 264);
            this.text.print(graphics, 92, 240, 5);
            this.text.print(graphics, 92, 255, 217);
            if (this._useMusic) {
                this.text.print(graphics, 98 + this.text.getStrTradLength(217) * 5, 255, 0);
            }
            else {
                this.text.print(graphics, 98 + this.text.getStrTradLength(217) * 5, 255, 1);
            }
            this.text.print(graphics, 92, 270, 11);
            this._img[19].drawFrame(graphics, 50, 195 + 15 * this.profileSel, 3);
            return;
        }
        if (this.profileMode == 1) {
            graphics.setColor(16777215);
            graphics.fillRect(35, 76, 170, 125);
            graphics.setColor(13119286);
            graphics.drawRect(35, 76, 170, 125);
            graphics.drawRect(37, 78, 166, 121);
            graphics.setColor(16697594);
            graphics.drawRect(36, 77, 168, 123);
            for (byte b = 0; b < 6; ++b) {
                this.text.print(graphics, 42, 10 * b + 83, 32 + b);
            }
            this.text.print(graphics, 42, 143, 206);
            this.drawBar(graphics, 97, 85, 100, 5, 15009038, this.stat1 / 100);
            this.drawBar(graphics, 97, 95, 100, 5, 15009038, this.stat2 / 100);
            this.drawBar(graphics, 97, 105, 100, 5, 15009038, this.stat3 / 100);
            this.drawBar(graphics, 97, 115, 100, 5, 15009038, this.stat4 / 100);
            this.drawBar(graphics, 97, 125, 100, 5, 15009038, this.stat6 / 100);
            this.drawBar(graphics, 97, 135, 100, 5, 15009038, this.stat5 / 100);
            this.drawBar(graphics, 97, 145, 100, 5, 15009038, this.charm / 4 * 10);
            this.text.print(graphics, 152, 163, 207);
            this.text.print(graphics, 183, 178, "" + this.money);
            graphics.setClip(0, 0, 240, 320);
            this._img[26].draw(graphics, 143, 174);
            for (byte b = 0; b < 4; ++b) {
                this._img[22].drawFrame(graphics, 47 + 20 * b, 163, b);
            }
            this.text.print(graphics, 55, 185, "" + this.gifts[0]);
            this.text.print(graphics, 75, 185, "" + this.gifts[1]);
            this.text.print(graphics, 95, 185, "" + this.gifts[2]);
            this.text.print(graphics, 115, 185, "" + this.gifts[3]);
            return;
        }
        if (this.profileMode == 2) {
            this.drawConquest(graphics);
        }
    }
    
    /**
     * Opening-times popup. On the map it shows the selected building's two-line description, text
     * 60+2*selected and the line after it. On a page it prints the option's text from slotTexts,
     * as two lines when the page's ids are two apart and as one otherwise. Then, except on page 1
     * or the exit option, it prints text 76 and fixed hour strings. The hour strings are plain
     * text, kept separately from isTimeOk's half-hour ranges.
     */
    private void drawTimeSlots(final Graphics graphics) {
        final int firstText = 60;
        final short[][] slotTexts = { { 92, 93, 77 }, { 94, 96, 77 }, { 98, 100, 77 }, { 93, 67, 77 }, { 102, 104, 77 }, { 106, 107, 77 }, { 108, 110, 112 }, { 114, 115, 116 } };
        if (page == 0) {
            drawBar(graphics, 10, 106, 220, 30, 16777215, 100);
            text.print(graphics, 0, 111, firstText + selected * 2, 2);
            text.print(graphics, 0, 121, firstText + selected * 2 + 1, 2);
        }
        else {
            final int textGap = slotTexts[page - 1][1] - slotTexts[page - 1][0];
            drawBar(graphics, 10, 106, 220, 60, 16777215, 100);
            if (textGap == 2) {
                if (selected == OPTIONS_PER_PAGE[page] - 1) {
                    text.print(graphics, 0, -18, 77, 2 | 1);
                }
                else {
                    text.print(graphics, 0, 111, slotTexts[page - 1][selected], 2);
                    text.print(graphics, 0, 121, slotTexts[page - 1][selected] + 1, 2);
                }
            }
            else if (selected == OPTIONS_PER_PAGE[page] - 1) {
                text.print(graphics, 0, -33, 77, 2 | 1);
            }
            else {
                text.print(graphics, 0, -33, slotTexts[page - 1][selected], 2 | 1);
            }
            if (page == 1 || selected == OPTIONS_PER_PAGE[page] - 1) {
                return;
            }
            text.print(graphics, 0, 136, 76, 2);
            switch (page) {
                case 2: {
                    text.print(graphics, 100, 146, "9h  22h");
                    break;
                }
                case 3: {
                    text.print(graphics, 100, 146, "9h  20h30");
                    break;
                }
                case 4: {
                    text.print(graphics, 70, 146, "12h  16h30");
                    text.print(graphics, 120, 146, "#");
                    text.print(graphics, 135, 146, "19h30  23h");
                    break;
                }
                case 5: {
                    text.print(graphics, 70, 146, "9h  12h");
                    text.print(graphics, 120, 146, "#");
                    text.print(graphics, 135, 146, "14h  19h30");
                    break;
                }
                case 6: {
                    if (selected == 0) {
                        text.print(graphics, 100, 146, "9h  21h");
                        break;
                    }
                    text.print(graphics, 100, 146, "9h  22h");
                    break;
                }
                case 7: {
                    text.print(graphics, 100, 146, "15h  0h");
                    break;
                }
                case 8: {
                    if (selected == 1) {
                        text.print(graphics, 100, 146, "13h  22h");
                        break;
                    }
                    text.print(graphics, 100, 146, "10h30  22h");
                    break;
                }
            }
        }
    }
    
    /**
     * Language picker: six flags down the left, the selected one in frame 2*selected and the
     * others in frame 2b+1, plus a sample figure that changes with the choice. It draws images
     * only, because text does not exist until a language is confirmed.
     */
    private void drawLanguage(final Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        switch (this.selected) {
            case 0: {
                this._img[2].drawFrame(graphics, 101, 165, 2);
                this._img[3].drawFrame(graphics, 110, 107, 2);
                this._img[4].drawFrame(graphics, 113, 125, 0);
                this._img[5].drawFrame(graphics, 100, 91, 3);
                break;
            }
            case 1: {
                this._img[6].drawFrame(graphics, 93, 172, 2);
                this._img[7].drawFrame(graphics, 111, 110, 2);
                this._img[8].drawFrame(graphics, 115, 142, 0);
                this._img[9].drawFrame(graphics, 100, 100, 0);
                break;
            }
            case 2: {
                this._img[2].drawFrame(graphics, 101, 165, 1);
                this._img[3].drawFrame(graphics, 110, 107, 2);
                this._img[4].drawFrame(graphics, 113, 125, 1);
                this._img[5].drawFrame(graphics, 100, 91, 1);
                break;
            }
            case 3: {
                this._img[6].drawFrame(graphics, 93, 172, 1);
                this._img[7].drawFrame(graphics, 111, 110, 1);
                this._img[8].drawFrame(graphics, 115, 142, 1);
                this._img[9].drawFrame(graphics, 100, 100, 1);
                break;
            }
            case 4: {
                this._img[2].drawFrame(graphics, 101, 165, 0);
                this._img[3].drawFrame(graphics, 110, 107, 1);
                this._img[4].drawFrame(graphics, 113, 125, 2);
                this._img[5].drawFrame(graphics, 100, 91, 2);
                break;
            }
            case 5: {
                this._img[6].drawFrame(graphics, 93, 172, 0);
                this._img[7].drawFrame(graphics, 111, 110, 2);
                this._img[8].drawFrame(graphics, 115, 142, 0);
                this._img[9].drawFrame(graphics, 100, 100, 4);
                break;
            }
        }
        for (byte b = 0; b < 6; ++b) {
            this._img[23].drawFrame(graphics, 25, 88 + 25 * b, b * 2 + 1);
        }
        this._img[23].drawFrame(graphics, 25, 88 + 25 * this.selected, this.selected * 2);
    }
    
    /**
     * Draws the menu background and left soft-key label, then the part for subState. 0 shows the
     * title and six items, with the selected one wobbling, plus the load-failure message, text
     * 216, while msgTimer is positive. 1 shows the options page: language, music on or off, and
     * the volume meter. 2 and 3 are fixed text pages.
     */
    private void drawMenu(final Graphics graphics) {
        final int firstItem = 6;
        this._img[1].draw(graphics, 0, 0);
        this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
        switch (this.subState) {
            case 0: {
                graphics.setClip(0, 0, 240, 320);
                if (this.selected == 0) {
                    this.text.print(graphics, 0, 127 + this.shakeOffset, 220, 2);
                    // shakeOffset moves by shakeDir each frame and reverses once its magnitude
                    // exceeds 2, so it runs 0, 1, 2, 3, 2, …, -3 and back, about three pixels
                    // either way.
                    this.shakeOffset += this.shakeDir;
                    if (this.abs(this.shakeOffset) > 2) {
                        this.shakeDir = (byte)(-this.shakeDir);
                    }
                }
                else {
                    this.text.print(graphics, 0, 127, 220, 2);
                }
                for (byte b = 0; b < 6; ++b) {
                    if (this.selected == b + 1) {
                        this.text.print(graphics, 0, 147 + 20 * b + this.shakeOffset, firstItem + b, 2);
                        this.shakeOffset += this.shakeDir;
                        if (this.abs(this.shakeOffset) > 2) {
                            this.shakeDir = (byte)(-this.shakeDir);
                        }
                    }
                    else {
                        this.text.print(graphics, 0, 147 + 20 * b, firstItem + b, 2);
                    }
                }
                if (this.msgTimer > 0) {
                    this.drawLabel(graphics, (240 - this.text.getStrTradLength(216) * 5) / 2, 160, (this.text.getStrTradLength(216) + 1) * 5, 15, 216);
                    break;
                }
                break;
            }
            case 1: {
                graphics.setClip(0, 0, 240, 320);
                this.text.print(graphics, 0, 120, 218, 2);
                this.text.print(graphics, 88, 140, 217);
                if (this._useMusic) {
                    this.text.print(graphics, 96 + this.text.getStrTradLength(217) * 5, 140, 0);
                }
                else {
                    this.text.print(graphics, 96 + this.text.getStrTradLength(217) * 5, 140, 1);
                }
                this.drawVolume(graphics, this.volume, this._useMusic);
                this.drawLabel(graphics, 240 - this.text.getStrTradLength(5) * 5 - 5, 303, this.text.getStrTradLength(5) * 5 + 3, 12, 5);
                this._img[19].drawFrame(graphics, 40, 105 + 20 * this.selected, 3);
                break;
            }
            case 2: {
                for (byte b = 0; b < 4; ++b) {
                    this.text.print(graphics, 0, 60 + 15 * b, 18 + b, 2);
                }
                for (byte b = 0; b < 3; ++b) {
                    this.text.print(graphics, 0, 135 + 15 * b, 22 + b, 2);
                }
                for (byte b = 0; b < 4; ++b) {
                    this.text.print(graphics, 0, 195 + 15 * b, 25 + b, 2);
                }
                break;
            }
            case 3: {
                for (byte b = 0; b < 3; ++b) {
                    this.text.print(graphics, 0, 80 + 70 * b, 12 + b * 2, 2);
                    this.text.print(graphics, 0, 100 + 70 * b, 13 + b * 2, 2);
                }
                this.text.print(graphics, 80, 115, "Lucas Martin");
                this.text.print(graphics, 90, 185, "Hugo Bernard");
                break;
            }
        }
    }
    
    /**
     * Person picker reached through action 50: the current person with left and right arrows, and
     * hearts counted as in drawConquest, affinity/20 capped at 5.
     */
    private void drawGirlIntro(final Graphics graphics) {
        this._img[21].draw(graphics, 0, 0);
        this.drawPerson(graphics, 70, 140, this.selPerson);
        this._img[19].drawFrame(graphics, 10, 210, 0);
        this._img[19].drawFrame(graphics, 195, 210, 3);
        final int level = this.people[this.selPerson][7] / 20;
        final int hearts = (level > 5) ? 5 : level;
        for (int i = 0; i < 5; ++i) {
            if (i < hearts) {
                this._img[25].drawFrame(graphics, 40 + 32 * i, 80, 0);
            }
            else {
                this._img[25].drawFrame(graphics, 40 + 32 * i, 80, 1);
            }
        }
        this.drawLabel(graphics, 0, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
        this.drawLabel(graphics, 240 - this.text.sTrad[5].length() * 5 - 5, 303, this.text.sTrad[5].length() * 5 + 3, 12, 5);
    }
    
    /**
     * Draws one person's sprites inside an 85x120 clip, with a name tag below it. Gender 0 uses
     * slots 2..5 and NAMES[index]; gender 1 uses slots 6..9 and NAMES[18+index]. For gender 1, a
     * hair value of 5 draws no hair sprite, which preset 3 in newGame sets for row 6. The tag lies
     * outside the clip, so drawBar's own clip is what lets it show.
     */
    private void drawPerson(final Graphics graphics, final int x, final int y, final byte person) {
        graphics.setClip(x, y, 85, 120);
        if (this.people[person][0] == 0) {
            this._img[2].drawFrame(graphics, x + 1, y + 74, this.people[person][8]);
            this._img[3].drawFrame(graphics, x + 10, y + 16, this.people[person][1]);
            this._img[4].drawFrame(graphics, x + 13, y + 34, this.people[person][3]);
            this._img[5].drawFrame(graphics, x, y, this.people[person][2]);
            this.drawBar(graphics, x + 10, y + 128, NAMES[this.people[person][4]].length() * 5 + 3, 13, 16777215, 100);
            this.text.print(graphics, x + 12, y + 130, NAMES[this.people[person][4]]);
        }
        else {
            this._img[6].drawFrame(graphics, x - 7, y + 82, this.people[person][8]);
            this._img[7].drawFrame(graphics, x + 11, y + 20, this.people[person][1]);
            this._img[8].drawFrame(graphics, x + 15, y + 52, this.people[person][3]);
            if (this.people[person][2] != 5) {
                this._img[9].drawFrame(graphics, x, y + 10, this.people[person][2]);
            }
            this.drawBar(graphics, x + 10, y + 128, NAMES[18 + this.people[person][4]].length() * 5 + 3, 13, 16777215, 100);
            this.text.print(graphics, x + 12, y + 130, NAMES[18 + this.people[person][4]]);
        }
    }
    
    /**
     * Intro sequence for screen 14, timed by updateStoryTimer's introTick. Phase 0 plays inside a
     * white band between black bars: image 28 slides by one pixel a frame, image 27 appears, from
     * tick 160 the bars open 2 px a frame, and from tick 192 image 28 fills the screen while the
     * bars shrink by 4 px a frame. Past tick 232 phase 1 holds image 28, with the soft-key label
     * blinking 10 ticks on and 10 off until a key moves to the menu.
     */
    private void drawIntroAnim(final Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        switch (this.introPhase) {
            case 0: {
                if (this.introTick < 40) {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 110, 240, 100);
                    graphics.setClip(0, 110, 240, 100);
                    this._img[28].draw(graphics, 165 - this.shakeOffset, 50);
                    ++this.shakeOffset;
                    graphics.setClip(0, 0, 240, 320);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 110);
                    graphics.fillRect(0, 210, 240, 110);
                }
                else if (this.introTick < 80) {
                    this.shakeOffset = 0;
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 110, 240, 100);
                    graphics.setClip(0, 110, 240, 100);
                    this._img[27].draw(graphics, 30, 145);
                    graphics.fillRect(100, 115, 25, 90);
                    this._img[28].draw(graphics, 126, 50);
                    graphics.setClip(0, 0, 240, 320);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 110);
                    graphics.fillRect(0, 210, 240, 110);
                }
                else if (this.introTick < 120) {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 110, 240, 100);
                    graphics.setClip(0, 110, 240, 100);
                    this._img[28].draw(graphics, -155 + this.shakeOffset, 50);
                    ++this.shakeOffset;
                    graphics.setClip(0, 0, 240, 320);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 110);
                    graphics.fillRect(0, 210, 240, 110);
                }
                else if (this.introTick < 160) {
                    this.shakeOffset = 0;
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 110, 240, 100);
                    graphics.setClip(0, 110, 240, 100);
                    this._img[27].draw(graphics, 60, 145);
                    this._img[28].draw(graphics, -116, 50);
                    graphics.fillRect(124, 115, 8, 90);
                    graphics.setClip(0, 0, 240, 320);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 110);
                    graphics.fillRect(0, 210, 240, 110);
                }
                else if (this.introTick < 192) {
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 110, 240, 100);
                    graphics.setClip(0, 110, 240, 100);
                    this._img[27].draw(graphics, 60, 145);
                    this._img[28].draw(graphics, -116, 50);
                    graphics.fillRect(124, 115, 8, 90);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 110 + this.shakeOffset);
                    graphics.fillRect(0, 210 - this.shakeOffset, 240, 110 + this.shakeOffset);
                    this.shakeOffset += 2;
                }
                else if (this.introTick < 232) {
                    graphics.setColor(0);
                    // The first frame of this segment resets the offset to the bar height, so the
                    // bars start closed over image 28 and then draw back.
                    if (this.introTick == 192) {
                        this.shakeOffset = 110;
                    }
                    this._img[28].draw(graphics, 0, 0);
                    graphics.fillRect(0, 0, 240, 0 + this.shakeOffset);
                    graphics.fillRect(0, 320 - this.shakeOffset, 240, this.shakeOffset);
                    this.shakeOffset -= 4;
                }
                else {
                    this.introTick = 0;
                    ++this.introPhase;
                }
                break;
            }
            case 1: {
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 240, 320);
                this._img[28].draw(graphics, 0, 0);
                break;
            }
        }
        if (this.introPhase == 0 || (this.introPhase == 1 && this.introTick % 20 < 10)) {
            this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
        }
        // Phase 1 can wait indefinitely, so the counter is wrapped here; the blink uses only its
        // remainder.
        if (this.introTick > 3000) {
            this.introTick = 0;
        }
    }
    
    /**
     * Point-spending screen: remaining points as pointsLeft*5, so 20 points fill the bar, the
     * three attributes at attr*10, and the arrow on the selected row. The confirm label appears
     * only under the same test updateCreate uses: no points left and every attribute above zero.
     * With points spent but an attribute at zero it shows texts 209 and 210 instead. The
     * bottom-right box labels the right soft key, which distributes the points at random.
     */
    private void drawStats(final Graphics graphics) {
        this._img[1].draw(graphics, 0, 0);
        this.text.print(graphics, 0, 60, 208, 2 | 0x10);
        this.text.print(graphics, 0, 145, 29, 2);
        this.text.print(graphics, 0, 185, 30, 2);
        this.text.print(graphics, 0, 225, 31, 2);
        this.drawBar(graphics, 69, 85, 100, 15, 52000, this.pointsLeft * 5);
        this.drawBar(graphics, 69, 160, 100, 15, 203, this.attr1 * 10);
        this.drawBar(graphics, 69, 200, 100, 15, 203, this.attr2 * 10);
        this.drawBar(graphics, 69, 240, 100, 15, 203, this.attr3 * 10);
        this._img[19].drawFrame(graphics, 10, this.selected * 40 + 165, 5);
        if (this.pointsLeft == 0 && this.attr3 > 0 && this.attr1 > 0 && this.attr2 > 0) {
            this.drawLabel(graphics, 0, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
        }
        else if (this.pointsLeft == 0) {
            this.drawLabel(graphics, 0, 290, this.text.sTrad[209].length() * 5 + 3, 12, 209);
            this.drawLabel(graphics, 0, 303, this.text.sTrad[210].length() * 5 + 3, 12, 210);
        }
        this.drawBar(graphics, 213, 301, 26, 14, 16777215, 100);
        this.text.print(graphics, 215, 304, "Auto.");
    }
    
    /**
     * Draws the popup for popupType, then counts msgTimer down only while popupOpen is false, and
     * clears popupType when it reaches 0. So a popup stays while updateGame holds it open, and
     * goes away within a frame of being closed. The result table, type 8, is drawn only while
     * msgTimer is 1.
     */
    private void drawStatusPopup(final Graphics graphics) {
        switch (this.popupType) {
            case 0: {
                return;
            }
            case 1: {
                this.drawProfile(graphics);
                break;
            }
            case 2: {
                this.drawLabel(graphics, (240 - this.text.sTrad[89].length() * 5) / 2, 157, this.text.sTrad[89].length() * 5, 12, 89);
                break;
            }
            case 3: {
                this.drawTimeSlots(graphics);
                break;
            }
            case 4: {
                this.drawLabel(graphics, (240 - this.text.sTrad[91].length() * 5) / 2, 157, this.text.sTrad[91].length() * 5, 12, 91);
                break;
            }
            case 5: {
                this.drawLabel(graphics, (240 - this.text.sTrad[267].length() * 5) / 2, 157, this.text.sTrad[267].length() * 5, 12, 267);
                break;
            }
            case 8: {
                if (this.msgTimer == 1) {
                    this.drawResultTable(graphics, this.prevStat1, this.prevStat2, this.prevStat4, this.prevStat3, this.prevStat6, this.prevStat5, this.prevCharm, this.prevMoney, this.prevAffinity);
                    break;
                }
                break;
            }
            case 16: {
                this.drawLabel(graphics, (240 - this.text.sTrad[90].length() * 5) / 2, 157, this.text.sTrad[90].length() * 5, 12, 90);
                break;
            }
        }
        if (this.msgTimer > 0) {
            if (!this.popupOpen) {
                --this.msgTimer;
            }
            if (this.msgTimer == 0) {
                this.popupType = 0;
            }
        }
    }
    
    /**
     * Lists each value that differs from its snapshot: old value, new value, and an up arrow
     * (frame 16) or a down arrow (frame 6). Stats are shown divided by 100, so a change from 1450
     * to 1520 reads 14 then 15; money and affinity are shown raw. Charm is always listed, which is
     * why rows starts at 1, and the box is 30 pixels per row plus 10. Parameters arrive in the
     * order stat1, stat2, stat4, stat3, stat6, stat5, matching drawStatusPopup's call.
     */
    private void drawResultTable(final Graphics graphics, final short oldStat1, final short oldStat2, final short oldStat4, final short oldStat3, final short oldStat6, final short oldStat5, final short oldCharm, final short oldMoney, final short oldAffinity) {
        final int x = 20;
        int y = 45;
        byte rows = 1;
        if (oldStat1 != this.stat1) {
            ++rows;
        }
        if (oldStat2 != this.stat2) {
            ++rows;
        }
        if (oldStat4 != this.stat4) {
            ++rows;
        }
        if (oldStat3 != this.stat3) {
            ++rows;
        }
        if (oldStat6 != this.stat6) {
            ++rows;
        }
        if (oldStat5 != this.stat5) {
            ++rows;
        }
        if (oldMoney != this.money) {
            ++rows;
        }
        if (oldAffinity != this.people[this.selPerson][7]) {
            ++rows;
        }
        this.drawBar(graphics, x, 30, 140, 30 * rows + 10, 16777215, 100);
        if (oldStat1 != this.stat1) {
            this.text.print(graphics, x + 5, y, 32);
            this.text.print(graphics, x + 45, y, ":" + oldStat1 / 100);
            this.text.print(graphics, x + 90, y, "" + this.stat1 / 100);
            if (this.stat1 >= oldStat1) {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 16);
            }
            else {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 6);
            }
            y += 30;
        }
        if (oldStat2 != this.stat2) {
            this.text.print(graphics, x + 5, y, 33);
            this.text.print(graphics, x + 45, y, ":" + oldStat2 / 100);
            this.text.print(graphics, x + 90, y, "" + this.stat2 / 100);
            if (this.stat2 >= oldStat2) {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 16);
            }
            else {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 6);
            }
            y += 30;
        }
        if (oldStat4 != this.stat4) {
            this.text.print(graphics, x + 5, y, 35);
            this.text.print(graphics, x + 45, y, ":" + oldStat4 / 100);
            this.text.print(graphics, x + 90, y, "" + this.stat4 / 100);
            if (this.stat4 >= oldStat4) {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 16);
            }
            else {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 6);
            }
            y += 30;
        }
        if (oldStat3 != this.stat3) {
            this.text.print(graphics, x + 5, y, 34);
            this.text.print(graphics, x + 45, y, ":" + oldStat3 / 100);
            this.text.print(graphics, x + 90, y, "" + this.stat3 / 100);
            if (this.stat3 >= oldStat3) {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 16);
            }
            else {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 6);
            }
            y += 30;
        }
        if (oldStat6 != this.stat6) {
            this.text.print(graphics, x + 5, y, 36);
            this.text.print(graphics, x + 45, y, ":" + oldStat6 / 100);
            this.text.print(graphics, x + 90, y, "" + this.stat6 / 100);
            if (this.stat6 >= oldStat6) {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 16);
            }
            else {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 6);
            }
            y += 30;
        }
        if (oldStat5 != this.stat5) {
            this.text.print(graphics, x + 5, y, 37);
            this.text.print(graphics, x + 45, y, ":" + oldStat5 / 100);
            this.text.print(graphics, x + 90, y, "" + this.stat5 / 100);
            if (this.stat5 >= oldStat5) {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 16);
            }
            else {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 6);
            }
            y += 30;
        }
        if (oldMoney != this.money) {
            this.text.print(graphics, x + 5, y, 207);
            this.text.print(graphics, x + 45, y, ":" + oldMoney);
            this.text.print(graphics, x + 90, y, "" + this.money);
            if (this.money >= oldMoney) {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 16);
            }
            else {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 6);
            }
            y += 30;
        }
        if (oldAffinity != this.people[this.selPerson][7]) {
            this._img[25].drawFrame(graphics, x + 14, y - 3, 0);
            this.text.print(graphics, x + 45, y, ":" + oldAffinity);
            this.text.print(graphics, x + 90, y, "" + this.people[this.selPerson][7]);
            if (this.people[this.selPerson][7] >= oldAffinity) {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 16);
            }
            else {
                this._img[19].drawFrame(graphics, x + 100, y - 10, 6);
            }
            y += 20;
        }
        this.text.print(graphics, x + 5, y, 206);
        this.text.print(graphics, x + 45, y, ":" + oldCharm);
        this.text.print(graphics, x + 90, y, "" + this.charm);
        if (this.charm >= oldCharm) {
            this._img[19].drawFrame(graphics, x + 100, y - 10, 16);
        }
        else {
            this._img[19].drawFrame(graphics, x + 100, y - 10, 6);
        }
    }
    
    /**
     * Also normalizes the clock: a value of 48 or more drops by 48 and adds a day. The rollover
     * therefore happens only on frames that draw the clock, and by at most one day per call.
     * Example: clock 37 gives hours 18, and since it is odd, minutes 30, printed 18:30; hours
     * below 10 get a leading zero.
     */
    private void drawClock(final Graphics graphics, final int x, final int y) {
        if (this.clock >= 48) {
            this.clock -= 48;
            ++this.days;
        }
        final int hours = this.clock / 2;
        final int minutes = (this.clock % 2 == 0) ? 0 : 30;
        graphics.setColor(16777215);
        graphics.setClip(0, 0, 240, 320);
        graphics.fillRect(x, y, 26, 13);
        if (hours < 10) {
            this.text.print(graphics, x + 1, y + 1, "0");
            this.text.printValue(graphics, x + 6, y + 1, hours);
        }
        else {
            this.text.printValue(graphics, x + 1, y + 1, hours);
        }
        this.text.print(graphics, x + 11, y + 1, ":");
        if (minutes == 0) {
            this.text.print(graphics, x + 14, y + 1, "0");
            this.text.print(graphics, x + 19, y + 1, "0");
        }
        else if (minutes == 30) {
            this.text.print(graphics, x + 14, y + 1, "3");
            this.text.print(graphics, x + 19, y + 1, "0");
        }
    }
    
    /**
     * Scripted tutorial for screen 13, in four phases of 80-tick slides that use texts from 221
     * upward. Each phase ends by advancing introPhase and zeroing introTick. Phases 1..3 each
     * flash a building on the map, then show its interior, and then a dialog, the profile sheet,
     * or a sample result table with fixed numbers. After phase 3's last slide it hands over to the
     * menu, resetting its counters and cursor.
     */
    private void drawStory(final Graphics graphics) {
        final int firstText = 221;
        switch (this.introPhase) {
            case 0: {
                if (this.introTick < 80) {
                    this._img[10].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawBar(graphics, 5, 80, 230, 40, 16777215, 100);
                    this.text.print(graphics, 0, 85, firstText + 0, 2);
                    this.text.print(graphics, 0, 100, firstText + 1, 2);
                    break;
                }
                if (this.introTick < 160) {
                    this._img[10].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawBar(graphics, 5, 80, 230, 40, 16777215, 100);
                    this.text.print(graphics, 0, 85, firstText + 2, 2);
                    this.text.print(graphics, 0, 100, firstText + 3, 2);
                    break;
                }
                if (this.introTick < 240) {
                    this._img[10].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawBar(graphics, 5, 80, 230, 40, 16777215, 100);
                    this.text.print(graphics, 0, 82, firstText + 4, 2);
                    this.text.print(graphics, 0, 95, firstText + 5, 2);
                    this.text.print(graphics, 0, 108, firstText + 6, 2);
                    break;
                }
                if (this.introTick < 320) {
                    this._img[10].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawBar(graphics, 5, 80, 230, 53, 16777215, 100);
                    this.text.print(graphics, 0, 82, firstText + 7, 2);
                    this.text.print(graphics, 0, 95, firstText + 8, 2);
                    this.text.print(graphics, 0, 108, firstText + 9, 2);
                    this.text.print(graphics, 0, 121, firstText + 10, 2);
                    break;
                }
                ++this.introPhase;
                this.introTick = 0;
                break;
            }
            case 1: {
                if (this.introTick < 80) {
                    this._img[10].draw(graphics, 0, 0);
                    if (this.introTick % 10 < 5) {
                        this._img[20].drawFrame(graphics, 72, 36, 4);
                    }
                    break;
                }
                if (this.introTick < 160) {
                    this._img[15].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawLabel(graphics, 240 - this.text.sTrad[3].length() * 5 - 5, 303, this.text.sTrad[3].length() * 5 + 3, 12, 3);
                    this.drawDayBox(graphics, 175, 0);
                    this.drawClock(graphics, 1, 0);
                    if (this.introTick % 10 < 5) {
                        this._img[19].drawFrame(graphics, 130, 176, 4);
                    }
                    break;
                }
                if (this.introTick < 240) {
                    this._img[21].draw(graphics, 0, 0);
                    graphics.setColor(16777215);
                    graphics.fillRect(5, 10, 230, 37);
                    graphics.setColor(0);
                    graphics.drawLine(5, 10, 235, 10);
                    graphics.drawLine(5, 10, 5, 47);
                    graphics.drawLine(235, 10, 235, 47);
                    graphics.drawLine(5, 47, 123, 47);
                    graphics.drawLine(235, 47, 128, 47);
                    graphics.setColor(16777215);
                    graphics.drawLine(123, 47, 100, 70);
                    graphics.drawLine(124, 47, 100, 70);
                    graphics.drawLine(125, 47, 100, 70);
                    graphics.drawLine(126, 47, 100, 70);
                    graphics.drawLine(127, 47, 100, 70);
                    graphics.drawLine(128, 47, 100, 70);
                    graphics.setColor(0);
                    graphics.drawLine(123, 47, 100, 70);
                    graphics.drawLine(128, 47, 100, 70);
                    for (byte b = 0; b < 4; ++b) {
                        this._img[22].drawFrame(graphics, 145 + 20 * b, 120, 4 + b);
                    }
                    this._img[2].drawFrame(graphics, 11, 129, 0);
                    this._img[3].drawFrame(graphics, 20, 71, 2);
                    this._img[4].drawFrame(graphics, 23, 89, 0);
                    this._img[5].drawFrame(graphics, 10, 55, 1);
                    this.drawBar(graphics, 20, 173, NAMES[1].length() * 5 + 3, 13, 16777215, 100);
                    this.text.print(graphics, 22, 175, NAMES[1]);
                    this.text.print(graphics, 10, 17, 122);
                    this.text.print(graphics, 10, 27, 123);
                    break;
                }
                if (this.introTick < 320) {
                    this._img[21].draw(graphics, 0, 0);
                    for (byte b = 0; b < 4; ++b) {
                        this._img[22].drawFrame(graphics, 145 + 20 * b, 120, 4 + b);
                    }
                    this._img[2].drawFrame(graphics, 11, 129, 0);
                    this._img[3].drawFrame(graphics, 20, 71, 2);
                    this._img[4].drawFrame(graphics, 23, 89, 0);
                    this._img[5].drawFrame(graphics, 10, 55, 1);
                    this.drawBar(graphics, 5, 80, 230, 40, 16777215, 100);
                    this.drawBar(graphics, 20, 173, NAMES[1].length() * 5 + 3, 13, 16777215, 100);
                    this.text.print(graphics, 22, 175, NAMES[1]);
                    this.text.print(graphics, 0, 82, firstText + 11, 2);
                    this.text.print(graphics, 0, 95, firstText + 12, 2);
                    this.text.print(graphics, 0, 108, firstText + 13, 2);
                    break;
                }
                if (this.introTick < 400) {
                    this._img[21].draw(graphics, 0, 0);
                    for (byte b = 0; b < 4; ++b) {
                        this._img[22].drawFrame(graphics, 145 + 20 * b, 120, 4 + b);
                    }
                    this._img[2].drawFrame(graphics, 12, 111, 0);
                    this._img[3].drawFrame(graphics, 18, 72, 2);
                    this._img[4].drawFrame(graphics, 20, 83, 0);
                    this._img[5].drawFrame(graphics, 10, 55, 1);
                    this.drawBar(graphics, 5, 80, 230, 30, 16777215, 100);
                    this.drawBar(graphics, 20, 173, NAMES[1].length() * 5 + 3, 13, 16777215, 100);
                    this.text.print(graphics, 22, 175, NAMES[1]);
                    this.text.print(graphics, 0, 85, firstText + 14, 2);
                    this.text.print(graphics, 0, 98, firstText + 15, 2);
                    break;
                }
                ++this.introPhase;
                this.introTick = 0;
                break;
            }
            case 2: {
                if (this.introTick < 80) {
                    this._img[10].draw(graphics, 0, 0);
                    if (this.introTick % 10 < 5) {
                        this._img[20].drawFrame(graphics, -8, -54, 1);
                    }
                    break;
                }
                if (this.introTick < 160) {
                    this._img[11].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawLabel(graphics, 240 - this.text.sTrad[4].length() * 5 - 5, 303, this.text.sTrad[4].length() * 5 + 3, 12, 4);
                    this.drawDayBox(graphics, 175, 0);
                    this.drawClock(graphics, 1, 0);
                    if (this.introTick % 10 < 5) {
                        this._img[19].drawFrame(graphics, 119, 110, 6);
                    }
                    break;
                }
                if (this.introTick < 400) {
                    graphics.setClip(0, 0, 240, 320);
                    this._img[1].draw(graphics, 0, 0);
                    graphics.setColor(16777215);
                    graphics.fillRect(35, 76, 170, 125);
                    graphics.setColor(13119286);
                    graphics.drawRect(35, 76, 170, 125);
                    graphics.drawRect(37, 78, 166, 121);
                    graphics.setColor(16697594);
                    graphics.drawRect(36, 77, 168, 123);
                    this._img[26].draw(graphics, 143, 174);
                    for (byte b = 0; b < 6; ++b) {
                        this.text.print(graphics, 42, 10 * b + 83, 32 + b);
                    }
                    this.text.print(graphics, 42, 143, 206);
                    this.drawBar(graphics, 97, 85, 100, 5, 15009038, this.stat1 / 100);
                    this.drawBar(graphics, 97, 95, 100, 5, 15009038, this.stat2 / 100);
                    this.drawBar(graphics, 97, 105, 100, 5, 15009038, this.stat3 / 100);
                    this.drawBar(graphics, 97, 115, 100, 5, 15009038, this.stat4 / 100);
                    this.drawBar(graphics, 97, 125, 100, 5, 15009038, this.stat6 / 100);
                    this.drawBar(graphics, 97, 135, 100, 5, 15009038, this.stat5 / 100);
                    this.drawBar(graphics, 97, 145, 100, 5, 15009038, this.charm / 4 * 10);
                    this.text.print(graphics, 152, 163, 207);
                    this.text.print(graphics, 183, 178, "" + this.money);
                    for (byte b = 0; b < 4; ++b) {
                        this._img[22].drawFrame(graphics, 47 + 20 * b, 163, b);
                    }
                    this.text.print(graphics, 55, 185, "" + this.gifts[0]);
                    this.text.print(graphics, 75, 185, "" + this.gifts[1]);
                    this.text.print(graphics, 95, 185, "" + this.gifts[2]);
                    this.text.print(graphics, 115, 185, "" + this.gifts[3]);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.text.print(graphics, 92, 205, 5);
                    this.text.print(graphics, 92, 215, 217);
                    if (this._useMusic) {
                        this.text.print(graphics, 98 + this.text.getStrTradLength(217) * 5, 215, 0);
                    }
                    else {
                        this.text.print(graphics, 98 + this.text.getStrTradLength(217) * 5, 215, 1);
                    }
                    this.text.print(graphics, 92, 225, 11);
                    this.drawBar(graphics, 5, 80, 230, 40, 16777215, 100);
                    if (this.introTick < 240) {
                        this.text.print(graphics, 0, 82, firstText + 16, 2);
                        this.text.print(graphics, 0, 95, firstText + 17, 2);
                        this.text.print(graphics, 0, 108, firstText + 18, 2);
                        break;
                    }
                    if (this.introTick < 320) {
                        this.text.print(graphics, 0, 82, firstText + 19, 2);
                        this.text.print(graphics, 0, 95, firstText + 20, 2);
                        this.text.print(graphics, 0, 108, firstText + 21, 2);
                        break;
                    }
                    if (this.introTick < 400) {
                        this.text.print(graphics, 0, 85, firstText + 22, 2);
                        this.text.print(graphics, 0, 100, firstText + 23, 2);
                    }
                    break;
                }
                ++this.introPhase;
                this.introTick = 0;
                break;
            }
            case 3: {
                if (this.introTick < 80) {
                    this._img[10].draw(graphics, 0, 0);
                    if (this.introTick % 10 < 5) {
                        this._img[20].drawFrame(graphics, 63, -49, 2);
                    }
                    break;
                }
                if (this.introTick < 160) {
                    this._img[12].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawLabel(graphics, 240 - this.text.sTrad[3].length() * 5 - 5, 303, this.text.sTrad[3].length() * 5 + 3, 12, 3);
                    this.drawDayBox(graphics, 175, 0);
                    this.drawClock(graphics, 1, 0);
                    if (this.introTick % 10 < 5) {
                        this._img[19].drawFrame(graphics, 184, 184, 2);
                    }
                    break;
                }
                if (this.introTick < 240) {
                    this._img[12].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawLabel(graphics, 240 - this.text.sTrad[3].length() * 5 - 5, 303, this.text.sTrad[3].length() * 5 + 3, 12, 3);
                    this.drawDayBox(graphics, 175, 0);
                    this.drawClock(graphics, 1, 0);
                    this.drawBar(graphics, 5, 80, 230, 40, 16777215, 100);
                    this.text.print(graphics, 0, 95, firstText + 24, 2);
                    break;
                }
                if (this.introTick < 320) {
                    this._img[12].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawLabel(graphics, 240 - this.text.sTrad[3].length() * 5 - 5, 303, this.text.sTrad[3].length() * 5 + 3, 12, 3);
                    this.drawDayBox(graphics, 175, 0);
                    this.drawClock(graphics, 1, 0);
                    this.drawBar(graphics, 5, 75, 230, 57, 16777215, 100);
                    this.text.print(graphics, 0, 78, firstText + 25, 2);
                    this.text.print(graphics, 0, 90, firstText + 26, 2);
                    this.text.print(graphics, 0, 102, firstText + 27, 2);
                    this.text.print(graphics, 0, 114, firstText + 28, 2);
                    if (this.introTick % 10 < 5) {
                        this._img[19].drawFrame(graphics, 91, 264, 4);
                    }
                    break;
                }
                if (this.introTick < 400) {
                    this._img[12].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawLabel(graphics, 240 - this.text.sTrad[3].length() * 5 - 5, 303, this.text.sTrad[3].length() * 5 + 3, 12, 3);
                    this.drawDayBox(graphics, 175, 0);
                    this.drawClock(graphics, 1, 0);
                    this.drawBar(graphics, 5, 75, 230, 40, 16777215, 100);
                    this.text.print(graphics, 0, 78, firstText + 29, 2);
                    this.text.print(graphics, 0, 90, firstText + 30, 2);
                    break;
                }
                if (this.introTick < 480) {
                    this._img[12].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawLabel(graphics, 240 - this.text.sTrad[3].length() * 5 - 5, 303, this.text.sTrad[3].length() * 5 + 3, 12, 3);
                    this.drawDayBox(graphics, 175, 0);
                    this.drawClock(graphics, 1, 0);
                    this.drawBar(graphics, 10, 40, 140, 70, 16777215, 100);
                    this.text.print(graphics, 15, 45, 32);
                    this.text.print(graphics, 55, 45, ":60");
                    this.text.print(graphics, 100, 45, "57");
                    this._img[19].drawFrame(graphics, 110, 35, 6);
                    this.text.print(graphics, 15, 65, 33);
                    this.text.print(graphics, 55, 65, ":41");
                    this.text.print(graphics, 100, 65, "49");
                    this._img[19].drawFrame(graphics, 110, 55, 16);
                    this.text.print(graphics, 15, 85, 35);
                    this.text.print(graphics, 55, 85, ":27");
                    this.text.print(graphics, 100, 85, "29");
                    this._img[19].drawFrame(graphics, 110, 75, 16);
                    break;
                }
                if (this.introTick < 560) {
                    this._img[12].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawLabel(graphics, 240 - this.text.sTrad[3].length() * 5 - 5, 303, this.text.sTrad[3].length() * 5 + 3, 12, 3);
                    this.drawDayBox(graphics, 175, 0);
                    this.drawClock(graphics, 1, 0);
                    this.drawBar(graphics, 5, 75, 230, 40, 16777215, 100);
                    this.text.print(graphics, 0, 78, firstText + 31, 2);
                    this.text.print(graphics, 0, 90, firstText + 32, 2);
                    break;
                }
                if (this.introTick < 640) {
                    this._img[12].draw(graphics, 0, 0);
                    this.drawLabel(graphics, 1, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                    this.drawLabel(graphics, 240 - this.text.sTrad[3].length() * 5 - 5, 303, this.text.sTrad[3].length() * 5 + 3, 12, 3);
                    this.drawDayBox(graphics, 175, 0);
                    this.drawClock(graphics, 1, 0);
                    this.drawBar(graphics, 5, 75, 230, 57, 16777215, 100);
                    this.text.print(graphics, 0, 78, firstText + 33, 2);
                    this.text.print(graphics, 0, 90, firstText + 34, 2);
                    this.text.print(graphics, 0, 102, firstText + 35, 2);
                    this.text.print(graphics, 0, 114, firstText + 36, 2);
                    break;
                }
                if (this.introTick < 720) {
                    this._img[10].draw(graphics, 0, 0);
                    this.drawBar(graphics, 5, 80, 230, 25, 16777215, 100);
                    this.text.print(graphics, 0, 87, firstText + 37, 2);
                    break;
                }
                this.selected = 0;
                this.screen = 2;
                this.subState = 0;
                this.introTick = 0;
                this.introPhase = 0;
                break;
            }
        }
    }
    
    /**
     * Ten rising bars. With music on, level/10 of them are filled (volume 80 fills 8) and the rest
     * outlined, with arrows on both sides. With music off all ten are grey and there are no
     * arrows.
     */
    private void drawVolume(final Graphics graphics, final int level, final boolean enabled) {
        final int color = 13500427;
        graphics.setClip(0, 0, 240, 320);
        if (!enabled) {
            for (int i = 0; i < 10; ++i) {
                graphics.setColor(9342606);
                graphics.fillRect(82 + 7 * i, 195 - 3 * i, 5, 5 + 3 * i);
                graphics.setColor(0);
                graphics.drawRect(82 + 7 * i, 195 - 3 * i, 5, 5 + 3 * i);
            }
            return;
        }
        int i;
        for (i = 0; i < level / 10; ++i) {
            graphics.setColor(color);
            graphics.fillRect(82 + 7 * i, 195 - 3 * i, 5, 5 + 3 * i);
            graphics.setColor(0);
            graphics.drawRect(82 + 7 * i, 195 - 3 * i, 5, 5 + 3 * i);
        }
        graphics.setColor(0);
        for (int j = i; j < 10; ++j) {
            graphics.drawRect(82 + 7 * j, 195 - 3 * j, 5, 5 + 3 * j);
        }
        this._img[19].drawFrame(graphics, 30, 180, 0);
        this._img[19].drawFrame(graphics, 160, 180, 3);
    }
    
    /**
     * Drops every image reference, stops and frees the sound, and nulls text and rng, then
     * requests a collection. Any later paint, print or randomize would meet these nulls, so it is
     * called only on the way out: at the end of run and in hideNotify.
     */
    private boolean releaseResources() {
        for (byte b = 0; b < 36; ++b) {
            if (this._img[b] != null) {
                this._img[b] = null;
            }
        }
        if (this.sound != null) {
            this.sound.stopMusic(this.musicTrack);
            this.sound.freeMusic();
            this.sound = null;
        }
        this.text = null;
        this.rng = null;
        System.gc();
        return true;
    }
    
    /**
     * Chooses the text id of a reply from the person's score and the kind of request. Kind 4 is
     * the greeting, with four tiers by score. Kind 0 is talk, with two tiers and then hints or
     * reveals above 3500. Kind 1 is a gift, kind 2 unlocks the choice marker 200 above 5000, and
     * kind 3 unlocks the ending marker 201 at 7500. Any other kind returns 1.
     */
    private short pickEvent(final byte person, final byte kind, final byte gift) {
        final int base = 122;
        final short loveReply = base + 74;
        final short thanksReply = base + 76;
        final short lateReply = base + 20;
        final short refuseReply = base + 16;
        // Each reply uses two consecutive text ids, its two lines, so picks advance in steps of 2.
        // For example, tierOne covers 122, 124, …, 132.
        final int step = 2;
        final short[] tierOne = { 122, 6 };
        final short[] tierTwo = { 134, 6 };
        final short[] tierThree = { 146, 5 };
        final short[] tierFour = { 156, 5 };
        final short[] hints = { 166, 8 };
        // Drawn on every call, but used only when a favourite gift is revealed.
        final byte favourite = (byte)this.randomize(4);
        if (kind == 0) {
            if (this.scores[person] <= 1500) {
                return (short)(tierOne[0] + this.randomize(tierOne[1]) * step);
            }
            if (this.scores[person] <= 3500) {
                return (short)(tierTwo[0] + this.randomize(tierTwo[1]) * step);
            }
            // In talk above 3500, five picks in six give a hint, texts 166..180. The rest are
            // split evenly between revealing a favourite gift and hinting at a trait.
            if (this.randomize(6) != 3) {
                return (short)(hints[0] + this.randomize(hints[1]) * step);
            }
            if (this.randomize(2) == 0) {
                // The revealed favourite replaces the stored one, so the hint and the gift check
                // agree afterwards.
                this.people[person][6] = favourite;
                return (short)(188 + 2 * favourite);
            }
            // Hint at one of the person's trait bits
            byte trait = (byte)this.randomize(3);
            // Repeats until the chosen bit is set in the traits. pickTraits always sets at least
            // one of the three low bits, so the loop ends.
            for (byte mask = (byte)(1 << trait); (mask & this.people[person][5]) == 0; mask = (byte)(1 << trait)) {
                trait = (byte)this.randomize(3);
            }
            return (short)(182 + 2 * trait);
        }
        if (kind == 4) {
            if (this.scores[person] <= 1500) {
                return (short)(tierOne[0] + this.randomize(tierOne[1]) * step);
            }
            if (this.scores[person] <= 3500) {
                return (short)(tierTwo[0] + this.randomize(tierTwo[1]) * step);
            }
            if (this.scores[person] <= 5000) {
                return (short)(tierThree[0] + this.randomize(tierThree[1]) * step);
            }
            return (short)(tierFour[0] + this.randomize(tierFour[1]) * step);
        }
        // Gifts below 3500 are refused with text 138, which updateDialog treats as not spending
        // the gift.
        if (kind == 1) {
            if (this.scores[person] <= 3500) {
                return refuseReply;
            }
            if (gift == this.people[person][6]) {
                // 7 matches no gift index 0..3, so a favourite earns the love reply only once
                // until a new one is revealed.
                this.people[person][6] = 7;
                return loveReply;
            }
            return thanksReply;
        }
        if (kind == 2) {
            if (this.scores[person] <= 3500) {
                return refuseReply;
            }
            if (this.scores[person] <= 5000) {
                return lateReply;
            }
            return base + 78;
        }
        if (kind == 3) {
            if (this.scores[person] < 7500) {
                return lateReply;
            }
            return base + 79;
        }
        return 1;
    }
    
    /**
     * Runs when the canvas leaves the display. It saves, frees resources and asks the midlet to
     * shut down, so losing the display ends the application. saveRecord writes nothing before a
     * game exists.
     */
    protected void hideNotify() {
        this.saveRecord();
        this.releaseResources();
        System.gc();
        this.midlet.destroyApp(false);
    }
    
    /**
     * Starts on screen 0 with empty image slots and a time-seeded generator. A saved game, if
     * present, is read now; otherwise the creation points are zeroed.
     */
    private void init() {
        this.screen = 0;
        this.page = 0;
        this.subState = 0;
        this._img = new Image2[36];
        this.rng = new Random(System.currentTimeMillis());
        if (!this.loadRecord()) {
            this.attr3 = 0;
            this.attr2 = 0;
            this.attr1 = 0;
        }
        System.gc();
    }
    
    /**
     * Money gate by action code: 20, 31 and 81 need more than 5; 21, 30, 70 and 82 more than 7;
     * 40, 71 and 72 more than 10. The test is strict, so exactly 5 fails the first group. Every
     * other code passes.
     */
    private boolean isAvailable(final byte action) {
        switch (action) {
            case 20:
            case 31:
            case 81: {
                return this.money > 5;
            }
            case 21:
            case 30:
            case 70:
            case 82: {
                return this.money > 7;
            }
            case 40:
            case 71:
            case 72: {
                return this.money > 10;
            }
            default: {
                return true;
            }
        }
    }
    
    /**
     * Opening hours for each action code, as half-open clock ranges [open, close) in half-hours.
     * Action 20 passes for clock 18..43, that is from 9:00 through the 21:30 slot. Codes 40/41 and
     * 50/51 have two windows. Codes not listed, including every exit code, always pass.
     */
    private boolean isTimeOk(final byte action) {
        final int open21 = 18;
        final int close21 = 44;
        final int open20 = 18;
        final int close20 = 44;
        final int open40 = 24;
        final int close40 = 32;
        final int reopen40 = 39;
        final int reclose40 = 46;
        final int open81 = 26;
        final int close81 = 41;
        final int open80 = 23;
        final int close80 = 41;
        final int open60 = 18;
        final int close60 = 44;
        final int open61 = 18;
        final int close61 = 42;
        final int open50 = 18;
        final int close50 = 24;
        final int reopen50 = 28;
        final int reclose50 = 39;
        final int open70 = 30;
        final int close70 = 48;
        final int open30 = 18;
        final int close30 = 41;
        switch (action) {
            case 10:
            case 11:
            case 12: {
                return true;
            }
            case 20: {
                if (this.clock >= open20 && this.clock < close20) {
                    return true;
                }
                return false;
            }
            case 21: {
                if (this.clock >= open21 && this.clock < close21) {
                    return true;
                }
                return false;
            }
            case 30:
            case 31: {
                if (this.clock >= open30 && this.clock < close30) {
                    return true;
                }
                return false;
            }
            case 40:
            case 41: {
                // Example: clock 30 (15:00) is inside 24..31, while clock 35 (17:30) falls between
                // the two windows, so the action is refused.
                if ((this.clock >= open40 && this.clock < close40) || (this.clock >= reopen40 && this.clock < reclose40)) {
                    return true;
                }
                return false;
            }
            case 50:
            case 51: {
                if ((this.clock >= open50 && this.clock < close50) || (this.clock >= reopen50 && this.clock < reclose50)) {
                    return true;
                }
                return false;
            }
            case 60: {
                if (this.clock >= open60 && this.clock < close60) {
                    return true;
                }
                return false;
            }
            case 61: {
                if (this.clock >= open61 && this.clock < close61) {
                    return true;
                }
                return false;
            }
            case 70:
            case 71:
            case 72: {
                if (this.clock >= open70 && this.clock < close70) {
                    return true;
                }
                return false;
            }
            case 80:
            case 82: {
                if (this.clock >= open80 && this.clock < close80) {
                    return true;
                }
                return false;
            }
            case 81: {
                if (this.clock >= open81 && this.clock < close81) {
                    return true;
                }
                return false;
            }
            default: {
                return true;
            }
        }
    }
    
    /**
     * Maps device codes to keyState slots and sets them to 1. The negative codes are treated here
     * as up, down, left, right, select and the two soft keys; any other code is ignored.
     */
    protected void keyPressed(final int keyCode) {
        switch (keyCode) {
            case Canvas.KEY_NUM1: {
                this.keyState[KEY_NUM1] = 1;
                break;
            }
            case Canvas.KEY_NUM2: {
                this.keyState[KEY_NUM2] = 1;
                break;
            }
            case Canvas.KEY_NUM3: {
                this.keyState[KEY_NUM3] = 1;
                break;
            }
            case Canvas.KEY_NUM4: {
                this.keyState[KEY_NUM4] = 1;
                break;
            }
            case Canvas.KEY_NUM5: {
                this.keyState[KEY_NUM5] = 1;
                break;
            }
            case Canvas.KEY_NUM6: {
                this.keyState[KEY_NUM6] = 1;
                break;
            }
            case Canvas.KEY_NUM7: {
                this.keyState[KEY_NUM7] = 1;
                break;
            }
            case Canvas.KEY_NUM8: {
                this.keyState[KEY_NUM8] = 1;
                break;
            }
            case Canvas.KEY_NUM9: {
                this.keyState[KEY_NUM9] = 1;
                break;
            }
            case Canvas.KEY_NUM0: {
                this.keyState[KEY_NUM0] = 1;
                break;
            }
            case Canvas.KEY_STAR: {
                this.keyState[KEY_STAR] = 1;
                break;
            }
            case Canvas.KEY_POUND: {
                this.keyState[KEY_POUND] = 1;
                break;
            }
            case -1: {
                this.keyState[KEY_UP] = 1;
                break;
            }
            case -2: {
                this.keyState[KEY_DOWN] = 1;
                break;
            }
            case -3: {
                this.keyState[KEY_LEFT] = 1;
                break;
            }
            case -4: {
                this.keyState[KEY_RIGHT] = 1;
                break;
            }
            case -5: {
                this.keyState[KEY_OK] = 1;
                break;
            }
            case -6: {
                this.keyState[KEY_SOFT1] = 1;
                break;
            }
            case -7: {
                this.keyState[KEY_SOFT2] = 1;
                break;
            }
        }
    }
    
    /**
     * Writes -1 for the released key. A press that update code had already consumed (0) also
     * becomes -1.
     */
    protected void keyReleased(final int keyCode) {
        switch (keyCode) {
            case Canvas.KEY_NUM1: {
                this.keyState[KEY_NUM1] = -1;
                break;
            }
            case Canvas.KEY_NUM2: {
                this.keyState[KEY_NUM2] = -1;
                break;
            }
            case Canvas.KEY_NUM3: {
                this.keyState[KEY_NUM3] = -1;
                break;
            }
            case Canvas.KEY_NUM4: {
                this.keyState[KEY_NUM4] = -1;
                break;
            }
            case Canvas.KEY_NUM5: {
                this.keyState[KEY_NUM5] = -1;
                break;
            }
            case Canvas.KEY_NUM6: {
                this.keyState[KEY_NUM6] = -1;
                break;
            }
            case Canvas.KEY_NUM9: {
                this.keyState[KEY_NUM9] = -1;
                break;
            }
            case Canvas.KEY_NUM7: {
                this.keyState[KEY_NUM7] = -1;
                break;
            }
            case Canvas.KEY_NUM8: {
                this.keyState[KEY_NUM8] = -1;
                break;
            }
            case Canvas.KEY_NUM0: {
                this.keyState[KEY_NUM0] = -1;
                break;
            }
            case Canvas.KEY_STAR: {
                this.keyState[KEY_STAR] = -1;
                break;
            }
            case Canvas.KEY_POUND: {
                this.keyState[KEY_POUND] = -1;
                break;
            }
            case -1: {
                this.keyState[KEY_UP] = -1;
                break;
            }
            case -2: {
                this.keyState[KEY_DOWN] = -1;
                break;
            }
            case -3: {
                this.keyState[KEY_LEFT] = -1;
                break;
            }
            case -4: {
                this.keyState[KEY_RIGHT] = -1;
                break;
            }
            case -5: {
                this.keyState[KEY_OK] = -1;
                break;
            }
            case -6: {
                this.keyState[KEY_SOFT1] = -1;
                break;
            }
            case -7: {
                this.keyState[KEY_SOFT2] = -1;
                break;
            }
        }
    }
    
    /**
     * Reads the 150-byte layout that saveRecord writes. Returns false when there is no store, no
     * record, or any error, and true once everything has been read. Two-byte values are rebuilt as
     * high*128+low: a stat saved as 7 and 104 returns 7*128+104 = 1000. It also replaces the music
     * setting, the volume, the avatar and the name, then allocates scores and rebuilds them.
     */
    private boolean loadRecord() {
        boolean loaded = false;
        final byte[] data = new byte[150];
        try {
            // false means the store is not created when absent; the exception that follows makes
            // the method return false.
            final RecordStore store = RecordStore.openRecordStore("DatingValRecord", false);
            if (store.getNumRecords() > 0) {
                // Record id 1 is the only one used; saveRecord keeps the store at a single record.
                store.getRecord(1, data, 0);
                this.attr1 = data[0];
                this.attr2 = data[1];
                this.attr3 = data[2];
                this.stat1 = (short)(data[3] * 128);
                this.stat1 += data[4];
                this.stat2 = (short)(data[5] * 128);
                this.stat2 += data[6];
                this.stat3 = (short)(data[7] * 128);
                this.stat3 += data[8];
                this.stat4 = (short)(data[9] * 128);
                this.stat4 += data[10];
                this.stat5 = (short)(data[11] * 128);
                this.stat5 += data[12];
                this.stat6 = (short)(data[13] * 128);
                this.stat6 += data[14];
                this.charm = data[15];
                this.money = (short)(data[16] * 128);
                this.money += data[17];
                this.clock = data[18];
                this.days = data[20];
                for (int i = 0; i < 4; ++i) {
                    this.gifts[i] = data[21 + i];
                }
                this.people = new byte[12][9];
                for (int i = 0; i < 12; ++i) {
                    this.people[i][0] = data[25 + i * 9];
                    this.people[i][1] = data[26 + i * 9];
                    this.people[i][2] = data[27 + i * 9];
                    this.people[i][3] = data[28 + i * 9];
                    this.people[i][4] = data[29 + i * 9];
                    this.people[i][5] = data[30 + i * 9];
                    this.people[i][6] = data[31 + i * 9];
                    this.people[i][7] = data[32 + i * 9];
                    this.people[i][8] = data[33 + i * 9];
                }
                this.selPerson = data[133];
                this._useMusic = (data[134] != 0);
                if (this._useMusic) {
                    this.volume = data[134] * 10;
                }
                this.gender = data[135];
                this.cloth = data[136];
                this.head = data[137];
                this.eyes = data[138];
                this.hair = data[139];
                // the saved game's name, not one typed or erased since
                this._name = "";
                for (int i = 0; i < 10; ++i) {
                    if (data[140 + i] != -1) {
                        // Each stored offset becomes 'A' plus the offset; entries of -1 are
                        // skipped.
                        this._name = this._name + (char)(data[140 + i] + 65);
                    }
                }
                this.scores = new int[12];
                this.updateAffinities();
                loaded = true;
            }
            store.closeRecordStore();
        }
        catch (Exception ex) {
            return false;
        }
        System.gc();
        return loaded;
    }
    
    /**
     * Per-frame entry point. It runs one screen's update and then its draw, except screen 14,
     * which draws first; screens 0, 1, 20, 25 and 26 are handled inline. After the switch it
     * sleeps until 40 ms have passed since run stamped frameStart, which holds the loop near 25
     * frames a second.
     */
    public void paint(final Graphics graphics) {
        if (this.painting) {
            return;
        }
        this.painting = true;
        // This check runs before the screen switch, so reaching day 31 overrides whatever screen
        // was active and starts ending stage 10.
        if (this.days >= 31) {
            this.selected = 10;
            this.screen = 5;
            this.musicStarted = false;
            this.sound.stopMusic(this.musicTrack);
            this.days = 0;
        }
        switch (this.screen) {
            case 0: {
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(-1);
                graphics.fillRect(0, 0, 240, 320);
                // selected is set to -1 here. Screen 1's first frame matches no loading step and
                // increments it to 0, so step 0 loads on the following frame.
                this.selected = -1;
                if (this._img[0] == null) {
                    this._img[0] = new Image2("/gfx/mediaplazza.png", 1, 1, true);
                }
                this.screen = 1;
                break;
            }
            case 1: {
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(-1);
                graphics.fillRect(0, 0, 240, 320);
                this._img[0].draw(graphics, 240 - this._img[0].dx >> 1, 320 - this._img[0].dy >> 1);
                // The bar advances 10 percent per loading step.
                this.drawBar(graphics, 0, 309, 239, 10, 12848925, 10 * this.selected);
                // Loads one group per frame so the progress bar redraws between groups. The slot
                // numbers and track indices assigned here are the ones every draw and sound call
                // relies on.
                switch (this.selected) {
                    case 0: {
                        this._img[20] = new Image2("/gfx/buildings.png", 8, 1, true);
                        break;
                    }
                    case 1: {
                        this._img[27] = new Image2("/gfx/logo_dv.png", 1, 1, true);
                        this._img[28] = new Image2("/gfx/introscreen.png", 1, 1, true);
                        this._img[10] = new Image2("/gfx/map.png", 1, 1, true);
                        this._img[19] = new Image2("/gfx/arrows.png", 4, 5, true);
                        this._img[35] = new Image2("/gfx/encard-menu16.png", 1, 1, true);
                        break;
                    }
                    case 2: {
                        this._img[13] = new Image2("/gfx/BG_C.png", 1, 1, true);
                        this._img[18] = new Image2("/gfx/BG_D.png", 1, 1, true);
                        this._img[30] = new Image2("/gfx/Sprite_C.png", 1, 1, true);
                        this._img[34] = new Image2("/gfx/Sprite_D.png", 1, 1, true);
                        // The sound object has to exist before step 3 calls load on it.
                        this.sound = new Sound(this);
                        break;
                    }
                    case 3: {
                        this._img[16] = new Image2("/gfx/BG_E.png", 1, 1, true);
                        this._img[14] = new Image2("/gfx/BG_F.png", 1, 1, true);
                        this._img[31] = new Image2("/gfx/Sprite_F.png", 1, 1, true);
                        this._img[32] = new Image2("/gfx/Sprite_E.png", 1, 1, true);
                        // The last argument is the track index later given to startMusic. Tracks
                        // run 0 for main.mid, then 1 dialog, 2 romance, 3 triste, 4 buzzer, 5 fx,
                        // in step order.
                        this.sound.load("/sound/main.mid", true, true, 0);
                        break;
                    }
                    case 4: {
                        this._img[11] = new Image2("/gfx/BG_G.png", 1, 1, true);
                        this._img[15] = new Image2("/gfx/BG_H.png", 1, 1, true);
                        this.sound.load("/sound/dialog.mid", true, true, 1);
                        break;
                    }
                    case 5: {
                        this._img[1] = new Image2("/gfx/menuscreen.png", 1, 1, true);
                        this._img[2] = new Image2("/gfx/girl_clothes.png", 3, 1, true);
                        this._img[3] = new Image2("/gfx/girl_heads.png", 3, 1, true);
                        this.sound.load("/sound/romance.mid", true, false, 2);
                        break;
                    }
                    case 6: {
                        this._img[4] = new Image2("/gfx/girl_eyes.png", 3, 1, true);
                        this._img[5] = new Image2("/gfx/girl_hairs.png", 5, 1, true);
                        this._img[6] = new Image2("/gfx/boy_clothes.png", 3, 1, true);
                        this.sound.load("/sound/triste.mid", true, false, 3);
                        break;
                    }
                    case 7: {
                        this._img[7] = new Image2("/gfx/boy_heads.png", 3, 1, true);
                        this._img[8] = new Image2("/gfx/boy_eyes.png", 3, 1, true);
                        this._img[9] = new Image2("/gfx/boy_hairs.png", 5, 1, true);
                        this.sound.load("/sound/buzzer.wav", false, false, 4);
                        break;
                    }
                    case 8: {
                        this._img[22] = new Image2("/gfx/actionicons.png", 8, 2, true);
                        this._img[21] = new Image2("/gfx/dialogBG.png", 1, 1, true);
                        this._img[23] = new Image2("/gfx/flags.png", 2, 6, true);
                        this.sound.load("/sound/fx.wav", false, false, 5);
                        break;
                    }
                    case 9: {
                        this._img[24] = new Image2("/gfx/dialogBG.png", 1, 1, true);
                        this._img[25] = new Image2("/gfx/heart.png", 2, 1, true);
                        this._img[26] = new Image2("/gfx/billet.png", 1, 1, true);
                        break;
                    }
                    case 10: {
                        this._img[12] = new Image2("/gfx/BG_A.png", 1, 1, true);
                        this._img[17] = new Image2("/gfx/BG_B.png", 1, 1, true);
                        this._img[33] = new Image2("/gfx/Sprite_B.png", 1, 1, true);
                        this._img[29] = new Image2("/gfx/Sprite_A.png", 1, 1, true);
                        // Step 10 sets selected to -1, and the shared increment below brings it to
                        // 0 for the language screen.
                        this.selected = -1;
                        this.screen = 12;
                        break;
                    }
                }
                ++this.selected;
                break;
            }
            case 2: {
                this.updateMenu();
                this.drawMenu(graphics);
                break;
            }
            case 3: {
                this.updateGame();
                this.drawActionScreen(graphics);
                break;
            }
            case 4: {
                this.updateDialog(graphics, false);
                this.drawDialog(graphics, false);
                break;
            }
            case 5: {
                this.updateEnding();
                this.drawEnding(graphics);
                break;
            }
            case 7: {
                this.updateCreate();
                this.drawStats(graphics);
                break;
            }
            case 8: {
                this.updateShop();
                this.drawShop(graphics);
                break;
            }
            case 9: {
                this.updateDialog(graphics, true);
                this.drawDialog(graphics, true);
                break;
            }
            case 10: {
                this.updateChoiceScreen();
                this.drawChoiceScreen(graphics);
                break;
            }
            case 11: {
                this.updateDragueIntro();
                if (this._dragueIntro == 1) {
                    this.drawGirlIntro(graphics);
                    break;
                }
                if (this._dragueIntro == 0) {
                    graphics.setClip(0, 0, 240, 320);
                    graphics.setColor(-1);
                    graphics.fillRect(40, 90, 160, 140);
                    for (byte b = 0; b < 9; ++b) {
                        this.text.print(graphics, 0, 100 + 10 * b, 268 + b, 2);
                    }
                    break;
                }
                break;
            }
            case 12: {
                this.updateLanguage();
                this.drawLanguage(graphics);
                break;
            }
            case 13: {
                this.updateStoryTimer();
                this.drawStory(graphics);
                break;
            }
            case 14: {
                this.drawIntroAnim(graphics);
                this.updateStoryTimer();
                break;
            }
            // Music prompt: up or down toggles between yes (0) and no (1). Confirming stores the
            // choice in _useMusic and moves on to the intro animation.
            case 20: {
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(-1);
                graphics.fillRect(40, 250, 160, 60);
                this.text.print(graphics, 0, 260, 259, 2);
                for (byte b = 0; b < 2; ++b) {
                    if (this.selected == b) {
                        this.text.print(graphics, 0, 280 + 15 * b + this.shakeOffset, 0 + b, 2);
                        this.shakeOffset += this.shakeDir;
                        if (this.abs(this.shakeOffset) > 2) {
                            this.shakeDir = (byte)(-this.shakeDir);
                        }
                    }
                    else {
                        this.text.print(graphics, 0, 280 + 15 * b, 0 + b, 2);
                    }
                }
                if (this.keyState[KEY_UP] > 0 || this.keyState[KEY_NUM2] > 0 || this.keyState[KEY_DOWN] > 0 || this.keyState[KEY_NUM8] > 0) {
                    this.clearKeys();
                    this.selected = (byte)(1 - this.selected);
                }
                if (this.keyState[KEY_OK] > 0 || this.keyState[KEY_NUM5] > 0 || this.keyState[KEY_SOFT1] > 0) {
                    this.keyState[KEY_SOFT1] = 0;
                    this.keyState[KEY_NUM5] = 0;
                    this.keyState[KEY_OK] = 0;
                    if (this.selected == 0) {
                        this._useMusic = true;
                        this.musicTrack = 0;
                    }
                    else {
                        this._useMusic = false;
                        this.sound.stopMusic(this.musicTrack);
                        this.musicStarted = false;
                    }
                    this.screen = 14;
                    this.selected = 0;
                    break;
                }
                break;
            }
            // Name entry: a 7-column grid of the 26 letters, then index 26 ('=', erase) and 27
            // ('End'). selected wraps modulo 28, and negative remainders go to 27: from 2, up
            // gives -5, the remainder is -5, so 27. Confirming a letter appends 'A' plus the index
            // while the name is shorter than 10, which keeps it within saveRecord's ten name
            // bytes.
            case 25: {
                this._img[1].draw(graphics, 0, 0);
                this.drawLabel(graphics, 240 - this.text.sTrad[5].length() * 5 - 4, 303, this.text.sTrad[5].length() * 5 + 3, 12, 5);
                this.text.print(graphics, 0, 137, 265, 2);
                int letter = 65;
                for (byte b = 0; b < 26; ++b) {
                    final int letterCol = b % 7;
                    final int letterRow = b / 7;
                    this.text.printChar(graphics, 30 + 25 * letterCol, 160 + 20 * letterRow, (char)letter);
                    ++letter;
                }
                this.text.print(graphics, 155, 220, "=");
                this.text.print(graphics, 180, 220, "End");
                if (this.keyState[KEY_UP] > 0 || this.keyState[KEY_NUM2] > 0) {
                    this.clearKeys();
                    this.selected -= 7;
                }
                else if (this.keyState[KEY_DOWN] > 0 || this.keyState[KEY_NUM8] > 0) {
                    this.clearKeys();
                    this.selected += 7;
                }
                else if (this.keyState[KEY_LEFT] > 0 || this.keyState[KEY_NUM4] > 0) {
                    this.clearKeys();
                    --this.selected;
                }
                else if (this.keyState[KEY_RIGHT] > 0 || this.keyState[KEY_NUM6] > 0) {
                    this.clearKeys();
                    ++this.selected;
                }
                this.selected %= 28;
                if (this.selected < 0) {
                    this.selected = 27;
                }
                final int col = this.selected % 7;
                final int row = this.selected / 7;
                // The cursor shows for three frames out of every six.
                if (this._cptMain % 6 < 3) {
                    graphics.setClip(0, 0, 240, 320);
                    graphics.setColor(-65536);
                    if (this.selected < 27) {
                        graphics.drawRect(26 + 25 * col, 156 + 20 * row, 15, 16);
                    }
                    else {
                        graphics.drawRect(175, 216, 30, 16);
                    }
                }
                if (this._name != null) {
                    this.text.print(graphics, 90, 260, this._name);
                }
                if (this.keyState[KEY_NUM5] > 0 || this.keyState[KEY_OK] > 0 || this.keyState[KEY_SOFT1] > 0) {
                    this.keyState[KEY_SOFT1] = 0;
                    this.keyState[KEY_OK] = 0;
                    this.keyState[KEY_NUM5] = 0;
                    // 'End' rolls a random look and moves to the look screen.
                    if (this.selected == 27) {
                        this.selected = 0;
                        this.screen = 26;
                        this.head = this.randomize(3);
                        this.hair = this.randomize(5);
                        this.eyes = this.randomize(3);
                        this.cloth = this.randomize(3);
                        break;
                    }
                    if (this.selected == 26) {
                        if (this._name.length() > 0) {
                            this._name = this._name.substring(0, this._name.length() - 1);
                        }
                        break;
                    }
                    if (this._name.length() < 10) {
                        this._name = this._name + (char)(col + row * 7 + 65);
                    }
                    break;
                }
                if (this.keyState[KEY_SOFT2] > 0) {
                    this.keyState[KEY_SOFT2] = 0;
                    this.selected = 0;
                    this.screen = 2;
                }
                break;
            }
            // Look screen: selected 0 or 1 picks which gender's preview is shown. Moving or
            // pressing select re-rolls the look. The left soft key stores the gender and resets
            // the points for spending; the right soft key goes back to name entry with the name
            // cleared.
            case 26: {
                this._img[1].draw(graphics, 0, 0);
                for (byte b = 0; b < 2; ++b) {
                    if (this.selected == b) {
                        this.text.print(graphics, 0, 100 + 20 * b + this.shakeOffset, 260 + b, 2);
                        this.shakeOffset += this.shakeDir;
                        if (this.abs(this.shakeOffset) > 2) {
                            this.shakeDir = (byte)(-this.shakeDir);
                        }
                    }
                    else {
                        this.text.print(graphics, 0, 100 + 20 * b, 260 + b, 2);
                    }
                }
                if (this.keyState[KEY_UP] > 0 || this.keyState[KEY_NUM2] > 0 || this.keyState[KEY_DOWN] > 0 || this.keyState[KEY_NUM8] > 0) {
                    this.clearKeys();
                    this.selected = (byte)(1 - this.selected);
                    this.head = this.randomize(3);
                    this.hair = this.randomize(5);
                    this.eyes = this.randomize(3);
                    this.cloth = this.randomize(3);
                }
                else if (this.keyState[KEY_NUM5] > 0 || this.keyState[KEY_OK] > 0) {
                    this.keyState[KEY_OK] = 0;
                    this.keyState[KEY_NUM5] = 0;
                    this.head = this.randomize(3);
                    this.hair = this.randomize(5);
                    this.eyes = this.randomize(3);
                    this.cloth = this.randomize(3);
                }
                final int x = 80;
                final int y = 145;
                if (this.selected == 0) {
                    this._img[2].drawFrame(graphics, x + 1, y + 74, this.cloth);
                    this._img[3].drawFrame(graphics, x + 10, y + 16, this.head);
                    this._img[4].drawFrame(graphics, x + 13, y + 34, this.eyes);
                    this._img[5].drawFrame(graphics, x, y, this.hair);
                }
                else {
                    this._img[6].drawFrame(graphics, x - 7, y + 82, this.cloth);
                    this._img[7].drawFrame(graphics, x + 11, y + 20, this.head);
                    this._img[8].drawFrame(graphics, x + 15, y + 52, this.eyes);
                    if (this.hair != 5) {
                        this._img[9].drawFrame(graphics, x, y + 10, this.hair);
                    }
                }
                this.drawLabel(graphics, 0, 303, this.text.sTrad[2].length() * 5 + 3, 12, 2);
                this.drawLabel(graphics, 240 - this.text.sTrad[5].length() * 5 - 4, 303, this.text.sTrad[5].length() * 5 + 3, 12, 5);
                this.drawLabel(graphics, 120 - this.text.sTrad[262].length() * 5 / 2 - 4, 303, this.text.sTrad[262].length() * 5 + 3, 12, 262);
                if (this.keyState[KEY_SOFT1] > 0) {
                    this.keyState[KEY_SOFT1] = 0;
                    this.screen = 7;
                    this.gender = this.selected;
                    this.selected = 0;
                    this.attr3 = 0;
                    this.attr2 = 0;
                    this.attr1 = 0;
                    this.pointsLeft = 20;
                    break;
                }
                if (this.keyState[KEY_SOFT2] > 0) {
                    this.keyState[KEY_SOFT2] = 0;
                    this.selected = 0;
                    this._name = "";
                    this.screen = 25;
                    break;
                }
                break;
            }
        }
        // Frame pacing: the frame sleeps only for what remains of its 40 ms budget. A frame that
        // took longer does not sleep.
        if (System.currentTimeMillis() - this.frameStart < 40L) {
            try {
                Thread.sleep(40L - (System.currentTimeMillis() - this.frameStart));
            }
            catch (Exception ex) {}
        }
        this.painting = false;
    }
    
    /**
     * Applies action code page*10+selected once checkChoice has passed it. It first records every
     * displayed value for drawResultTable, then adds the action's stat, charm, money and clock
     * deltas, and finally lets clampStats fix the ranges. Codes 50 and 61 switch screens and
     * return before clamping; unknown codes, including exit codes, return with nothing changed.
     * Example: code 20 with attr1 8 and attr3 6 adds (320+180)*3/2 = 750 to stat1.
     */
    private void applyAction(final byte action) {
        this.prevStat1 = this.stat1;
        this.prevStat2 = this.stat2;
        this.prevStat4 = this.stat4;
        this.prevStat3 = this.stat3;
        this.prevStat6 = this.stat6;
        this.prevStat5 = this.stat5;
        this.prevCharm = this.charm;
        this.prevMoney = this.money;
        this.prevAffinity = this.people[this.selPerson][7];
        switch (action) {
            case 10: {
                // Clock below 15 (7:30) or from 36 (18:00): the player skips to 9:00 the next day
                // and gains 20 charm. Otherwise 1.5 hours pass and charm rises by 5.
                if (this.clock < 15 || this.clock >= 36) {
                    ++this.days;
                    this.charm += 20;
                    this.clock = 18;
                    break;
                }
                this.clock += 3;
                this.charm += 5;
                break;
            }
            case 11: {
                // A fixed -300 offset by an attribute term: with attr3 5 and attr1 5, (100+50)*3/2
                // = 225, a net change of -75.
                this.stat6 += -300 + (this.attr3 * 20 + this.attr1 * 10) * 3 / 2;
                this.charm += 15;
                this.clock += 2;
                break;
            }
            case 12: {
                this.stat4 += 500;
                this.charm -= 5;
                this.clock += 3;
                break;
            }
            case 20: {
                this.stat1 += (this.attr1 * 40 + this.attr3 * 30) * 3 / 2;
                this.stat3 += -550 + (this.attr2 * 30 + this.attr3 * 20) * 2 / 2;
                // Integer division truncates toward zero: attr1 10 gives (-130+20)/10 = -11.
                this.charm += (-130 + this.attr1 * 2) / 10;
                this.money -= 5;
                this.clock += 5;
                break;
            }
            case 21: {
                this.stat2 += (this.attr1 * 40 + this.attr2 * 20) * 3 / 2;
                this.stat5 += (this.attr3 * 30 + this.attr2 * 20) * 3 / 2;
                this.stat4 += -300 + (this.attr1 * 20 + this.attr3 * 10) * 3 / 2;
                this.charm -= 8;
                this.money -= 7;
                this.clock += 4;
                break;
            }
            case 30: {
                this.stat4 += (this.attr3 * 50 + this.attr2 * 20) * 3 / 2;
                this.stat3 += (this.attr2 * 30 + this.attr3 * 10) * 3 / 2;
                this.stat6 += -300 + (this.attr3 * 20 + this.attr1 * 10) * 3 / 2;
                this.stat5 += -250 + (this.attr1 * 10 + this.attr2 * 10) * 3 / 2;
                this.charm -= 7;
                this.clock += 5;
                break;
            }
            case 31: {
                this.stat3 += (this.attr2 * 80 + this.attr3 * 20) * 3 / 2;
                this.stat5 += (this.attr2 * 40 + this.attr1 * 20) * 3 / 2;
                this.stat2 += -300 + (this.attr1 * 20 + this.attr2 * 10) * 3 / 2;
                this.stat4 += -400 + (this.attr3 * 20 + this.attr2 * 20) * 3 / 2;
                this.charm += (-80 + this.attr2 * 3) / 10;
                this.money -= 5;
                this.clock += 6;
                break;
            }
            case 40: {
                this.stat1 += (-500 + (this.attr1 * 30 + this.attr3 * 20) * 3 / 2);
                this.charm += (220 + this.attr1 * 3 + this.attr3 * 2) / 10;
                this.money -= 10;
                this.clock += 2;
                break;
            }
            case 41: {
                this.stat1 += -700 + (this.attr1 * 40 + this.attr3 * 30) * 3 / 2;
                this.stat6 += (this.attr3 * 30 + this.attr1 * 10) * 3 / 2;
                this.charm += (-120 + this.attr3 * 4) / 10;
                this.money += 20;
                this.clock += 8;
                break;
            }
            case 50: {
                // Opens the person picker with its instruction card first. There is no clamp or
                // result table; the picker and dialog take over from here.
                this.screen = 11;
                this.selected = 0;
                ++this.clock;
                this._dragueIntro = 0;
                return;
            }
            case 51: {
                this.stat3 += (this.attr2 * 40 + this.attr3 * 30) * 3 / 2;
                this.stat6 += (this.attr3 * 40 + this.attr1 * 20) * 3 / 2;
                this.stat1 += -300 + (this.attr1 * 20 + this.attr3 * 10) * 3 / 2;
                this.charm -= 9;
                this.clock += 4;
                break;
            }
            case 60: {
                this.money += 35;
                this.charm -= 9;
                this.stat5 += -400 + this.attr1 * 20 + this.attr2 * 20;
                this.stat3 += (this.attr2 * 20 + this.attr3 * 10) * 3 / 2;
                this.stat6 += (this.attr3 * 30 + this.attr1 * 10) * 3 / 2;
                this.clock += 8;
                break;
            }
            case 61: {
                // Opens the shop, screen 8. The clock is advanced by 4 twice, 8 half-hours in all.
                this.screen = 8;
                this.clock += 4;
                this.selected = 0;
                this.clock += 4;
                return;
            }
            case 70: {
                this.stat4 += (this.attr3 * 60 + this.attr2 * 20) * 3 / 2;
                this.stat2 += (this.attr1 * 30 + this.attr2 * 20) * 3 / 2;
                this.stat6 += (this.attr3 * 10 + this.attr1 * 10) * 3 / 2;
                this.stat1 += -300 + (this.attr1 * 20 + this.attr3 * 10) * 3 / 2;
                this.stat5 += -200 + (this.attr2 * 15 + this.attr1 * 10) * 3 / 2;
                this.charm -= 7;
                this.money -= 10;
                this.clock += 5;
                break;
            }
            case 71: {
                this.stat1 += (this.attr1 * 30 + this.attr3 * 20) * 3 / 2;
                this.stat4 += (this.attr3 * 40 + this.attr2 * 20) * 3 / 2;
                this.stat3 += -300 + (this.attr2 * 20 + this.attr3 * 10) * 3 / 2;
                this.charm -= 8;
                this.money -= 10;
                this.clock += 5;
                break;
            }
            case 72: {
                this.stat5 += (this.attr2 * 40 + this.attr1 * 30) * 3 / 2;
                this.stat2 += (this.attr1 * 30 + this.attr2 * 20) * 3 / 2;
                this.stat3 += (this.attr2 * 30 + this.attr3 * 10) * 3 / 2;
                this.stat6 += -300 + (this.attr3 * 20 + this.attr1 * 10) * 3 / 2;
                this.charm += (-90 + this.attr2 * 2) / 10;
                this.money -= 10;
                this.clock += 5;
                break;
            }
            case 80: {
                this.stat4 += (this.attr3 * 30 + this.attr2 * 20) * 3 / 2;
                this.stat6 += (this.attr3 * 20 + this.attr1 * 10) * 3 / 2;
                this.stat2 += -200 + (this.attr1 * 10 + this.attr2 * 10) * 3 / 2;
                this.stat5 += -400 + (this.attr2 * 30 + this.attr1 * 10) * 3 / 2;
                this.charm += (-130 + this.attr1 * 4) / 10;
                this.money += 30;
                this.clock += 8;
                break;
            }
            case 81: {
                // (260 - attr1*20)/10: attr1 3 gives 200/10 = 20 charm, attr1 10 gives 6.
                this.charm += (260 - this.attr1 * 20) / 10;
                this.stat4 += (this.attr3 * 50 + this.attr2 * 20) * 3 / 2;
                this.stat5 += -300 + (this.attr2 * 15 + this.attr1 * 10) * 3 / 2;
                this.stat2 += -200 + (this.attr1 * 10 + this.attr2 * 10) * 3 / 2;
                this.money -= 5;
                this.clock += 2;
                break;
            }
            case 82: {
                this.stat6 += (this.attr3 * 50 + this.attr1 * 20) * 3 / 2;
                this.stat4 += (this.attr3 * 30 + this.attr2 * 20) * 3 / 2;
                this.stat2 += -400 + (this.attr1 * 20 + this.attr2 * 20) * 3 / 2;
                this.stat5 += -200 + (this.attr2 * 10 + this.attr1 * 10) * 3 / 2;
                this.charm += (-70 + this.attr1 * 2 + this.attr3 * 1) / 10;
                this.money -= 7;
                this.clock += 8;
                break;
            }
            default: {
                return;
            }
        }
        // Brings everything back into range and rebuilds the scores before the result table is
        // drawn.
        this.clampStats();
    }
    
    /**
     * Returns the absolute random int modulo range; for example nextInt -17 with range 5 gives 17
     * % 5 = 2. A range of 0 throws ArithmeticException.
     */
    public int randomize(final int range) {
        return this.abs(this.rng.nextInt()) % range;
    }
    
    /**
     * Marks the eight direction slots, the arrows and 2, 4, 6, 8, as released, so a direction acts
     * once per press. Select and soft-key slots are zeroed by each caller instead.
     */
    private void clearKeys() {
        this.keyState[KEY_UP] = -1;
        this.keyState[KEY_DOWN] = -1;
        this.keyState[KEY_LEFT] = -1;
        this.keyState[KEY_RIGHT] = -1;
        this.keyState[KEY_NUM2] = -1;
        this.keyState[KEY_NUM8] = -1;
        this.keyState[KEY_NUM4] = -1;
        this.keyState[KEY_NUM6] = -1;
    }
    
    /**
     * Frame loop: stamps frameStart, requests a repaint, and waits in serviceRepaints until paint
     * has run, then counts the frame. It ends when the menu's quit sets screen to 6; it then frees
     * resources and tells the midlet it is destroyed.
     */
    public void run() {
        while (this.screen != 6) {
            this.frameStart = System.currentTimeMillis();
            this.repaint();
            this.serviceRepaints();
            ++this._cptMain;
        }
        this.releaseResources();
        System.gc();
        this.midlet.notifyDestroyed();
        this.midlet.destroyApp(false);
    }
    
    /**
     * Writes the 150-byte layout: 0..2 attributes, 3..14 six stats as high and low pairs, 15
     * charm, 16..17 money, 18 clock, 19 zero, 20 days, 21..24 gifts, 25..132 twelve 9-byte people
     * rows, 133 selPerson, 134 volume/10 (0 when music is off), 135..139 avatar, 140..149 name.
     * Returns true without writing when no game exists yet. Any error is printed and returns
     * false.
     */
    private boolean saveRecord() {
        final byte[] data = new byte[150];
        try {
            if (this.people == null || this.scores == null) {
                return true;
            }
            final RecordStore store = RecordStore.openRecordStore("DatingValRecord", true);
            data[0] = this.attr1;
            data[1] = this.attr2;
            data[2] = this.attr3;
            // stat/128 and stat%128 each fit a byte for stats up to 10000: 10000 gives 78 and 16.
            data[3] = (byte)(this.stat1 / 128);
            data[4] = (byte)(this.stat1 % 128);
            data[5] = (byte)(this.stat2 / 128);
            data[6] = (byte)(this.stat2 % 128);
            data[7] = (byte)(this.stat3 / 128);
            data[8] = (byte)(this.stat3 % 128);
            data[9] = (byte)(this.stat4 / 128);
            data[10] = (byte)(this.stat4 % 128);
            data[11] = (byte)(this.stat5 / 128);
            data[12] = (byte)(this.stat5 % 128);
            data[13] = (byte)(this.stat6 / 128);
            data[14] = (byte)(this.stat6 % 128);
            data[15] = this.charm;
            data[16] = (byte)(this.money / 128);
            data[17] = (byte)(this.money % 128);
            data[18] = (byte)this.clock;
            data[19] = 0;
            data[20] = this.days;
            for (int i = 0; i < 4; ++i) {
                data[21 + i] = this.gifts[i];
            }
            for (int i = 0; i < 12; ++i) {
                data[25 + i * 9] = this.people[i][0];
                data[26 + i * 9] = this.people[i][1];
                data[27 + i * 9] = this.people[i][2];
                data[28 + i * 9] = this.people[i][3];
                data[29 + i * 9] = this.people[i][4];
                data[30 + i * 9] = this.people[i][5];
                data[31 + i * 9] = this.people[i][6];
                data[32 + i * 9] = this.people[i][7];
                data[33 + i * 9] = this.people[i][8];
            }
            data[133] = this.selPerson;
            data[134] = !this._useMusic ? (byte)0 : (byte)(this.volume / 10);
            data[135] = (byte)this.gender;
            data[136] = (byte)this.cloth;
            data[137] = (byte)this.head;
            data[138] = (byte)this.eyes;
            data[139] = (byte)this.hair;
            // Name letters stored as offsets from 'A', -1 marks unused slots
            for (int i = 0; i < 10; ++i) {
                if (this._name.length() > i) {
                    data[140 + i] = (byte)(this._name.charAt(i) - 65);
                }
                else {
                    data[140 + i] = -1;
                }
            }
            // Overwrites record 1 when it exists and adds it otherwise, so the store keeps a
            // single record for loadRecord to read.
            if (store.getNumRecords() == 1) {
                store.setRecord(1, data, 0, 150);
            }
            else {
                store.addRecord(data, 0, 150);
            }
            store.closeRecordStore();
        }
        catch (Exception ex) {
            System.err.println("Exception caught while saving record");
            ex.printStackTrace();
            return false;
        }
        System.gc();
        return true;
    }
    
    /**
     * Left and right wrap over the four gifts. Confirm buys the selected gift when money covers
     * its price, then leaves the same way as back, to the shop's building page 6 with its first
     * option selected. Key slots are zeroed at the end so one press acts once.
     */
    private void updateShop() {
        final int confirm = (this.keyState[KEY_OK] == 1 || this.keyState[KEY_SOFT1] == 1 || this.keyState[KEY_NUM5] == 1) ? 1 : 0;
        int back = (this.keyState[KEY_SOFT2] == 1) ? 1 : 0;
        final int left = (this.keyState[KEY_LEFT] == 1 || this.keyState[KEY_NUM4] == 1) ? 1 : 0;
        final int right = (this.keyState[KEY_RIGHT] == 1 || this.keyState[KEY_NUM6] == 1) ? 1 : 0;
        if (left != 0 && --this.selected < 0) {
            this.selected = 3;
        }
        if (right != 0 && ++this.selected > 3) {
            this.selected = 0;
        }
        if (confirm != 0) {
            switch (this.selected) {
                case 0: {
                    if (this.money < 10) {
                        return;
                    }
                    this.money -= 10;
                    ++this.gifts[0];
                    break;
                }
                case 1: {
                    if (this.money < 15) {
                        return;
                    }
                    this.money -= 15;
                    ++this.gifts[1];
                    break;
                }
                case 2: {
                    if (this.money < 25) {
                        return;
                    }
                    this.money -= 25;
                    ++this.gifts[2];
                    break;
                }
                case 3: {
                    if (this.money < 5) {
                        return;
                    }
                    this.money -= 5;
                    ++this.gifts[3];
                    break;
                }
            }
            back = 1;
        }
        if (back != 0) {
            this.screen = 3;
            this.page = 6;
            this.selected = 0;
        }
        this.keyState[KEY_SOFT1] = 0;
        this.keyState[KEY_NUM5] = 0;
        this.keyState[KEY_OK] = 0;
        this.keyState[KEY_SOFT2] = 0;
        this.clearKeys();
    }
    
    /**
     * Each score weights stat pairs by the person's trait bits: 0x4 adds 4 to the weight of
     * stat1+stat2, 0x2 adds 2 to the weight of stat3+stat4, 0x1 adds 1 to the weight of
     * stat5+stat6, each divided by 70, plus affinity*20. Example: traits 5 with every stat 2000
     * gives 14*4000/70 = 800, 10*4000/70 = 571 and 11*4000/70 = 628; affinity 50 adds 1000, for
     * 2999, which falls in pickEvent's second tier.
     */
    private void updateAffinities() {
        for (byte b = 0; b < 12; ++b) {
            this.scores[b] = (10 + (this.people[b][5] & 0x4)) * (this.stat1 + this.stat2) / 70;
            this.scores[b] += (10 + (this.people[b][5] & 0x2)) * (this.stat3 + this.stat4) / 70;
            this.scores[b] += (10 + (this.people[b][5] & 0x1)) * (this.stat5 + this.stat6) / 70;
            // Caps every person's affinity at 110 on each rebuild, below the 125 that clampStats
            // allows.
            if (this.people[b][7] > 110) {
                this.people[b][7] = 110;
            }
            this.scores[b] += this.people[b][7] * 20;
        }
    }
    
    /**
     * Choice screen that follows event 200. Left and right move over 1..7 and skip 4: right from 3
     * lands on 5, left from 5 lands on 3, and 7 wraps to 1. After the person's line is dismissed,
     * confirming a building adds 10 affinity and takes two stats down by 20 per relevant
     * attribute; choice 1 with attr1 5 and attr3 4 takes 180 from stat1. Every choice costs 15
     * charm and 15 money, then returns to the map showing the result popup. Back returns to the
     * dialog.
     */
    private void updateChoiceScreen() {
        final int confirm = (this.keyState[KEY_OK] == 1 || this.keyState[KEY_SOFT1] == 1 || this.keyState[KEY_NUM5] == 1) ? 1 : 0;
        final int back = (this.keyState[KEY_SOFT2] == 1) ? 1 : 0;
        final int left = (this.keyState[KEY_LEFT] == 1 || this.keyState[KEY_NUM4] == 1) ? 1 : 0;
        final int right = (this.keyState[KEY_RIGHT] == 1 || this.keyState[KEY_NUM6] == 1) ? 1 : 0;
        if (left != 0) {
            if (--this.selected < 1) {
                this.selected = 7;
            }
            if (this.selected == 4) {
                this.selected = 3;
            }
        }
        if (right != 0) {
            if (++this.selected > 7) {
                this.selected = 1;
            }
            if (this.selected == 4) {
                this.selected = 5;
            }
        }
        if (confirm != 0) {
            if (this.eventId == 200) {
                // The first confirm only dismisses the person's line so the map can be browsed.
                // One half-hour passes.
                this.eventId = 0;
                ++this.clock;
                this.keyState[KEY_SOFT1] = 0;
                this.keyState[KEY_NUM5] = 0;
                this.keyState[KEY_OK] = 0;
                this.keyState[KEY_SOFT2] = 0;
                this.clearKeys();
                return;
            }
            // The snapshot for the result table is taken before the changes, as in applyAction.
            this.prevStat1 = this.stat1;
            this.prevStat2 = this.stat2;
            this.prevStat4 = this.stat4;
            this.prevStat3 = this.stat3;
            this.prevStat6 = this.stat6;
            this.prevStat5 = this.stat5;
            this.prevCharm = this.charm;
            this.prevMoney = this.money;
            this.prevAffinity = this.people[this.selPerson][7];
            System.out.println(this.selected);
            switch (this.selected) {
                case 1: {
                    this.people[this.selPerson][7] += 10;
                    this.stat1 -= 20 * this.attr1 + 20 * this.attr3;
                    this.stat2 -= 20 * this.attr1 + 20 * this.attr2;
                    break;
                }
                case 2: {
                    this.people[this.selPerson][7] += 10;
                    this.stat3 -= 20 * this.attr2 + 20 * this.attr3;
                    this.stat4 -= 20 * this.attr3 + 20 * this.attr2;
                    break;
                }
                case 3: {
                    this.people[this.selPerson][7] += 10;
                    this.stat2 -= 20 * this.attr1 + 20 * this.attr2;
                    this.stat5 -= 20 * this.attr2 + 20 * this.attr1;
                    break;
                }
                case 5: {
                    this.people[this.selPerson][7] += 10;
                    this.stat6 -= 20 * this.attr3 + 20 * this.attr1;
                    this.stat5 -= 20 * this.attr2 + 20 * this.attr1;
                    break;
                }
                case 6: {
                    this.people[this.selPerson][7] += 10;
                    this.stat4 -= 20 * this.attr3 + 20 * this.attr2;
                    this.stat1 -= 20 * this.attr1 + 20 * this.attr3;
                    break;
                }
                case 7: {
                    this.people[this.selPerson][7] += 10;
                    this.stat6 -= 20 * this.attr3 + 20 * this.attr1;
                    this.stat3 -= 20 * this.attr2 + 20 * this.attr3;
                    break;
                }
            }
            this.charm -= 15;
            this.money -= 15;
            this.clampStats();
            this.screen = 3;
            this.selected = 0;
            this.popupOpen = true;
            this.msgTimer = 1;
            this.popupType = 8;
            if (this._useMusic) {
                this.sound.stopMusic(this.musicTrack);
                this.musicStarted = false;
                this.musicTrack = 0;
            }
        }
        if (back != 0) {
            this.screen = 4;
            this.selected = 0;
        }
        this.keyState[KEY_SOFT1] = 0;
        this.keyState[KEY_NUM5] = 0;
        this.keyState[KEY_OK] = 0;
        this.keyState[KEY_SOFT2] = 0;
        this.clearKeys();
    }
    
    /**
     * Handles the dialog and gift screens. On entry it switches to track 1, and the first frame
     * (pickCount 0) picks a kind-4 greeting and spends a half-hour. The cursor wraps over 0..3. In
     * the plain dialog, option 1 opens the gift screen and the others pass their index to
     * pickEvent as the kind; markers 201 and 200 lead to the ending and the choice screen, each
     * resetting pickCount. In the gift screen a gift is spent unless the reply is the refusal 138,
     * and the love and thanks replies add 6 and 3 affinity.
     */
    private void updateDialog(final Graphics graphics, final boolean withGifts) {
        final int confirm = (this.keyState[KEY_OK] == 1 || this.keyState[KEY_SOFT1] == 1 || this.keyState[KEY_NUM5] == 1) ? 1 : 0;
        final int back = (this.keyState[KEY_SOFT2] == 1) ? 1 : 0;
        final int left = (this.keyState[KEY_LEFT] == 1 || this.keyState[KEY_NUM4] == 1) ? 1 : 0;
        final int right = (this.keyState[KEY_RIGHT] == 1 || this.keyState[KEY_NUM6] == 1) ? 1 : 0;
        final int down = (this.keyState[KEY_NUM8] == 1 || this.keyState[KEY_DOWN] == 1) ? 1 : 0;
        final int up = (this.keyState[KEY_NUM2] == 1 || this.keyState[KEY_UP] == 1) ? 1 : 0;
        // Any entry into the dialog with another track playing switches to track 1 once; after
        // that musicTrack is 1 and this is skipped.
        if (this._useMusic && this.musicTrack != 1) {
            this.sound.stopMusic(this.musicTrack);
            this.musicTrack = 1;
            this.sound.setVolume(this.musicTrack, this.volume);
            this.sound.startMusic(this.musicTrack, false);
            this.musicStarted = true;
        }
        if (this.pickCount == 0) {
            ++this.pickCount;
            this.eventId = this.pickEvent(this.selPerson, (byte)4, (byte)0);
            ++this.clock;
        }
        if ((left != 0 || up != 0) && --this.selected < 0) {
            this.selected = 3;
        }
        if ((right != 0 || down != 0) && ++this.selected > 3) {
            this.selected = 0;
        }
        if (confirm != 0) {
            if (withGifts) {
                if (this.gifts[this.selected] > 0) {
                    this.screen = 4;
                    this.eventId = this.pickEvent(this.selPerson, (byte)1, this.selected);
                    if (this.eventId != 138) {
                        --this.gifts[this.selected];
                    }
                    this.selected = 0;
                    if (this.eventId == 196) {
                        this.people[this.selPerson][7] += 6;
                    }
                    if (this.eventId == 198) {
                        this.people[this.selPerson][7] += 3;
                    }
                }
            }
            else if (this.selected == 1) {
                this.screen = 9;
                this.selected = 0;
            }
            else {
                // Past 8 requests the reply is fixed at text 142, which pickEvent also uses for
                // its late replies.
                if (++this.pickCount > 8) {
                    this.eventId = 142;
                }
                else {
                    this.eventId = this.pickEvent(this.selPerson, this.selected, (byte)0);
                }
                if (this.eventId == 201) {
                    this.screen = 5;
                    this.musicStarted = false;
                    this.sound.stopMusic(this.musicTrack);
                    this.selected = 0;
                    this.pickCount = 0;
                }
                if (this.eventId == 200) {
                    this.screen = 10;
                    this.selected = 1;
                    this.pickCount = 0;
                }
            }
        }
        // Leaving the plain dialog returns to building page 5, whose option 0 is action 50, and
        // restarts track 0. Leaving the gift screen returns to the plain dialog.
        if (back != 0) {
            if (!withGifts) {
                this.page = 5;
                this.screen = 3;
                this.pickCount = 0;
                this.eventId = 0;
                if (this._useMusic) {
                    this.sound.stopMusic(this.musicTrack);
                    this.musicTrack = 0;
                    this.sound.setVolume(this.musicTrack, this.volume);
                    this.sound.startMusic(this.musicTrack, false);
                }
            }
            else {
                this.screen = 4;
            }
            this.selected = 0;
        }
        this.keyState[KEY_SOFT1] = 0;
        this.keyState[KEY_NUM5] = 0;
        this.keyState[KEY_OK] = 0;
        this.keyState[KEY_SOFT2] = 0;
        this.clearKeys();
    }
    
    /**
     * Each select press moves to the next ending stage: 0 to 1 for the event ending, and 10 to 11
     * for the timed ending. Reaching 2 or 11 deletes the save and returns to the menu on page 3,
     * its credits text.
     */
    private void updateEnding() {
        if (this.keyState[KEY_OK] == 1 || this.keyState[KEY_SOFT1] == 1 || this.keyState[KEY_NUM5] == 1) {
            ++this.selected;
            if (this.selected == 2 || this.selected == 11) {
                this.deleteRecord();
                this.screen = 2;
                this.selected = 1;
                this.page = 0;
                this.musicStarted = false;
                this.subState = 3;
            }
        }
        this.keyState[KEY_SOFT1] = 0;
        this.keyState[KEY_NUM5] = 0;
        this.keyState[KEY_OK] = 0;
        this.keyState[KEY_SOFT2] = 0;
        this.clearKeys();
    }
    
    /**
     * Shared by the story and intro screens. Any select or soft key jumps to the menu and resets
     * the shared counters. Otherwise introTick advances once per frame, which is what times every
     * slide.
     */
    private void updateStoryTimer() {
        final int skip = (this.keyState[KEY_OK] == 1 || this.keyState[KEY_SOFT1] == 1 || this.keyState[KEY_NUM5] == 1 || this.keyState[KEY_SOFT2] == 1) ? 1 : 0;
        if (this._useMusic && !this.musicStarted) {
            this.sound.stopMusic(this.musicTrack);
            this.musicTrack = 0;
            this.sound.setVolume(this.musicTrack, this.volume);
            this.sound.startMusic(this.musicTrack, false);
            this.musicStarted = true;
        }
        if (skip != 0) {
            this.screen = 2;
            this.subState = 0;
            this.selected = 0;
            this.introTick = 0;
            this.introPhase = 0;
            this.shakeOffset = 0;
        }
        ++this.introTick;
        this.keyState[KEY_SOFT1] = 0;
        this.keyState[KEY_NUM5] = 0;
        this.keyState[KEY_OK] = 0;
        this.keyState[KEY_SOFT2] = 0;
        this.clearKeys();
    }
    
    /**
     * Action screen input. The three-minute timer runs first, regardless of popups. With a popup
     * open, only its keys are handled and the frame ends there. Otherwise it navigates the map or
     * a page, confirms into a page, or runs an action through checkChoice and applyAction. The
     * right soft key opens the profile on page 1 and the opening-times popup elsewhere.
     */
    private void updateGame() {
        final int confirm = (this.keyState[KEY_OK] == 1 || this.keyState[KEY_SOFT1] == 1 || this.keyState[KEY_NUM5] == 1) ? 1 : 0;
        final int back = (this.keyState[KEY_SOFT2] == 1) ? 1 : 0;
        final int left = (this.keyState[KEY_LEFT] == 1 || this.keyState[KEY_NUM4] == 1) ? 1 : 0;
        final int right = (this.keyState[KEY_RIGHT] == 1 || this.keyState[KEY_NUM6] == 1) ? 1 : 0;
        final int up = (this.keyState[KEY_UP] == 1 || this.keyState[KEY_NUM2] == 1) ? 1 : 0;
        final int down = (this.keyState[KEY_DOWN] == 1 || this.keyState[KEY_NUM8] == 1) ? 1 : 0;
        // Time advances half an hour every three minutes of play
        if (System.currentTimeMillis() > this.lastTick + 180000L) {
            ++this.clock;
            this.lastTick = System.currentTimeMillis();
        }
        if (this.popupOpen) {
            if (this.popupType == 1) {
                if (this.profileMode == 0) {
                    if (confirm != 0) {
                        // Profile menu: 4 saves and returns to the menu, 2 closes, 3 toggles
                        // music, and 0 and 1 open the stats sheet or the conquest viewer, with the
                        // browser starting at row 0.
                        if (this.profileSel == 4) {
                            this.saveRecord();
                            this.screen = 2;
                            this.subState = 0;
                            this.selected = 0;
                            this.selPerson = 0;
                            this.popupType = 0;
                            this.msgTimer = 0;
                        }
                        else if (this.profileSel == 2) {
                            this.popupOpen = false;
                            this.selected = 0;
                        }
                        else if (this.profileSel == 3) {
                            this._useMusic = !this._useMusic;
                        }
                        else if (this.profileSel <= 1) {
                            this.profileMode = (byte)(this.profileSel + 1);
                            this.selPerson = 0;
                        }
                    }
                    else if (back != 0) {
                        this.popupOpen = false;
                        this.selected = 0;
                    }
                    if (!this._useMusic) {
                        this.sound.stopMusic(this.musicTrack);
                        this.musicStarted = false;
                    }
                    if (up != 0 && --this.profileSel < 0) {
                        this.profileSel = 4;
                    }
                    if (down != 0 && ++this.profileSel > 4) {
                        this.profileSel = 0;
                    }
                }
                else if (this.profileMode == 1) {
                    if (confirm != 0 || back != 0) {
                        this.profileMode = 0;
                    }
                }
                else if (this.profileMode == 2) {
                    // These tests use > 0 rather than == 1, but clearKeys at the end of the frame
                    // sets these slots to -1, so each press still moves one person.
                    if (this.keyState[KEY_LEFT] > 0 || this.keyState[KEY_UP] > 0 || this.keyState[KEY_NUM4] > 0 || this.keyState[KEY_NUM2] > 0) {
                        --this.selPerson;
                        if (this.selPerson < 0) {
                            this.selPerson = 11;
                        }
                    }
                    else if (this.keyState[KEY_RIGHT] > 0 || this.keyState[KEY_DOWN] > 0 || this.keyState[KEY_NUM8] > 0 || this.keyState[KEY_NUM6] > 0) {
                        ++this.selPerson;
                        if (this.selPerson > 11) {
                            this.selPerson = 0;
                        }
                    }
                    if (confirm != 0 || back != 0) {
                        this.profileMode = 0;
                    }
                }
            }
            else if (back != 0 || confirm != 0 || left != 0 || up != 0 || right != 0 || down != 0) {
                this.popupOpen = false;
            }
            this.keyState[KEY_SOFT1] = 0;
            this.keyState[KEY_NUM5] = 0;
            this.keyState[KEY_OK] = 0;
            this.keyState[KEY_SOFT2] = 0;
            this.clearKeys();
            return;
        }
        // Restarts the background track after a refusal sound, a dialog, or an ending cleared
        // musicStarted.
        if (this._useMusic && !this.musicStarted) {
            this.sound.stopMusic(this.musicTrack);
            this.musicTrack = 0;
            this.sound.setVolume(this.musicTrack, this.volume);
            this.sound.startMusic(this.musicTrack, false);
            this.musicStarted = true;
        }
        if (this.page == 0) {
            // Map navigation between the eight buildings
            if (down != 0) {
                if (this.selected == 0) {
                    this.selected = 1;
                }
                else if (this.selected == 1) {
                    this.selected = 3;
                }
                else if (this.selected == 2) {
                    this.selected = 4;
                }
                else if (this.selected == 3) {
                    this.selected = 5;
                }
                else if (this.selected == 4) {
                    this.selected = 7;
                }
                else if (this.selected == 5) {
                    this.selected = 2;
                }
                else if (this.selected == 6) {
                    this.selected = 0;
                }
                else if (this.selected == 7) {
                    this.selected = 6;
                }
            }
            if (up != 0) {
                if (this.selected == 1) {
                    this.selected = 0;
                }
                else if (this.selected == 3) {
                    this.selected = 1;
                }
                else if (this.selected == 4) {
                    this.selected = 2;
                }
                else if (this.selected == 5) {
                    this.selected = 3;
                }
                else if (this.selected == 7) {
                    this.selected = 4;
                }
                else if (this.selected == 2) {
                    this.selected = 5;
                }
                else if (this.selected == 0) {
                    this.selected = 6;
                }
                else if (this.selected == 6) {
                    this.selected = 7;
                }
            }
            if (left != 0) {
                if (this.selected == 2 || this.selected == 1 || this.selected == 5 || this.selected == 4) {
                    --this.selected;
                }
                else if (this.selected == 7) {
                    this.selected = 5;
                }
                else if (this.selected == 3) {
                    this.selected = 6;
                }
                else if (this.selected == 0) {
                    this.selected = 7;
                }
                else if (this.selected == 6) {
                    this.selected = 2;
                }
            }
            if (right != 0) {
                if (this.selected == 0 || this.selected == 1 || this.selected == 3 || this.selected == 4) {
                    ++this.selected;
                }
                else if (this.selected == 2) {
                    this.selected = 6;
                }
                else if (this.selected == 5) {
                    this.selected += 2;
                }
                else if (this.selected == 7) {
                    this.selected = 0;
                }
                else if (this.selected == 6) {
                    this.selected = 3;
                }
            }
        }
        else {
            // On a page, down jumps straight to the exit option; there is no up move.
            if (down != 0) {
                this.selected = (byte)(OPTIONS_PER_PAGE[this.page] - 1);
            }
            if (left != 0 && --this.selected < 0) {
                this.selected = (byte)(OPTIONS_PER_PAGE[this.page] - 1);
            }
            if (right != 0 && ++this.selected > OPTIONS_PER_PAGE[this.page] - 1) {
                this.selected = 0;
            }
        }
        if (confirm != 0) {
            switch (this.page) {
                // Building-to-page table: building 0 opens page 8, 3 opens 4, 4 opens 5, 5 opens
                // 6, and 6 opens 3; buildings 1, 2 and 7 open the page with their own number.
                case 0: {
                    switch (this.selected) {
                        case 0: {
                            this.page = 8;
                            break;
                        }
                        case 1: {
                            this.page = 1;
                            break;
                        }
                        case 2: {
                            this.page = 2;
                            break;
                        }
                        case 3: {
                            this.page = 4;
                            break;
                        }
                        case 4: {
                            this.page = 5;
                            break;
                        }
                        case 5: {
                            this.page = 6;
                            break;
                        }
                        case 6: {
                            this.page = 3;
                            break;
                        }
                        case 7: {
                            this.page = 7;
                            break;
                        }
                    }
                    this.selected = 0;
                    break;
                }
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8: {
                    // The code is computed after checkChoice returns, so an exit, which sets page
                    // 0 and selected 1, reaches applyAction as code 1 and does nothing.
                    if (this.checkChoice()) {
                        this.applyAction((byte)(this.page * 10 + this.selected));
                    }
                    break;
                }
                default: {
                    System.err.println("where are you ?");
                    break;
                }
            }
        }
        // Back opens the profile popup on page 1; on other pages, including the map, it opens the
        // opening-times popup.
        if (back != 0) {
            this.popupOpen = true;
            if (this.page == 1) {
                this.selected = 0;
                this.popupType = 1;
                this.msgTimer = 1;
                this.profileMode = 0;
                this.profileSel = 0;
            }
            else {
                this.popupType = 3;
                this.msgTimer = 1;
            }
        }
        this.keyState[KEY_SOFT1] = 0;
        this.keyState[KEY_NUM5] = 0;
        this.keyState[KEY_OK] = 0;
        this.keyState[KEY_SOFT2] = 0;
        this.keyState[KEY_NUM0] = 0;
        this.clearKeys();
    }
    
    /**
     * Point spending before a new game. Up and down wrap over the three attributes. Confirm works
     * only when all points are spent and each attribute is above zero; it derives the stats,
     * builds the people through newGame, and starts at 9:00 on the map. Example: attr1 8, attr2 7,
     * attr3 5 give stat1 1400, stat2 1000, stat3 1200, stat4 400, stat5 800, stat6 800. An
     * attribute below 3 zeroes its -3 stats.
     */
    private void updateCreate() {
        final int confirm = (this.keyState[KEY_OK] == 1 || this.keyState[KEY_SOFT1] == 1 || this.keyState[KEY_NUM5] == 1) ? 1 : 0;
        final int back = (this.keyState[KEY_SOFT2] == 1) ? 1 : 0;
        final int left = (this.keyState[KEY_LEFT] == 1 || this.keyState[KEY_NUM4] == 1) ? 1 : 0;
        final int right = (this.keyState[KEY_RIGHT] == 1 || this.keyState[KEY_NUM6] == 1) ? 1 : 0;
        final int up = (this.keyState[KEY_UP] == 1 || this.keyState[KEY_NUM2] == 1) ? 1 : 0;
        final int down = (this.keyState[KEY_DOWN] == 1 || this.keyState[KEY_NUM8] == 1) ? 1 : 0;
        if (up != 0 && --this.selected < 0) {
            this.selected = 2;
        }
        if (down != 0 && ++this.selected > 2) {
            this.selected = 0;
        }
        // Left takes a point back but never goes below 0. Right spends a point only while points
        // remain, and never above 10.
        if (left != 0) {
            switch (this.selected) {
                case 0: {
                    if (--this.attr1 < 0) {
                        this.attr1 = 0;
                        break;
                    }
                    ++this.pointsLeft;
                    break;
                }
                case 1: {
                    if (--this.attr2 < 0) {
                        this.attr2 = 0;
                        break;
                    }
                    ++this.pointsLeft;
                    break;
                }
                case 2: {
                    if (--this.attr3 < 0) {
                        this.attr3 = 0;
                        break;
                    }
                    ++this.pointsLeft;
                    break;
                }
            }
        }
        if (right != 0 && this.pointsLeft > 0) {
            switch (this.selected) {
                case 0: {
                    if (++this.attr1 > 10) {
                        this.attr1 = 10;
                        break;
                    }
                    --this.pointsLeft;
                    break;
                }
                case 1: {
                    if (++this.attr2 > 10) {
                        this.attr2 = 10;
                        break;
                    }
                    --this.pointsLeft;
                    break;
                }
                case 2: {
                    if (++this.attr3 > 10) {
                        this.attr3 = 10;
                        break;
                    }
                    --this.pointsLeft;
                    break;
                }
            }
        }
        if (confirm != 0 && this.pointsLeft == 0 && this.attr3 > 0 && this.attr1 > 0 && this.attr2 > 0) {
            this.stat1 = (short)((this.attr1 - 1) * 200);
            this.stat2 = (short)((this.attr1 - 3) * 200);
            this.stat3 = (short)((this.attr2 - 1) * 200);
            this.stat4 = (short)((this.attr3 - 3) * 200);
            this.stat5 = (short)((this.attr2 - 3) * 200);
            this.stat6 = (short)((this.attr3 - 1) * 200);
            if (this.stat1 < 0) {
                this.stat1 = 0;
            }
            if (this.stat2 < 0) {
                this.stat2 = 0;
            }
            if (this.stat3 < 0) {
                this.stat3 = 0;
            }
            if (this.stat4 < 0) {
                this.stat4 = 0;
            }
            if (this.stat5 < 0) {
                this.stat5 = 0;
            }
            if (this.stat6 < 0) {
                this.stat6 = 0;
            }
            // newGame runs after the attributes are final because pickTraits reads them. lastTick
            // is reset so the three-minute timer starts from now.
            this.newGame();
            this.screen = 3;
            this.popupOpen = false;
            this.page = 0;
            this.selected = 1;
            this.lastTick = System.currentTimeMillis();
            this.clock = 18;
        }
        if (back != 0) {
            // Automatic distribution of the 20 points
            do {
                // Draws attr1 and attr2 in 1..9 until they sum to at least 10. attr3 = 20 - sum
                // then lands in 2..10.
                this.attr1 = (byte)(this.randomize(9) + 1);
                this.attr2 = (byte)(this.randomize(9) + 1);
            } while (this.attr1 + this.attr2 < 10);
            this.attr3 = (byte)(20 - this.attr1 - this.attr2);
            this.pointsLeft = 0;
        }
        this.keyState[KEY_SOFT1] = 0;
        this.keyState[KEY_NUM5] = 0;
        this.keyState[KEY_OK] = 0;
        this.keyState[KEY_SOFT2] = 0;
        this.clearKeys();
    }
    
    /**
     * Menu input. Main list items 0..6: story, new game (name entry), load, options, two text
     * pages, and quit, which sets screen 6. The options page has two rows, language and music, and
     * left and right change the volume by 10 within 0..100 while music is on. Back from any page
     * returns to the main list.
     */
    private void updateMenu() {
        final int confirm = (this.keyState[KEY_OK] == 1 || this.keyState[KEY_SOFT1] == 1 || this.keyState[KEY_NUM5] == 1) ? 1 : 0;
        final int back = (this.keyState[KEY_SOFT2] == 1) ? 1 : 0;
        final int up = (this.keyState[KEY_NUM2] == 1 || this.keyState[KEY_UP] == 1) ? 1 : 0;
        final int left = (this.keyState[KEY_LEFT] == 1 || this.keyState[KEY_NUM4] == 1) ? 1 : 0;
        final int right = (this.keyState[KEY_RIGHT] == 1 || this.keyState[KEY_NUM6] == 1) ? 1 : 0;
        final int down = (this.keyState[KEY_NUM8] == 1 || this.keyState[KEY_DOWN] == 1) ? 1 : 0;
        if (this._useMusic && !this.musicStarted) {
            this.sound.stopMusic(this.musicTrack);
            this.musicTrack = 0;
            this.sound.setVolume(this.musicTrack, this.volume);
            this.sound.startMusic(this.musicTrack, false);
            this.musicStarted = true;
        }
        // Counts the load-failure message down once per frame, stopping at 0.
        if (--this.msgTimer < 0) {
            this.msgTimer = 0;
        }
        if (up != 0) {
            if (this.subState == 0 && --this.selected < 0) {
                this.selected = 6;
            }
            if (this.subState == 1 && --this.selected < 0) {
                this.selected = 1;
            }
        }
        if (down != 0) {
            if (this.subState == 0 && ++this.selected > 6) {
                this.selected = 0;
            }
            if (this.subState == 1 && ++this.selected > 1) {
                this.selected = 0;
            }
        }
        if (this.subState == 1 && this._useMusic) {
            if (left != 0 && (this.volume -= 10) < 0) {
                this.volume = 0;
            }
            if (right != 0 && (this.volume += 10) > 100) {
                this.volume = 100;
            }
            if (left != 0 || right != 0) {
                this.sound.setVolume(this.musicTrack, this.volume);
            }
        }
        if (confirm != 0) {
            switch (this.subState) {
                case 0: {
                    switch (this.selected) {
                        case 0: {
                            this.screen = 13;
                            this.selected = 0;
                            break;
                        }
                        case 1: {
                            this.screen = 25;
                            this._name = "";
                            this.selected = 0;
                            this.subState = 0;
                            break;
                        }
                        case 2: {
                            // loadRecord overwrites _useMusic from the save; the current setting
                            // is kept instead. A failed load shows the failure message for 30
                            // frames.
                            final boolean useMusic = this._useMusic;
                            if (!this.loadRecord()) {
                                this.msgTimer = 30;
                                break;
                            }
                            this._useMusic = useMusic;
                            this.screen = 3;
                            this.page = 0;
                            this.selected = 1;
                            this.lastTick = System.currentTimeMillis();
                            this.popupOpen = false;
                            break;
                        }
                        case 3: {
                            this.subState = 1;
                            this.selected = 0;
                            break;
                        }
                        case 4: {
                            this.subState = 2;
                            this.selected = 0;
                            break;
                        }
                        case 5: {
                            this.subState = 3;
                            break;
                        }
                        case 6: {
                            this.screen = 6;
                            break;
                        }
                    }
                    break;
                }
                case 1: {
                    // Options row 0 opens the language screen again, which rebuilds text and
                    // replays the music prompt. Row 1 toggles music and stops it at once when
                    // turned off.
                    if (this.selected == 0) {
                        this.screen = 12;
                        this.selected = 0;
                    }
                    else {
                        this._useMusic = !this._useMusic;
                    }
                    if (!this._useMusic) {
                        this.sound.stopMusic(this.musicTrack);
                        this.musicStarted = false;
                    }
                    break;
                }
                case 2: {
                    this.subState = 0;
                    this.selected = 0;
                    break;
                }
                case 3: {
                    this.subState = 0;
                    this.selected = 0;
                    break;
                }
            }
        }
        if (back != 0) {
            this.subState = 0;
        }
        this.keyState[KEY_SOFT1] = 0;
        this.keyState[KEY_NUM5] = 0;
        this.keyState[KEY_OK] = 0;
        this.keyState[KEY_SOFT2] = 0;
        this.clearKeys();
    }
    
    /**
     * With _dragueIntro 0 it shows the instruction card until select or back is pressed. With 1 it
     * is the person picker: left and right wrap selPerson over 0..11, confirm opens the dialog,
     * and back returns to the action page.
     */
    private void updateDragueIntro() {
        final int confirm = (this.keyState[KEY_OK] == 1 || this.keyState[KEY_SOFT1] == 1 || this.keyState[KEY_NUM5] == 1) ? 1 : 0;
        final int back = (this.keyState[KEY_SOFT2] == 1) ? 1 : 0;
        final int left = (this.keyState[KEY_LEFT] == 1 || this.keyState[KEY_NUM4] == 1) ? 1 : 0;
        final int right = (this.keyState[KEY_RIGHT] == 1 || this.keyState[KEY_NUM6] == 1) ? 1 : 0;
        if (this._dragueIntro == 1) {
            if (left != 0 && --this.selPerson < 0) {
                this.selPerson = 11;
            }
            if (right != 0 && ++this.selPerson > 11) {
                this.selPerson = 0;
            }
            if (confirm != 0) {
                this.screen = 4;
                this.selected = 0;
            }
            if (back != 0) {
                this.screen = 3;
                this.selected = 0;
            }
        }
        else if (confirm != 0 || back != 0) {
            this._dragueIntro = 1;
        }
        this.keyState[KEY_SOFT1] = 0;
        this.keyState[KEY_NUM5] = 0;
        this.keyState[KEY_OK] = 0;
        this.keyState[KEY_SOFT2] = 0;
        this.clearKeys();
    }
    
    /**
     * Six languages in flag order. Confirming sets game_2.sLang and only then builds text from the
     * translation file, so all text from here on is in that language. The music prompt (screen 20)
     * follows.
     */
    private void updateLanguage() {
        final int confirm = (this.keyState[KEY_OK] == 1 || this.keyState[KEY_SOFT1] == 1 || this.keyState[KEY_NUM5] == 1) ? 1 : 0;
        final int down = (this.keyState[KEY_NUM8] == 1 || this.keyState[KEY_DOWN] == 1) ? 1 : 0;
        final int up = (this.keyState[KEY_NUM2] == 1 || this.keyState[KEY_UP] == 1) ? 1 : 0;
        final String[] languages = { "fr", "de", "en", "es", "it", "pt" };
        if (up != 0 && --this.selected < 0) {
            this.selected = 5;
        }
        if (down != 0 && ++this.selected > 5) {
            this.selected = 0;
        }
        if (confirm != 0) {
            game_2.sLang = languages[this.selected];
            this.text = new MultiOutPut(240, 320, 1, 0, "/level/trad.txt");
            System.gc();
            this.screen = 20;
            this.selected = 0;
        }
        this.keyState[KEY_SOFT1] = 0;
        this.keyState[KEY_NUM5] = 0;
        this.keyState[KEY_OK] = 0;
        this.clearKeys();
    }
}
