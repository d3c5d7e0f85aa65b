package com.zendefen.gkjy.common;

/**
 * 动画效果常量表
 */
public interface AnimationContants {

	/**渐变、透明动画**/
	public static final int ALPHA_ANIMATION = 0;
	/**渐现动画**/
	public static final int ALPHA_FADEIN = 1;
	/**渐隐动画**/
	public static final int ALPHA_FADEOUT = 2;
	/**渐变、透明、旋转动画**/
	public static final int ALPHA_ROTATE = 3;
	/**渐变、透明、旋转、缩放动画**/
	public static final int ALPHA_SCALE_ROTATE = 4;
	/**渐变、透明、旋转、缩放、平移动画**/
	public static final int ALPHA_SCALE_TRANSLATE_ROTATE = 5;
	/**渐变、透明、缩放、平移动画**/
	public static final int ALPHA_SCALE_TRANSLATE = 6;
	/**渐变、透明、缩放动画**/
	public static final int ALPHA_SCALE = 7;
	/**渐变、透明、平移、旋转动画**/
	public static final int ALPHA_TRANSLATE_ROTATE = 8;
	/**渐变、透明、平移动画**/
	public static final int ALPHA_TRANSLATE = 9;
	
	/**从底部滑入动画**/
	public static final int BOTTOM_TRANSLATE_DOWN = 10;
	/**从底部滑出动画**/
	public static final int BOTTOM_TRANSLATE_UP = 11;
	
	/**交换，下滑动画**/
	public static final int EXCHANGE_PUSH_DOWN_IN = 12;
	/**交换，下滑动画**/
	public static final int EXCHANGE_PUSH_DOWN_OUT = 13;
	/**交换，上滑动画**/
	public static final int EXCHANGE_PUSH_UP_IN = 14;
	/**交换，上滑动画**/
	public static final int EXCHANGE_PUSH_UP_OUT = 15;
	
	/**渐隐动画**/
	public static final int FADE = 17;
	/**渐隐效果**/
	public static final int FADE_OUT = 16;
	/**保持原状**/
	public static final int HOLD = 18;
	
	/**透明渐变动画**/
	public static final int MY_ALPHA_ACTION = 19;
	/**旋转动画**/
	public static final int MY_ROTATE_ACTION = 20;
	/**缩放动画**/
	public static final int MY_SCALE_ACTION = 21;
	/**滑动动画**/
	public static final int MY_TRANSLATE_ACTION = 22;
	/**合成型动画**/
	public static final int MYANIMATION_SIMPLE = 23;
	/**自定义动画**/
	public static final int MYOWN_DESIGN = 24;
	
	/**向上推入动画**/
	public static final int PUSH_UP_IN = 25;
	/**向上推出动画**/
	public static final int PUSH_UP_OUT = 26;
	/**完全旋转动画**/
	public static final int ROTATE_ANIMATION = 27;
	/**部分旋转动画**/
	public static final int ROTATE = 28;
	
	/**缩放动画**/
	public static final int SCALE_ANIMATION = 29;
	/**缩小动画**/
	public static final int SCALE_IN = 30;
	/**放大动画**/
	public static final int SCALE_OUT = 31;
	/**缩放旋转动画**/
	public static final int SCALE_ROTATE = 32;
	/**旋转动画**/
	public static final int SCALE_TRANSLATE_ROTATE = 33;
	/**移动动画**/
	public static final int SCALE_TRANSLATE = 34;
	/**完整缩放动画**/
	public static final int SCALE = 35;
	
	/**从左边滑入动画**/
	public static final int SLIDE_IN_LEFT = 36;
	/**从右边滑入动画**/
	public static final int SLIDE_IN_RIGHT = 37;
	/**从左边滑出动画**/
	public static final int SLIDE_OUT_LEFT = 38;
	/**从右边滑出动画**/
	public static final int SLIDE_OUT_RIGHT = 39;
	/**从上到下滑动动画**/
	public static final int SLIDE_TOP_TO_BOTTOM = 40;
	/**从上边向下运动的动画**/
	public static final int TOP_TRANSLATE_DOWN = 41;
	/**从下往上运动动画**/
	public static final int TOP_TRANSLATE_UP = 42;
	
	/**移动动画**/
	public static final int TRANSLATE_ANIMATION = 43;
	/**移动旋转动画**/
	public static final int TRANSLATE_ROTATE = 44;
	/**部分移动动画**/
	public static final int TRANSLATE = 45;
	/**波纹缩放动画**/
	public static final int WAVE_SCALE = 46;
	
	/**扩展动画**/
	public static final int ZOOM_ENTER = 47;
	/**缩放到0**/
	public static final int ZOOM_EXIT = 48;
}
