// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): only the members this project calls.
package com.king.frame.mvvmframe.config

/** The frame's own settings; the project sets none, so it has only its builder. */
class Config private constructor() {
    class Builder {
        fun build() = Config()
    }
}
