/*
 * Adapts a Retrofit 1 callback to a Bolts TaskCompletionSource, so a REST call can be awaited as a
 * Task. A success completes the task with the response body, and a failure faults it with the
 * RetrofitError.
 */
package com.mimetia.appme.common;

import android.support.annotation.NonNull;

import bolts.Task;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * RetrofitのCallback 必要なインターフェースを実装し、Boltsのタスクの成功しました、失敗しました的な情報を TaskCompletionSource に伝えます。
 */
public class BoltsTaskRestCallback<T> implements Callback<T> {
    @NonNull
    private Task<T>.TaskCompletionSource mTaskCompletionSource;

    public BoltsTaskRestCallback(Task<T>.TaskCompletionSource taskCompletionSource) {
        mTaskCompletionSource = taskCompletionSource;
    }

    @Override
    public void success(T t, Response response) {
        mTaskCompletionSource.setResult(t);
    }

    @Override
    public void failure(RetrofitError error) {
        mTaskCompletionSource.setError(error);
    }
}
