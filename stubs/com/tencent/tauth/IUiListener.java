// Stand-in for the QQ connect SDK's answer listener (sign-in and share).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
