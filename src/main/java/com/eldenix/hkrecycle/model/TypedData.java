/*
 * Generic pair of an int type tag and a payload of type T, with no behaviour.
 */
package com.eldenix.hkrecycle.model;

public class TypedData<T> {
    public int type;
    public T data;
}
