// Static holder for the textures, regions, sounds and music of the game.
package com.tg.games.geargenius_full;

import com.tg.games.framework.Music;
import com.tg.games.framework.Sound;
import com.tg.games.framework.gl.Texture;
import com.tg.games.framework.gl.TextureRegion;
import com.tg.games.framework.impl.GLGame;

/**
 * Every field is static and stays null until load runs, so nothing may draw or play them before
 * the first surface has loaded them.
 */
public class Assets {
	/**
	 * Every region up to gears is cut from this texture. Regions must be built after their texture
	 * loads, because TextureRegion divides by its width and height.
	 */
	public static Texture background;
	public static TextureRegion backgroundRegion;
	public static TextureRegion darkenerRectangle;
	public static TextureRegion mainMenu;
	public static TextureRegion soundOn;
	public static TextureRegion soundOff;
	public static TextureRegion buyFull;
	public static TextureRegion rateAndShare;
	public static TextureRegion exitPopup;
	public static TextureRegion pauseMenu;
	public static TextureRegion winMenu;
	public static TextureRegion gameoverMenu;
	public static TextureRegion pin;
	public static TextureRegion crosshair;
	public static TextureRegion bomb;
	public static TextureRegion pause;
	public static TextureRegion previewSmall;
	public static TextureRegion previewMiddle;
	public static TextureRegion previewBig;
	public static TextureRegion num0;
	public static TextureRegion num1;
	public static TextureRegion num2;
	public static TextureRegion num3;
	public static TextureRegion num4;
	public static TextureRegion num5;
	public static TextureRegion num6;
	public static TextureRegion num7;
	public static TextureRegion num8;
	public static TextureRegion num9;
	public static TextureRegion timeLineBack;
	public static TextureRegion timeLine;
	public static TextureRegion timeLineStop;
	public static TextureRegion timeLineBorder;
	public static TextureRegion ready;
	public static TextureRegion win;
	public static TextureRegion gameOver;
	public static TextureRegion stringGearsizes;
	public static TextureRegion stringTime;
	public static TextureRegion stringBombs;
	public static TextureRegion stringPoints;
	public static TextureRegion vorbidden;
	public static TextureRegion star;
	public static TextureRegion starNot;

	public static Texture gears;
	public static TextureRegion logo;
	public static TextureRegion iPunkt;
	public static TextureRegion gearBig;
	public static TextureRegion gearBigStart;
	public static TextureRegion gearBigEnd;
	public static TextureRegion shadowBig;
	public static TextureRegion gearMiddle;
	public static TextureRegion gearMiddleStart;
	public static TextureRegion gearMiddleEnd;
	public static TextureRegion shadowMiddle;
	public static TextureRegion gearSmall;
	public static TextureRegion gearSmallStart;
	public static TextureRegion gearSmallEnd;
	public static TextureRegion shadowSmall;

	public static Texture help;
	public static TextureRegion helpGearRotates;
	public static TextureRegion helpGearRotatesNot;
	public static TextureRegion helpGearCombinationsAllowed;
	public static TextureRegion helpGearSizes;
	public static TextureRegion helpGearBomb;
	public static TextureRegion helpGearCombinationsNotAllowed;
	public static TextureRegion helpGearTime;
	public static TextureRegion helpGoodLuck;
	public static TextureRegion helpArrowLU;
	public static TextureRegion helpArrowRO;
	public static TextureRegion helpArrowLO;

	public static Texture Backgrounds1;
	public static TextureRegion colorBackground1;
	public static TextureRegion colorBackground2;
	public static TextureRegion colorBackground3;

	public static Texture Backgrounds2;
	public static TextureRegion colorBackground4;
	public static TextureRegion colorBackground5;
	public static TextureRegion colorBackground6;

	public static Sound buttonClickSound;
	public static Sound gearSetSound;
	public static Sound vorbiddenSound;
	public static Sound bombSound;
	public static Music music;

	public static int PinOffsetY = 0;
	public static boolean isFullVersion = false;

	/**
	 * Must run once while the renderer's GL object is set, because each Texture uploads on
	 * construction. A missing asset throws a RuntimeException and stops loading partway.
	 */
	public static void load(GLGame game) {
		background = new Texture(game, "background.png");
		// Region arguments are x, y, width and height in pixels from the bitmap's top left. For a
		// bitmap W pixels wide, this gives u1 = 327/W and u2 = (327 + 128)/W.
		backgroundRegion = new TextureRegion(background, 327, 738, 128, 80);
		// Only the region's texture coordinates are fixed here; its size on screen is chosen when
		// it is drawn.
		darkenerRectangle = new TextureRegion(background, 979, 943, 32, 20);
		mainMenu = new TextureRegion(background, 595, 3, 328, 261);
		soundOn = new TextureRegion(background, 3, 798, 122, 104);
		soundOff = new TextureRegion(background, 129, 798, 122, 104);
		buyFull = new TextureRegion(background, 770, 415, 231, 192);
		rateAndShare = new TextureRegion(background, 3, 3, 588, 122);
		exitPopup = new TextureRegion(background, 3, 190, 510, 204);
		pauseMenu = new TextureRegion(background, 3, 398, 510, 166);
		winMenu = new TextureRegion(background, 3, 568, 510, 166);
		gameoverMenu = new TextureRegion(background, 517, 415, 249, 166);
		pin = new TextureRegion(background, 927, 943, 48, 48);
		// crosshair, bomb, pause and the three previews all share a 108 by 108 size.
		crosshair = new TextureRegion(background, 255, 822, 108, 108);
		bomb = new TextureRegion(background, 591, 833, 108, 108);
		pause = new TextureRegion(background, 3, 906, 108, 108);
		previewSmall = new TextureRegion(background, 115, 906, 108, 108);
		previewMiddle = new TextureRegion(background, 703, 907, 108, 108);
		previewBig = new TextureRegion(background, 815, 907, 108, 108);
		// The ten digit regions all share a 60 by 79 size.
		num0 = new TextureRegion(background, 943, 611, 60, 79);
		num1 = new TextureRegion(background, 943, 694, 60, 79);
		num2 = new TextureRegion(background, 943, 777, 60, 79);
		num3 = new TextureRegion(background, 367, 822, 60, 79);
		num4 = new TextureRegion(background, 943, 860, 60, 79);
		num5 = new TextureRegion(background, 367, 905, 60, 79);
		num6 = new TextureRegion(background, 431, 923, 60, 79);
		num7 = new TextureRegion(background, 495, 923, 60, 79);
		num8 = new TextureRegion(background, 227, 934, 60, 79);
		num9 = new TextureRegion(background, 291, 934, 60, 79);
		// The three bar strips share a 522 by 10 size; the border strip is larger, at 527 by 15.
		timeLineBack = new TextureRegion(background, 3, 148, 522, 10);
		timeLine = new TextureRegion(background, 3, 162, 522, 10);
		timeLineStop = new TextureRegion(background, 3, 176, 522, 10);
		timeLineBorder = new TextureRegion(background, 3, 129, 527, 15);
		ready = new TextureRegion(background, 517, 268, 315, 68);
		win = new TextureRegion(background, 517, 340, 300, 71);
		gameOver = new TextureRegion(background, 517, 585, 225, 142);
		stringGearsizes = new TextureRegion(background, 517, 731, 158, 56);
		stringTime = new TextureRegion(background, 3, 738, 158, 56);
		stringBombs = new TextureRegion(background, 165, 738, 158, 56);
		stringPoints = new TextureRegion(background, 679, 775, 128, 54);
		vorbidden = new TextureRegion(background, 746, 611, 160, 160);
		// star and starNot share a 128 by 128 size at different places on the sheet.
		star = new TextureRegion(background, 811, 775, 128, 128);
		starNot = new TextureRegion(background, 459, 791, 128, 128);

		// The second sheet holds the logo and the gears. Each gear size has four regions of one
		// square size: 124, 84 or 56 pixels.
		gears = new Texture(game, "gears.png");
		logo = new TextureRegion(gears, 3, 3, 500, 220);
		iPunkt = new TextureRegion(gears, 131, 443, 48, 48);
		gearBig = new TextureRegion(gears, 3, 227, 124, 124);
		gearBigStart = new TextureRegion(gears, 131, 227, 124, 124);
		gearBigEnd = new TextureRegion(gears, 259, 227, 124, 124);
		shadowBig = new TextureRegion(gears, 3, 355, 124, 124);
		gearMiddle = new TextureRegion(gears, 387, 227, 84, 84);
		gearMiddleStart = new TextureRegion(gears, 387, 315, 84, 84);
		gearMiddleEnd = new TextureRegion(gears, 131, 355, 84, 84);
		shadowMiddle = new TextureRegion(gears, 219, 355, 84, 84);
		gearSmall = new TextureRegion(gears, 307, 355, 56, 56);
		gearSmallStart = new TextureRegion(gears, 367, 403, 56, 56);
		gearSmallEnd = new TextureRegion(gears, 427, 403, 56, 56);
		shadowSmall = new TextureRegion(gears, 307, 415, 56, 56);

		// The seven caption strips on this sheet are all 744 pixels wide, and the three arrows are
		// 154 by 92.
		help = new Texture(game, "help.png");
		helpGearRotates = new TextureRegion(help, 161, 640, 744, 71);
		helpGearRotatesNot = new TextureRegion(help, 3, 715, 744, 71);
		helpGearCombinationsAllowed = new TextureRegion(help, 3, 790, 744, 71);
		helpGearSizes = new TextureRegion(help, 147, 3, 744, 159);
		helpGearBomb = new TextureRegion(help, 147, 166, 744, 159);
		helpGearCombinationsNotAllowed = new TextureRegion(help, 147, 329, 744, 115);
		helpGearTime = new TextureRegion(help, 3, 448, 744, 115);
		helpGoodLuck = new TextureRegion(help, 3, 3, 140, 401);
		helpArrowLU = new TextureRegion(help, 751, 448, 154, 92);
		helpArrowRO = new TextureRegion(help, 751, 544, 154, 92);
		helpArrowLO = new TextureRegion(help, 3, 567, 154, 92);

		// Both background sheets hold two 128 by 80 regions and one 80 by 128 region at the same
		// coordinates.
		Backgrounds1 = new Texture(game, "backgrounds1.png");
		colorBackground1 = new TextureRegion(Backgrounds1, 87, 3, 128, 80);
		colorBackground2 = new TextureRegion(Backgrounds1, 87, 87, 128, 80);
		colorBackground3 = new TextureRegion(Backgrounds1, 3, 3, 80, 128);

		Backgrounds2 = new Texture(game, "backgrounds2.png");
		colorBackground4 = new TextureRegion(Backgrounds2, 87, 3, 128, 80);
		colorBackground5 = new TextureRegion(Backgrounds2, 87, 87, 128, 80);
		colorBackground6 = new TextureRegion(Backgrounds2, 3, 3, 80, 128);

		// Sounds go into the shared SoundPool and do not depend on the GL context, so reload
		// leaves them alone.
		buttonClickSound = game.getAudio().newSound("click.ogg");
		gearSetSound = game.getAudio().newSound("gearset.ogg");
		vorbiddenSound = game.getAudio().newSound("vorbidden.ogg");
		bombSound = game.getAudio().newSound("bomb.ogg");

		// Looping is set before playback, and the music starts here only if sound was on when
		// Settings loaded.
		music = game.getAudio().newMusic("music.ogg");
		music.setLooping(true);
		if (Settings.soundEnabled)
			music.play();
	}

	/**
	 * Only the five textures are reloaded. The regions stay valid because their coordinates depend
	 * only on width and height, which reload sets again from the same files. Calling this before
	 * load throws a NullPointerException on background.
	 */
	public static void reload() {
		background.reload();
		gears.reload();
		help.reload();
		Backgrounds1.reload();
		Backgrounds2.reload();
	}

	/**
	 * soundEnabled is read on every call, so switching sound off silences later effects at once;
	 * volume 1 is full volume.
	 */
	public static void playSound(Sound sound) {
		if (Settings.soundEnabled)
			sound.play(1);
	}
}
