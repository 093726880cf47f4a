package com.caltelin.apiadapter.evretro;

/**
 * Money helpers for the channel calls.
 */
public class Utiles {

    /**
     * Yuan to whole fen, rounded: 6.0 gives 600 and 0.125 gives 13.
     */
    public static long dealMoneyToFenWithInteger(double amount) {
        // Math.round rounds halves toward positive infinity, so -0.125 gives -12, not -13.
        return Math.round(amount * 100);
    }
}
