// Stand-in for Fragmentation 1.0.2 (me.yokeyword:fragmentationx, not served on Maven Central): only the members
// this project calls.
package me.yokeyword.fragmentation;

/** Extra options for a fragment transaction; this project sets none, so it carries none. */
public final class ExtraTransaction {
    ExtraTransaction() {
    }
}
