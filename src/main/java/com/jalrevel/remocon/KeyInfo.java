/*
 * Holds the integer codes that the remote-control fragments send as the key field of a packet.
 * Each code is written as RCUKEY_UP plus an offset, and with RCUKEY_UP at 0 each code equals its
 * offset. Every code is distinct, but declaration order does not follow value order, and some
 * values in between are unused.
 */
package com.jalrevel.remocon;

/**
 * Only static constants; sendKey writes whichever value it gets into bytes 4 to 7 of the packet.
 */
public class KeyInfo {
	
	/**
	 * Base of every other code, so changing it shifts all of them by the same amount.
	 */
	public static final int RCUKEY_UP = 0;
	public static final int RCUKEY_DOWN = RCUKEY_UP + 1;
	/**
	 * LEFT is 3 and RIGHT is 2, so the arrow codes are not in up, down, left, right order.
	 */
	public static final int RCUKEY_LEFT = RCUKEY_UP + 3;
	public static final int RCUKEY_RIGHT = RCUKEY_UP + 2;
	public static final int RCUKEY_INFO = RCUKEY_UP + 4;
	public static final int RCUKEY_PGUP = RCUKEY_UP + 5;
	public static final int RCUKEY_SAT = RCUKEY_UP + 6;
	public static final int RCUKEY_PGDN = RCUKEY_UP + 7;
	public static final int RCUKEY_LIST = RCUKEY_UP + 8;
	public static final int RCUKEY_EXIT = RCUKEY_UP + 9;
	public static final int RCUKEY_STANDBY = RCUKEY_UP + 10;
	public static final int RCUKEY_RECALL = RCUKEY_UP + 11;
	public static final int RCUKEY_GUIDE = RCUKEY_UP + 12;
	public static final int RCUKEY_GREEN = RCUKEY_UP + 13;
	public static final int RCUKEY_YELLOW = RCUKEY_UP + 14;
	public static final int RCUKEY_BLUE = RCUKEY_UP + 15;
	public static final int RCUKEY_0 = RCUKEY_UP + 16;
	public static final int RCUKEY_1 = RCUKEY_UP + 17;
	public static final int RCUKEY_2 = RCUKEY_UP + 18;
	public static final int RCUKEY_3 = RCUKEY_UP + 19;
	public static final int RCUKEY_4 = RCUKEY_UP + 20;
	public static final int RCUKEY_5 = RCUKEY_UP + 21;
	public static final int RCUKEY_6 = RCUKEY_UP + 22;
	public static final int RCUKEY_7 = RCUKEY_UP + 23;
	public static final int RCUKEY_8 = RCUKEY_UP + 24;
	public static final int RCUKEY_9 = RCUKEY_UP + 25;
	public static final int RCUKEY_MENU = RCUKEY_UP + 26;
	/**
	 * Codes jump from 26 to 29 and up; 27, 28, 38, 41, 43, 46, 47 and 60 are assigned to no
	 * constant.
	 */
	public static final int RCUKEY_CHUP = RCUKEY_UP + 33;
	public static final int RCUKEY_CHDN = RCUKEY_UP + 34;
	public static final int RCUKEY_MOVE_LEFT = RCUKEY_UP + 44;
	public static final int RCUKEY_FR = RCUKEY_UP + 35;
	public static final int RCUKEY_SF = RCUKEY_UP + 36;
	public static final int RCUKEY_VOLUP = RCUKEY_UP + 37;
	public static final int RCUKEY_VOLDOWN = RCUKEY_UP + 39;
	public static final int RCUKEY_FF = RCUKEY_UP + 40;
	public static final int RCUKEY_ZOOM = RCUKEY_UP + 59;
	public static final int RCUKEY_CAPTURE = RCUKEY_UP + 42;
	public static final int RCUKEY_REPEAT = RCUKEY_UP + 45;
	public static final int RCUKEY_MOVE_RIGHT = RCUKEY_UP + 32;
	public static final int RCUKEY_TV_RADIO = RCUKEY_UP + 57;
	public static final int RCUKEY_BOOK = RCUKEY_UP + 55;
	public static final int RCUKEY_JUMP_BOOK = RCUKEY_UP + 30;
	public static final int RCUKEY_RECORD = RCUKEY_UP + 56;
	public static final int RCUKEY_LIB = RCUKEY_UP + 53;
	public static final int RCUKEY_HISTORY = RCUKEY_UP + 51;
	public static final int RCUKEY_OK = RCUKEY_UP + 31;
	public static final int RCUKEY_MUTE = RCUKEY_UP + 52;
	public static final int RCUKEY_PLAY = RCUKEY_UP + 48;
	public static final int RCUKEY_STOP = RCUKEY_UP + 49;
	public static final int RCUKEY_PAUSE = RCUKEY_UP + 50;
	public static final int RCUKEY_FAV = RCUKEY_UP + 54;
	public static final int RCUKEY_RED = RCUKEY_UP + 61;
	public static final int RCUKEY_TEXT = RCUKEY_UP + 62;
	public static final int RCUKEY_CHECK = RCUKEY_UP + 29;
	public static final int RCUKEY_VFORMAT = RCUKEY_UP + 58;

	/**
	 * The last four codes sit apart from the rest, at 73 and at 103 to 105.
	 */
	public static final int RCUKEY_MORE = RCUKEY_UP + 103;
	public static final int RCUKEY_SLEEP = RCUKEY_UP + 73;
	public static final int RCUKEY_WEB = RCUKEY_UP + 104;
	public static final int RCUKEY_WIDGET = RCUKEY_UP + 105;
}
