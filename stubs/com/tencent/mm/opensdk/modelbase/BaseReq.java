// Stand-in for the WeChat open SDK's request base class: every request checks its own arguments.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** True when the request carries what the WeChat app needs to handle it. */
    public abstract boolean checkArgs();
}
