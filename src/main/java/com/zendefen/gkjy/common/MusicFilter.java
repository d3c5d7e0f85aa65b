/*
 * Accepts only file names ending in .amr, .mp3 or .mp4, matched case-sensitively.
 */
package com.zendefen.gkjy.common;

import java.io.File;
import java.io.FilenameFilter;

public class MusicFilter implements FilenameFilter {

    public boolean accept(File dir, String name) {
        return (name.endsWith(".amr") || name.endsWith(".mp3") || name.endsWith(".mp4"));
    }
}
