// Stand-in for RetrofitHelper 1.1.0 (com.github.jenly1314:retrofit-helper, not served on Maven Central): only the
// members that the project's copies of its interceptors call.
package com.king.retrofit.retrofithelper;

import okhttp3.HttpUrl;

/**
 * The project sets no dynamic base URL or domain, so the domain interceptor leaves requests as Retrofit built
 * them; the timeout interceptor honours @Timeout.
 */
public final class RetrofitHelper {
    private static final RetrofitHelper INSTANCE = new RetrofitHelper();

    public static RetrofitHelper getInstance() {
        return INSTANCE;
    }

    public boolean isDynamicDomain() {
        return false;
    }

    public boolean isDynamicTimeout() {
        return true;
    }

    public HttpUrl getBaseUrl() {
        return null;
    }

    public HttpUrl obtainParserDomainUrl(String domainName, HttpUrl url) {
        return null;
    }

    /** The url with the scheme, host and port of domainUrl. */
    public HttpUrl parseHttpUrl(HttpUrl domainUrl, HttpUrl url) {
        return url.newBuilder().scheme(domainUrl.scheme()).host(domainUrl.host()).port(domainUrl.port()).build();
    }
}
