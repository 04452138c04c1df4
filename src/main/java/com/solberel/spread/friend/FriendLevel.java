/*
 * The two friend levels, used as the list type and endpoint selector.
 */
package com.solberel.spread.friend;

public class FriendLevel {

    public static int LEVEL_ONE = 1;
    public static int LEVEL_TWO = 2;

}
