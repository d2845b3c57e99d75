/*
 * Keeps each level's best score and star count in a shared static map keyed by level ID. load and
 * save move that map to and from a private file, one encrypted "ID|score,stars" line per level.
 * addScore changes only the map, so a save is needed to persist it.
 */
package com.tg.games.geargenius_full;

import com.tg.games.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SettingsScores {
	public static final String file = ".geargenius_scores";
	public static final HashMap<String, String[]> scores = new HashMap<>();
	private final static SimpleCrypto encrypter = new SimpleCrypto("ENCRYPTION_KEY_PLACEHOLDER");
	
	public static void load(FileIO files){
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(files.readFile(file)));
			String line = null;
			do {
				line = in.readLine();
				if (line == null) continue;
				line = encrypter.decrypt(line);
				// The text before '|' is the key and the text after it splits into a score and
				// star pair. Any malformed line throws into the catch-all, leaving only the lines
				// read so far. The map is not cleared first, so existing entries survive unless a
				// loaded line overwrites them.
				scores.put(line.split("\\|")[0], line.split("\\|")[1].split("\\,"));
			} while (line != null);
		} catch (IOException e) {
			// :( It's ok we have defaults
		} catch (NumberFormatException e) {
			// :/ It's ok, defaults save our day
		} catch (Exception e) {
			
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}
	
	public static void save (FileIO files) {
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(files.writeFile(file)));
			Iterator<Map.Entry<String, String[]>> it = scores.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String[]> e = it.next();
				 // Only the first two array elements are written, which matches the pair that load
				 // and addScore create.
				 out.write(encrypter.encrypt(e.getKey() + "|" + e.getValue()[0] + "," + e.getValue()[1]));
			     out.write("\n");
			}
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * The stored pair is replaced only for a strictly higher score, and the stars are taken
	 * together with it. For example, with 100 and 2 stored, addScore(id, 150, 1) stores 150 and 1,
	 * while a score of 100 changes nothing.
	 */
	public static void addScore(String levelID, int score, int stars) {
		if (scores.containsKey(levelID)) {
			if (Integer.parseInt(scores.get(levelID)[0]) < score) {
				scores.get(levelID)[0] = String.valueOf(score);
				scores.get(levelID)[1] = String.valueOf(stars);
			}
		} else {
			String[] value = {String.valueOf(score), String.valueOf(stars)};
			scores.put(levelID, value);
		}
	}
}
