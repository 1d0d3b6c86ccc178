/*
 * Constants for the battle link. FRAME_PACK_LENGTH sets how many frames go into each outgoing
 * packet.
 */
package com.galdalia.vsbattle;

public class GameConfig {

	/**
	 * 每次发送的帧数
	 */
	public static final int FRAME_PACK_LENGTH = 2;

	/**
	 * 默认延迟帧率
	 */
	public static final int DEFAULT_DELAY_FRAME = 5;

}
