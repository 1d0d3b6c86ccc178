/*
 * One score record: an id, a type and three integer values.
 */
package com.calvilio.race.score;

public class ScoreEntry {
	public int id;
	public int type;
	public int value1;
	public int value2;
	public int value3;
}
