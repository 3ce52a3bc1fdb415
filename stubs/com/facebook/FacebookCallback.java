// Stand-in for the Facebook SDK (results of sign-in and share): the service is not reachable here.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
