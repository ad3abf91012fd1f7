// Stand-in for the embedded game-platform SDK's BaseRequest: execute() posts the form fields of its
// RequestMetaArgs (plus the common params) through sdk.net.HttpClient. The answer
// {"code":0,"data":{..}} (or {"code":n}) has its data parsed, verified and handled, then onResult
// and the RequestCallback get the result.
package com.ss.union.gamecommon.network;

import android.content.Context;

import com.ss.union.gamecommon.net.NameValuePair;
import com.ss.union.gamecommon.network.callback.RequestCallback;
import com.ss.union.gamecommon.network.model.BaseResult;
import com.ss.union.gamecommon.network.model.RequestMetaArgs;
import com.ss.union.gamecommon.util.NetworkUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseRequest {
    private final RequestMetaArgs metaArgs;
    private final RequestCallback callback;
    protected BaseResult result;

    public BaseRequest(Context context, RequestMetaArgs metaArgs, RequestCallback callback) {
        this.metaArgs = metaArgs;
        this.callback = callback;
    }

    protected abstract void handleResponse(JSONObject jsonRequest, JSONObject jsonResponse);

    protected abstract void parseResponse(JSONObject request, JSONObject response) throws Exception;

    public abstract void onResult(BaseResult result);

    protected abstract BaseResult newResult();

    protected boolean verifyResponse(JSONObject response, BaseResult result) {
        return true;
    }

    public void execute() {
        result = newResult();
        final Map<String, String> params = new LinkedHashMap<>(metaArgs.params);
        for (NameValuePair p : NetworkUtils.getCommonParams(true, true)) {
            if (p.getValue() != null && !params.containsKey(p.getName())) {
                params.put(p.getName(), p.getValue());
            }
        }
        sdk.net.HttpClient.post(metaArgs.url, params, new sdk.net.HttpClient.Callback() {
            @Override
            public void onSuccess(String responseData) {
                onResponse(new JSONObject(params), responseData);
            }

            @Override
            public void onFailure(String errorData, IOException e) {
                finish(-1);
            }

            @Override
            public void onNetworkError(String msg, String error, String url) {
                finish(-1);
            }
        });
    }

    private void onResponse(JSONObject request, String responseData) {
        try {
            JSONObject json = new JSONObject(responseData);
            int status = json.optInt("code", -1);
            if (status != 0) {
                finish(status);
                return;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            parseResponse(request, data);
            if (!verifyResponse(data, result)) {
                finish(-2);
                return;
            }
            handleResponse(request, data);
            finish(0);
        } catch (Exception e) {
            finish(-3);
        }
    }

    private void finish(int code) {
        result.code = code;
        onResult(result);
        if (callback == null) {
            return;
        }
        if (result.isSuccess()) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result);
        }
    }
}
