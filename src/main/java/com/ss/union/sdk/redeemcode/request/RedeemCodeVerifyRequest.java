/*
 * Requests verification of a redeem code and checks the reply's signature before accepting it.
 * newResult supplies a RedeemCodeVerifyResponse through createResult. verifyResponse rebuilds the
 * signed content from the reply's code object, signs it with a key built from the current user's
 * token, and compares that with the server's sign. parseResponse stores the raw code object as
 * JSON text on the result, and onResult passes the typed result to handleResult.
 */
package com.ss.union.sdk.redeemcode.request;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.gamecommon.network.BaseRequest;
import com.ss.union.gamecommon.network.callback.RequestCallback;
import com.ss.union.gamecommon.network.model.BaseResult;
import com.ss.union.gamecommon.network.model.RequestMetaArgs;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.gamecommon.util.SignUtils;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.article.base.AppData;
import com.ss.union.sdk.redeemcode.RedeemCodeEncoder;
import com.ss.union.sdk.redeemcode.response.RedeemCodeVerifyResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedeemCodeVerifyRequest extends BaseRequest {
	@Override
	protected void handleResponse(JSONObject jsonRequest, JSONObject jsonResponse) {
	}

	@Override
	protected void parseResponse(JSONObject request, JSONObject response) throws Exception {
		JSONObject code = response.optJSONObject("code");
		if (code != null) {
			((RedeemCodeVerifyResponse) this.result).codeJson = code.toString();
		}
	}

	@Override
	public void onResult(BaseResult result) {
		handleResult((RedeemCodeVerifyResponse) result);
	}

	@Override
	protected BaseResult newResult() {
		return createResult();
	}

	@Override
	protected boolean verifyResponse(JSONObject responseData, BaseResult result) {
		return verifySign(responseData, (RedeemCodeVerifyResponse) result);
	}

	// Compares the server's sign with one computed locally from the code fields and the user's token.
	protected boolean verifySign(JSONObject responseData, RedeemCodeVerifyResponse response) {
		if (responseData == null) {
			return false;
		}
		// The user's token is part of the signing key, so with no current user nothing can be
		// checked and the reply is rejected.
		User user = AppData.getInstance().getCurrentUser();
		if (user == null) {
			return false;
		}
		JSONObject jsonObjectCode = responseData.optJSONObject("code");
		if (jsonObjectCode == null) {
			return false;
		}
		// The opt getters return an empty string or 0 for absent fields, so missing values are
		// still signed as those defaults instead of failing here.
		String code = jsonObjectCode.optString("code");
		long id = jsonObjectCode.optLong("redemption_package_id");
		String name = jsonObjectCode.optString("redemption_package_name");
		JSONArray tools = jsonObjectCode.optJSONArray("tools");
		String toolsParam = buildToolsParam(tools);
		long start = jsonObjectCode.optLong("started_at");
		long end = jsonObjectCode.optLong("expired_at");
		long codeTime = jsonObjectCode.optLong("timestamp");
		String sign = responseData.optString("sign");
		String localSign = generateSign(user.token, code, end, id, name, start, codeTime, toolsParam);
		LogUtils.debug("兑换码", "本地sign是：" + localSign + ",服务端sign是：" + sign);
		// An empty local sign means signing threw inside generateSign; an empty value on either
		// side rejects the reply.
		if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(localSign)) {
			return false;
		}
		// Letter case is ignored on both sides before comparing.
		return TextUtils.equals(sign.toLowerCase(), localSign.toLowerCase());
	}

	/**
	 * Turns each tool into count=E(c)&key=E(k)&name=E(n), where E is RedeemCodeEncoder, and joins
	 * tools with commas. For example, two tools give
	 * "count=E(1)&key=E(a)&name=E(x),count=E(2)&key=E(b)&name=E(y)". A null array yields an empty
	 * string.
	 */
	private String buildToolsParam(JSONArray jsonArray) {
		if (jsonArray == null) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.optJSONObject(i);
			String name = object.optString("name", "");
			String key = object.optString("key", "");
			long count = object.optLong("count", 0);
			stringBuilder.append("count").append("=").append(RedeemCodeEncoder.encode("" + count)).append("&").append("key").append("=").append(RedeemCodeEncoder.encode("" + key)).append("&").append("name").append("=").append(RedeemCodeEncoder.encode("" + name)).append(",");
		}
		if (stringBuilder.length() > 0) {
			// Removes the comma after the last tool; an empty array leaves nothing to trim.
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
		return stringBuilder.toString();
	}

	private String generateSign(String token, String code, long end, long id, String name, long start, long codeTime, String tools) {
		LogUtils.debug("兑换码", "tools是： " + tools);
		StringBuilder stringBuilder = new StringBuilder();
		// Fields go in alphabetical order of their names, joined by &. Names, order and encoding
		// must match what the server signed, or the two signs never agree.
		stringBuilder.append("code").append("=").append(RedeemCodeEncoder.encode(code)).append("&");
		stringBuilder.append("expired_at").append("=").append(RedeemCodeEncoder.encode("" + end)).append("&");
		stringBuilder.append("redemption_package_id").append("=").append(RedeemCodeEncoder.encode("" + id)).append("&");
		stringBuilder.append("redemption_package_name").append("=").append(RedeemCodeEncoder.encode("" + name)).append("&");
		stringBuilder.append("started_at").append("=").append(RedeemCodeEncoder.encode("" + start)).append("&");
		stringBuilder.append("timestamp").append("=").append(RedeemCodeEncoder.encode("" + codeTime)).append("&");
		// The tools string already holds encoded values and is encoded again as a whole.
		stringBuilder.append("tools").append("=").append(RedeemCodeEncoder.encode("" + tools));
		// The signing key is the user's token followed by a fixed suffix.
		String key = token + "<sign-key-suffix>";
		LogUtils.debug("兑换码", "content是： " + stringBuilder.toString());
		String localSign = "";
		try {
			// getBytes uses the platform default charset. On any exception localSign stays empty,
			// which verifySign treats as a failure.
			localSign = SignUtils.sign(key.getBytes(), stringBuilder.toString().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localSign;
	}

	public RedeemCodeVerifyRequest(Context context, RequestMetaArgs requestMetaArgs, RequestCallback callback) {
		super(context, requestMetaArgs, callback);
	}

	protected RedeemCodeVerifyResponse createResult() {
		return new RedeemCodeVerifyResponse(10201);
	}

	/**
	 * Empty hook that receives the typed result from onResult; a subclass can override it to act
	 * on the verified code.
	 */
	public void handleResult(RedeemCodeVerifyResponse result) {

	}

}
