/*
 * Integer codes separating the ordinary-user account (0) from the publisher account (1).
 */
package com.solberel.cashout.history;

public class Account {
    public static final int USER = 0;
    public static final int PUBLISH = 1;
}
