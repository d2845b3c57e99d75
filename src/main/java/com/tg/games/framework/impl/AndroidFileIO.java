/*
 * Maps FileIO onto an Android Context: assets are read-only from the package, while readFile and
 * writeFile use the app's private storage. writeFile replaces any existing file of that name.
 */
package com.tg.games.framework.impl;

import android.content.Context;

import com.tg.games.framework.FileIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Assets, and files in the app's private folder.
public class AndroidFileIO implements FileIO {
	Context context;

	public AndroidFileIO(Context context) {
		this.context = context;
	}

	@Override
	public InputStream readAsset(String fileName) throws IOException {
		return context.getAssets().open(fileName);
	}

	@Override
	public InputStream readFile(String fileName) throws IOException {
		return context.openFileInput(fileName);
	}

	@Override
	public OutputStream writeFile(String fileName) throws IOException {
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}
}
