// Stand-in for the game-protection SDK's chat-content check: -1 before init, 1 when the text carries
// contact details (a link or a run of 7 or more digits), else 0.
package com.bytedance.gameprotect;

import java.util.regex.Pattern;

public class ContentVerifier {
    private static final ContentVerifier INSTANCE = new ContentVerifier();
    private static final Pattern CONTACT = Pattern.compile("(?i)(https?://|www\\.|\\d{7,})");
    private volatile boolean initialized;

    public static ContentVerifier getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public int verifyChatContent(String content) {
        if (!initialized) {
            return -1;
        }
        return content != null && CONTACT.matcher(content).find() ? 1 : 0;
    }
}
