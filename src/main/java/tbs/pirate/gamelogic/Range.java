/*
 * A mutable pair of public whole-number bounds that callers read and change directly; the
 * constructor stores them as given and never checks that min ≤ max.
 */
package tbs.pirate.gamelogic;

/**
 * Whole-number range; both bounds are inclusive when passed to Utility.randInt.
 */
public class Range {
    public int min, max;

    public Range(final int min, final int max) {
        this.min = min;
        this.max = max;
    }
}
