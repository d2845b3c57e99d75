/*
 * Stand-in for starting the game on a device: runs the launcher activity under Robolectric through
 * Device and plays these lines from standard input, printing after each the screen shown and any
 * activity started:
 *   tap X Y | drag X1 Y1 X2 Y2 | back | pause | resume | wait S
 * The end of input ends the run with status 0. The app's private files are kept in
 * target/device-files between starts, as a device keeps them.
 */
package com.tg.games.stubs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		File storage = new File("target/device-files");
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		copyFiles(storage, files);
		Device device = new Device();
		device.run(0.5);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split("\\s+");
			switch (words[0]) {
			case "tap":
				device.tap(number(words[1]), number(words[2]));
				break;
			case "drag":
				device.drag(number(words[1]), number(words[2]), number(words[3]), number(words[4]));
				break;
			case "back":
				device.back();
				break;
			case "pause":
				device.pause();
				break;
			case "resume":
				device.resume();
				break;
			case "wait":
				device.run(number(words[1]));
				break;
			default:
				System.out.println("unknown line: " + line);
				continue;
			}
			device.run(0.5);
			System.out.println(device.report());
			copyFiles(files, storage);
		}
	}

	private static void copyFiles(File from, File to) throws IOException {
		to.mkdirs();
		File[] list = from.listFiles();
		if (list == null)
			return;
		for (File file : list)
			Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static float number(String word) {
		return Float.parseFloat(word);
	}
}
