/*
 * Maps a regex match to its matched text, for joining matches into one string.
 */
package com.nordanix.cloudphone.app.cloudphone

internal object MatchDigits : Function1<MatchResult, CharSequence> {
    override fun invoke(p1: MatchResult): CharSequence {
        return p1.value
    }
}
