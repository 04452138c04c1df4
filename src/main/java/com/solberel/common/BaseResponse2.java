/*
 * An empty abstract class that declares no fields or methods.
 */
package com.solberel.common;

public abstract class BaseResponse2 {
}
