/*
 * Reads level definitions from the levels.txt asset. Each level there is a block of 13 lines: ID,
 * stage number, level number, intro screen, comma-separated gear types, time, bombs, three star
 * thresholds, then pipe-separated pin rows, start gears and end gears. Each method rescans the
 * whole file, tracking its position inside a block, and any read or number error falls back to 0
 * or null.
 */
package com.tg.games.geargenius_full;

import com.tg.games.framework.Game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SettingsLevels {
	public static boolean soundEnabled = true;
			
	public static class LevelData {		
		public String ID;
		public int StageNr;
		public int LevelNr;
		public String IntroScreen;
		public String[] AvailableGearTypes;
		public int AvailableTimeInSeconds;
		public int AvailableBombs;
		public int MinScoreStar1;
		public int MinScoreStar2;
		public int MinScoreStar3;
		public String[] PinRows;
		public String[] GearsStart;
		public String[] GearsEnd;
	}
			
	/**
	 * Returns the largest stage number found, or 0 if the file is missing or any line that should
	 * be a stage number is not numeric.
	 */
	public static int getStageCount(Game glGame) {
		BufferedReader in = null;
		int result = 0;
		try {
			InputStream inStream = glGame.getFileIO().readAsset("levels.txt");
			in = new BufferedReader(new InputStreamReader(inStream));
			
			int i = 0;
			String line = null;
			do {
				line = in.readLine();
				if (line == null)
					continue;
				if ((i == 1) && (Integer.parseInt(line) > result)) result = Integer.parseInt(line);
				// Counts modulo 13 so that i == 1 always lands on a block's stage line. This
				// assumes every block has exactly 13 lines.
				i = (i + 1) % 13;
			} while (line != null);
		} catch (IOException e) {
			result = 0;
			// :( It's ok we have defaults
		} catch (NumberFormatException e) {
			// :/ It's ok, defaults save our day
			result = 0;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
		return result;
	}
	
	public static int getLevelCount(Game glGame, int stageNr) {
		BufferedReader in = null;
		int result = 0;
		try {
			InputStream inStream = glGame.getFileIO().readAsset("levels.txt");
			in = new BufferedReader(new InputStreamReader(inStream));
			
			int tmp_stageNr = 0;
			
			int i = 0;
			String line = null;
			do {
				line = in.readLine();
				if (line == null)
					continue;
				if ((i == 2) && (tmp_stageNr == stageNr)) {
					if(Integer.parseInt(line) > result) result = Integer.parseInt(line);	
				} else if (i == 1) tmp_stageNr = Integer.parseInt(line);
				
				i = (i + 1) % 13;
			} while (line != null);
		} catch (IOException e) {
			result = 0;
			// :( It's ok we have defaults
		} catch (NumberFormatException e) {
			// :/ It's ok, defaults save our day
			result = 0;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
		return result;
	}
	
	/**
	 * Reads whole blocks until one has matching stage and level. If none matches, the final pass
	 * finds end of file and leaves a new LevelData with default fields, not null. A truncated
	 * block makes parseInt receive null, which returns null through the NumberFormatException
	 * handler.
	 */
	public static LevelData getLevelData(Game glGame, int stage, int level) {
		BufferedReader in = null;
		LevelData result = null;
		try {
			InputStream inStream = glGame.getFileIO().readAsset("levels.txt");
			in = new BufferedReader(new InputStreamReader(inStream));
			
			String line = null;
			do {
				// A fresh object is created for each block, so the fields of a skipped level never
				// leak into the result.
				result = new LevelData();
				line = in.readLine();
				if (line == null)
					continue;
				result.ID 						= line;
				result.StageNr 					= Integer.parseInt(in.readLine());
				result.LevelNr					= Integer.parseInt(in.readLine());
				result.IntroScreen				= in.readLine();
				result.AvailableGearTypes 		= in.readLine().split("\\,");
				result.AvailableTimeInSeconds 	= Integer.parseInt(in.readLine());
				result.AvailableBombs 			= Integer.parseInt(in.readLine());
				result.MinScoreStar1 			= Integer.parseInt(in.readLine());
				result.MinScoreStar2 			= Integer.parseInt(in.readLine());
				result.MinScoreStar3 			= Integer.parseInt(in.readLine());
				result.PinRows 					= in.readLine().split("\\|");
				result.GearsStart 				= in.readLine().split("\\|");
				result.GearsEnd 				= in.readLine().split("\\|");
			} while ((stage != result.StageNr || level != result.LevelNr) && (line != null));
		} catch (IOException e) {
			result = null;
			// :( It's ok we have defaults
		} catch (NumberFormatException e) {
			// :/ It's ok, defaults save our day
			result = null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
		return result;
	}
}
