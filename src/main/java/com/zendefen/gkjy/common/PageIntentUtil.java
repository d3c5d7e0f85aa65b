/*
 * Picks the neighbouring screen in a fixed cycle of four music activities, so a page can open the
 * one to its left or right. ActivityEnum numbers the activities 1 to 4 by fully qualified class
 * name; the current activity's class name is looked up to get its number, which is stepped and
 * wrapped, and the resulting name is loaded with Class.forName into an explicit Intent.
 */
package com.zendefen.gkjy.common;

import android.app.Activity;
import android.content.Intent;

public class PageIntentUtil {
    private Activity context;

    public PageIntentUtil(Activity context) {
        this.context = context;
    }

    public Intent getLeftIntent() {
        // The Integer result is unboxed, so an activity not listed in ActivityEnum throws
        // NullPointerException here.
        int index = ActivityEnum.getIndex(context);
        // Wraps 4 to 0 so the step below yields 1: left from MyDownloadMusic (4) opens
        // MusicCategory (1), and left from 2 opens 3.
        if (index == ActivityEnum.MY_DOWNLOAD_MUSIC.getIndex()) {
            index = 0;
        }
        String className = ActivityEnum.getName(index + 1);
        if (className == null) {
            return null;
        } else {
            try {
                return new Intent(context, Class.forName(className));
            } catch (ClassNotFoundException e) {
                // A listed class that cannot be loaded at run time is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    public Intent getRightIntent() {
        int index = ActivityEnum.getIndex(context);
        // Wraps 1 to 5 so the step below yields 4: right from MusicCategory (1) opens
        // MyDownloadMusic (4), and right from 2 opens 1.
        if (index == ActivityEnum.MUSIC_CATEGORY.getIndex()) {
            index = 5;
        }
        String className = ActivityEnum.getName(index - 1);
        if (className == null) {
            return null;
        } else {
            try {
                return new Intent(context, Class.forName(className));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    enum ActivityEnum {
        MUSIC_CATEGORY("com.zendefen.music.activity.MusicCategoryActivity", 1),
        MUSIC_PLAY("com.zendefen.music.activity.MusicPlayActivity", 2),
        MY_COLLECT_MUSIC("com.zendefen.music.activity.MyCollectMusicActivity", 3),
        MY_DOWNLOAD_MUSIC("com.zendefen.music.activity.MyDownloadMusicActivity", 4);

        ActivityEnum(String className, int index) {
            this.name = className;
            this.index = index;
        }

        public static String getName(int index) {
            for (ActivityEnum m : ActivityEnum.values()) {
                if (m.getIndex() == index) {
                    return m.name;
                }
            }
            return null;
        }

        /**
         * Returns null when no constant matches; a null className throws.
         */
        public static Integer getIndex(String className) {
            for (ActivityEnum m : ActivityEnum.values()) {
                if (className.equals(m.getName())) {
                    return m.index;
                }
            }
            return null;
        }

        public static Integer getIndex(Object o) {
            String className = getClass(o);
            return getIndex(className);
        }

        private static String getClass(Object o) {
            return o.getClass().getName();
        }


        private String name;
        private int index;

        public String getName() {
            return name;
        }

        /**
         * The setters change the enum constant itself, so a change affects every later lookup in
         * the process.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
