package com.king.retrofit.retrofithelper.parser;

import okhttp3.HttpUrl;

/**
 * 描述：HttpUrl 解析，根据 type 参数自定义解析规则
 */
public interface HttpUrlParser {
    /**
     * 在这里根据 type 自定义HttpUrl解析处理
     */
    HttpUrl parseHttpUrl(HttpUrl domainUrl, HttpUrl url, int type);
}
