package com.galdalia.table.parser;

/**
 * A bg.json row: the map notEncrypt/tmx/bgFile.tmx and the obstacle chunks of
 * notEncrypt/tmx/bgColl/ (none if null).
 */
public class BgInfo {

	private int id;
	private String bgFile;
	private String[] collFiles;

	public String getBgFile() {
		return bgFile;
	}

	public String[] getCollFiles() {
		return collFiles;
	}
}
