/*
 * Rewrites the URL of each outgoing OkHttp request before it proceeds, but only while
 * RetrofitHelper reports dynamic domains as enabled. The Retrofit Invocation tag exposes the
 * called service method, and that method's annotations choose the target host. RetrofitHelper does
 * the actual merging of that host with the request URL.
 */
package com.king.retrofit.retrofithelper.interceptor;

import com.king.retrofit.retrofithelper.RetrofitHelper;
import com.king.retrofit.retrofithelper.annotation.BaseUrl;
import com.king.retrofit.retrofithelper.annotation.DomainName;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;

/**
 * 描述：动态解析域名配置拦截器
 */
public class DomainInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(processRequest(chain.request()));
    }


    private Request processRequest(Request request) {
        if (RetrofitHelper.getInstance().isDynamicDomain()) {
            Invocation invocation = request.tag(Invocation.class);
            if (invocation != null) {
                BaseUrl baseUrl = invocation.method().getAnnotation(BaseUrl.class);
                if (baseUrl != null) {
                    // A value that HttpUrl.parse rejects gives null here, so the @DomainName check
                    // below still runs.
                    HttpUrl targetHttpUrl = HttpUrl.parse(baseUrl.value());
                    if (targetHttpUrl != null) {
                        HttpUrl httpUrl = RetrofitHelper.getInstance().parseHttpUrl(targetHttpUrl, request.url());
                        if (httpUrl != null) {
                            return request.newBuilder().url(httpUrl).build();
                        }
                    }
                }

                DomainName domainName = invocation.method().getAnnotation(DomainName.class);
                if (domainName != null) {
                    HttpUrl httpUrl = RetrofitHelper.getInstance().obtainParserDomainUrl(domainName.value(), request.url());
                    if (httpUrl != null) {
                        return request.newBuilder().url(httpUrl).build();
                    }
                }
            }

            // Also reached when the request carries no Invocation tag, for example a request built
            // outside Retrofit.
            HttpUrl rootBaseUrl = RetrofitHelper.getInstance().getBaseUrl();
            if (null != rootBaseUrl) {
                HttpUrl httpUrl = RetrofitHelper.getInstance().parseHttpUrl(rootBaseUrl, request.url());
                if (httpUrl != null) {
                    request = request.newBuilder().url(httpUrl).build();
                }
            }
        }
        return request;
    }

}
