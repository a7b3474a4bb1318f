/*
 * Detects two presses of a key within windowTicks ticks. update is fed the key state and tick
 * number. A detected double tap stays latched in isDoubleTap until consumeDoubleTap returns it
 * once.
 */
package com.cytafen.ghastcontrols.client.helpers;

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
        lastPressTick = 0;
        wasDown = false;
        awaitingSecond = false;
        isDoubleTap = false;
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
            // With a window of 5, presses at ticks 10 and 14 differ by 4, so they count as a
            // double tap; a press at 16 instead starts a new first press.
            if (awaitingSecond && (tick - lastPressTick <= windowTicks)) {
                isDoubleTap = true;
                awaitingSecond = false;
            } else {
                awaitingSecond = true;
                lastPressTick = tick;
            }
        }

        // Drops a lone first press once the window has passed, so a late second press counts as a
        // new first press.
        if (awaitingSecond && (tick - lastPressTick > windowTicks)) {
            awaitingSecond = false;
        }

        // Only a change from up to down counts as a press, so holding the key never counts twice.
        wasDown = isDown;
    }
}
