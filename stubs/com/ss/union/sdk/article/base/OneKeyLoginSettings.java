// Stand-in for the embedded game-platform SDK's one-key login settings (JSON text).
package com.ss.union.sdk.article.base;

class OneKeyLoginSettings {
    static final String CONFIG = "{}";
}
