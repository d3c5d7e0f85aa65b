/*
 * Holds a shared message code in a static field that is not final.
 */
package com.zendefen.dao;

public class MessageConstants {
    public static int DB_PLAY_LIST = 22 ;

}
