/*
 * Defines a network request that does no JSON parsing of its own. newResult delegates to
 * createResult, which builds a RedeemCodeResponse, and onResult casts the finished result back to
 * that type and passes it to handleResult. handleResult is empty here, so a subclass can override
 * it.
 */
package com.ss.union.sdk.redeemcode.request;

import android.content.Context;

import com.ss.union.gamecommon.network.BaseRequest;
import com.ss.union.gamecommon.network.callback.RequestCallback;
import com.ss.union.gamecommon.network.model.BaseResult;
import com.ss.union.gamecommon.network.model.RequestMetaArgs;
import com.ss.union.sdk.redeemcode.response.RedeemCodeResponse;

import org.json.JSONObject;

public class RedeemCodeRequest extends BaseRequest {
	@Override
	protected void handleResponse(JSONObject jsonRequest, JSONObject jsonResponse) {
	}

	@Override
	protected void parseResponse(JSONObject request, JSONObject response) throws Exception {
	}

	@Override
	public void onResult(BaseResult result) {
		// The cast only holds if the result came from newResult, so an override of createResult
		// must still return a RedeemCodeResponse.
		handleResult((RedeemCodeResponse) result);
	}

	@Override
	protected BaseResult newResult() {
		return createResult();
	}

	public RedeemCodeRequest(Context context, RequestMetaArgs requestMetaArgs, RequestCallback callback) {
		super(context, requestMetaArgs, callback);
	}

	protected RedeemCodeResponse createResult() {
		return new RedeemCodeResponse(10202);
	}

	public void handleResult(RedeemCodeResponse result) {

	}

}
