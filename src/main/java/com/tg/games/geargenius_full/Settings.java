/*
 * Stores whether sound is on as the text true or false in a private file. A missing or unreadable
 * file keeps the default of true. A file whose first line is empty or is not true, ignoring case,
 * reads as false.
 */
package com.tg.games.geargenius_full;

import com.tg.games.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Settings {
	public static final String file = ".geargenius_settings";
	public static boolean soundEnabled = true;

	public static void load(FileIO files) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(files.readFile(file)));
			soundEnabled = Boolean.parseBoolean(in.readLine());
		} catch (IOException e) {
			// :( It's ok we have defaults
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	public static void save(FileIO files) {
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(files.writeFile(file)));
			// Written without a newline; readLine still returns the text.
			out.write(Boolean.toString(soundEnabled));
		} catch (IOException e) {
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
}
