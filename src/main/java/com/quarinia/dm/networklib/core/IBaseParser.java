/*
 * Contract for turning a raw string into a typed value; implementations may throw.
 */
package com.quarinia.dm.networklib.core;

public interface IBaseParser<T> {
    T parse(String originStr) throws Exception;
}
