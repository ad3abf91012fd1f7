// Stand-in for the embedded game-platform SDK's RequestMetaArgs: where a request goes and its form
// fields.
package com.ss.union.gamecommon.network.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestMetaArgs {
    public final String url;
    public final Map<String, String> params;

    public RequestMetaArgs(String url, Map<String, String> params) {
        this.url = url;
        this.params = params == null ? new LinkedHashMap<>() : params;
    }
}
