/*
 * Request and result code pairs that SlidingActivity matches in onActivityResult.
 */
package com.zendefen.page.bean;

public class SlidingConstant {
	public static final int PLAY_LIST_REQUEST_CODE = 2012;
	public static final int PLAY_LIST_RESULT_CODE = 2013;
	public static final int MUSIC_LIST_REQUEST_CODE = 2014;
	public static final int MUSIC_LIST_RESULT_CODE = 2015;
	
}
