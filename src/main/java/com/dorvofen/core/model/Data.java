package com.dorvofen.core.model;

/**
 * The envelope of the SDK servers' answers: {"data": ...}.
 */
public class Data<T> {
    public T data;
}
