/*
 * Callback that receives a single string value through onValue.
 */
package com.torderel.h5;

public interface OnReturnValue {
    void onValue(String value);
}
