package com.evrivex.manga.view.business.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for the app's data files and download folders.
 */
public final class FileUtils {

	/**
	 * Returns &lt;filesDir&gt;/folder/name.txt. The folder is created when missing, the file is not.
	 */
	public static File getFile(Context context, String folder, String name) {
		File dir = new File(context.getFilesDir(), folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, name + ".txt");
	}

	/**
	 * Creates the parent folders and an empty file when the file does not exist yet.
	 */
	public static void prepareFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
		}
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * Deletes the folder with everything in it.
	 */
	public static void deleteDirectory(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDirectory(file.getPath());
				} else {
					file.delete();
				}
			}
		}
		dir.delete();
	}

	/**
	 * Replaces the characters a file system may refuse in a name with "_". For example,
	 * "Who? A/B" gives "Who_ A_B".
	 */
	public static String sanitizeFileName(String name) {
		if (name == null) {
			return null;
		}
		return name.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
	}
}
