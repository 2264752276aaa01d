/*
 * Three OkHttp media types parsed once when the class loads: JSON as the default, plain text, and
 * URL-encoded form, each declaring UTF-8.
 */
package com.quatevex.common.constant;

import okhttp3.MediaType;

/**
 * Content types of request bodies, chosen by HttpParam.getRequestType.
 */
public class MediaTypes {
    public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
}
