/*
 * Two int codes: 0 for a music queue set up and 1 for a track ready to play.
 */
package com.zendefen.page.bean;

public class MusicPlayConstant {
		public final static int INIT_MUSIC_QUEUE_SUCCESS = 0;
		public final static int PLAY_READY_MUSIC_SUCCESS = 1;
}
