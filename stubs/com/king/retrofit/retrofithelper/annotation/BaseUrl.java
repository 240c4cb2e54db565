// Stand-in for RetrofitHelper 1.1.0 (not served on Maven Central): the annotation its interceptors read.
package com.king.retrofit.retrofithelper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BaseUrl {
    String value();
}
