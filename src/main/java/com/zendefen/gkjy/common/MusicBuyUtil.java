/*
 * Converts subscription cycles between the Chinese labels 月, 季 and 年 and the codes month, season
 * and year, and prices a purchase by multiplying a per-month price by 1, 3 or 12 for that cycle.
 */
package com.zendefen.gkjy.common;

import com.zendefen.music.bean.Music;

import java.util.List;

public class MusicBuyUtil {

    /**
     * Any unknown label falls back to "month"; a null cycle throws NullPointerException because
     * equals is called on it.
     */
    public static String getCycleCode(String cycle) {
        String ret = "month";
        if (cycle.equals("月")) {
            ret = "month";
        } else if (cycle.equals("季")) {
            ret = "season";
        } else if (cycle.equals("年")) {
            ret = "year";
        }
        return ret;
    }

    /**
     * Any unknown code falls back to 月, so "week" gives 月.
     */
    public static String getCycleName(String cycle) {
        String ret = "月";
        if (cycle.equals("month")) {
            ret = "月";
        } else if (cycle.equals("season")) {
            ret = "季";
        } else if (cycle.equals("year")) {
            ret = "年";
        }
        return ret;
    }

    /**
     * Accepts either a label or a code, so 季 and season both give price × 3, e.g. 10.0 becomes
     * 30.0; an unknown cycle yields 0, and a null price throws only when a known cycle unboxes it.
     */
    public static double calculateTotalPrice(Double price, String cycle) {
        double sum = 0;
        if (cycle.equals("月") || cycle.equals("month")) {
            sum = price;
        } else if (cycle.equals("季") || cycle.equals("season")) {
            sum = price * 3;
        } else if (cycle.equals("年") || cycle.equals("year")) {
            sum = price * 12;
        }
        return sum;
    }

    public static double calculateTotalPrice(List<Music> musicList, String cycle) {
        double sum = 0;
        if (cycle.equals("月") || cycle.equals("month")) {
            sum = totalPrice(musicList, 1);
        } else if (cycle.equals("季") || cycle.equals("season")) {
            sum = totalPrice(musicList, 3);
        } else if (cycle.equals("年") || cycle.equals("year")) {
            sum = totalPrice(musicList, 12);
        }
        return sum;
    }

    /**
     * Sums each track's price times the month count; an empty list gives 0.
     */
    private static double totalPrice(List<Music> musicList, int time) {
        double sum = 0;
        for (Music m : musicList) {
            sum += m.getPrice() * time;
        }
        return sum;
    }
}
