/*
 * Two-valued outcome telling whether a match succeeded or not.
 */
package com.garritor;

public enum MatchResult2 {
    MATCHED,
    NOT_MATCHED
}
