/*
 * Declares a one-method callback contract that passes implementers a single int argument, mins.
 */
package com.peldaro.android.utils;

public interface TimeEventListener {
    public void onTimeEvent(int mins);
}
