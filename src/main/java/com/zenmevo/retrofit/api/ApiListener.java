/*
 * Callback for a server call: a result on success, else failure.
 */
package com.zenmevo.retrofit.api;

public interface ApiListener {
    void onSuccess(Object result);

    void onFailure();
}
