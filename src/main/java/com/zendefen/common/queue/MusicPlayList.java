/*
 * Declares a class with no fields or methods.
 */
package com.zendefen.common.queue;

public class MusicPlayList {
}
