// Stand-in for the Hyphenate chat SDK's EMCallBack (SDK not served, its chat server can't be had):
// the result callback of an asynchronous call such as EMClient.login.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
