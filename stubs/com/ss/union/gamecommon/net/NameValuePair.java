// Stand-in for the embedded game-platform SDK's NameValuePair: one request parameter.
package com.ss.union.gamecommon.net;

public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
