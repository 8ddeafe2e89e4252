package com.calledor.icasp13.util;

public class FileUtil {
	/** The last segment of a path or URL. */
	public static String getFileName(String path) {
		// No slash gives the whole string; a trailing slash gives "".
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
