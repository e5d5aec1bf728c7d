/*
 * Generic holder of one public value; setValue returns this for chaining.
 */
package com.talbeto.android.result;

public class ResultWrapper<T> {

    public T value;

    public ResultWrapper<T> setValue(T value) {
        this.value = value;
        return this;
    }
}
