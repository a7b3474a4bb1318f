/*
 * Detects a double press from a key state sampled once per tick: update reacts only to the press
 * edge, a first press opens a window of windowTicks, and a second press inside it sets
 * isDoubleTap, which stays set until consumeDoubleTap or reset clears it.
 */
package com.cytafen.ghastcontrols.helpers;

public class DoubleTapTracker {
    private long windowTicks;
    private long lastPressTick = 0;
    private boolean wasDown = false;

    public boolean awaitingSecond = false;

    public boolean isDoubleTap = false;

    public DoubleTapTracker(long windowTicks) {
        this.windowTicks = windowTicks;
    }

    public void setWindowTicks(long windowTicks) {
        this.windowTicks = windowTicks;
    }

    public void reset() {
        this.lastPressTick = 0;
        this.wasDown = false;
        this.awaitingSecond = false;
        this.isDoubleTap = false;
    }

    public boolean consumeDoubleTap() {
        if (isDoubleTap) {
            isDoubleTap = false;
            return true;
        }
        return false;
    }

    public void update(boolean isDown, long tick) {
        boolean pressed = isDown && !wasDown;
        if (pressed) {
            // With windowTicks 7, presses at ticks 10 and 17 count (difference 7), but 10 and 18
            // do not; the later press starts a new wait instead.
            if (awaitingSecond && (tick - lastPressTick) <= windowTicks) {
                isDoubleTap = true;
                awaitingSecond = false;
            } else {
                awaitingSecond = true;
                lastPressTick = tick;
            }
        }

        if (awaitingSecond && (tick - lastPressTick) > windowTicks) {
            awaitingSecond = false;
        }
        wasDown = isDown;
    }
}
