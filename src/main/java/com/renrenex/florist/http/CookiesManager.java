package com.renrenex.florist.http;

import okhttp3.CookieJar;

/**
 * cookie的保存管理：每个请求方法各写一份，决定收到的cookie存到哪里、发请求时带上哪些
 */
public abstract class CookiesManager implements CookieJar {
}
