// Stand-in for the TopOn (AnyThink) ad SDK's ATAdInfo: details of the ad an event is about (the
// adapters only pass it along).
package com.anythink.core.api;

public class ATAdInfo {
}
