/*
 * Applies per-method connect, read and write timeouts from a @Timeout annotation on the Retrofit
 * service method, only while RetrofitHelper reports dynamic timeouts as enabled.
 */
package com.king.retrofit.retrofithelper.interceptor;

import com.king.retrofit.retrofithelper.RetrofitHelper;
import com.king.retrofit.retrofithelper.annotation.Timeout;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;

/**
 * 描述：动态设置超时时间
 */
public class TimeoutInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (RetrofitHelper.getInstance().isDynamicTimeout()) {
            Request request = chain.request();
            Invocation invocation = request.tag(Invocation.class);
            if (invocation != null) {
                Timeout timeout = invocation.method().getAnnotation(Timeout.class);
                if (timeout != null) {
                    // Each with*Timeout call returns a new chain, so the overrides apply to this
                    // call only. All three timeouts share the annotation's single timeUnit.
                    return chain.withConnectTimeout(timeout.connectTimeout(), timeout.timeUnit())
                            .withReadTimeout(timeout.readTimeout(), timeout.timeUnit())
                            .withWriteTimeout(timeout.writeTimeout(), timeout.timeUnit())
                            .proceed(request);
                }
            }
        }
        // A disabled feature, a missing Invocation tag or a missing annotation all proceed with
        // the client's default timeouts.
        return chain.proceed(chain.request());
    }
}
