/*
 * Builds and sends the app's HTTP requests with OkHttp: each public method turns its arguments
 * into a form or multipart body, usually adding a device id from MyApplication and a source field,
 * and hands it to one of the private loadData or upload helpers. Every helper builds a new
 * OkHttpClient, stores it in the static okHttpClient field and enqueues one asynchronous call,
 * whose response the caller's Callback handles. Cookies move through two shared stores: the static
 * cookieStore map, keyed by response URL with urlKey picking the entry to send, and a list held by
 * MyApplication, which only the four-argument loadData writes. Before a request goes out, matching
 * cuts whichever list a jar picked down to the cookies valid for that request's URL.
 */
package com.renrenex.florist.http;

import android.text.TextUtils;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 各种请求集合类
 */
public class Http {

    /**
     * Holds the client built by the most recent request method, because every helper overwrites it
     * before enqueuing. cancelAllHttp reaches only this client. It stays null until the first
     * request method has run.
     */
    private static OkHttpClient okHttpClient;

    /**
     * cookie的保存管理
     */
    private static final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();
    /**
     * Set once, on the first cookie save by the jar in the three-argument loadData or in
     * downloadData, to that response's URL. Jars that read cookieStore look up only this key, so
     * cookies saved under any other URL are never sent by them. While it is still null, get(null)
     * finds no entry and those jars send no cookies.
     */
    private static HttpUrl urlKey;

    /**
     * 发请求时只带上与请求地址相符（Cookie.matches：域名、路径、https）的cookie，别的主机收不到会话
     */
    private static List<Cookie> matching(List<Cookie> cookies, HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
    /**
     * 连接超时时间,单位(S)
     */
    private static final int CONNECT_TIMEOUT = 10;

    /**
     * 获取数据超时时间,单位(S)
     */
    private final static int READ_TIMEOUT = 20;

    /**
     * 写入数据超时时间,单位(S)
     */
    private final static int WRITE_TIMEOUT = 15;
    /**
     * 上传图片的类型
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * 上传一切文件流的类型
     */
    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("multipart/form-data");

    /**
     * 提供一个请求Api的方法
     *
     * @param url      完整的接口地址
     */
    private static Call loadData(String url, RequestBody requestBody, Callback callback) {
        // The timeouts go on the same builder that later receives the cookie jar, so the client
        // this method uses has a 10 s connect, 20 s read and 15 s write timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.build();
        // A new client and jar are made on every call. The jar stores each response's cookies in
        // cookieStore under that response's exact URL, with scheme, host, path and query all
        // counting. A later save for an identical URL replaces the earlier list instead of merging
        // with it, and the first save ever also fixes urlKey.
        okHttpClient = builder.cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);

                if (urlKey == null) {
                    urlKey = url;
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // Read from MyApplication on every request, so whatever the extra-argument
                // loadData last stored there is attached here, where it matches the request's URL.
                List<Cookie> cookies = MyApplication.getInstance().getCookieStore();
                if (cookies != null) {
                    LogUtil.i(" 发送 -- cookies === " + cookies.size());
                }
                return matching(cookies, url);

            }
        }).build();


        // post sends the form as application/x-www-form-urlencoded. An empty FormBody, as
        // getVersionName and MemberCharge pass, still produces a POST, just with no fields.
        // Request.Builder.url throws IllegalArgumentException for a string that is not a valid
        // http or https URL, before anything is enqueued.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // enqueue returns at once, and OkHttp later invokes the Callback on one of its dispatcher
        // threads, not the Android main thread, so a callback that touches views has to switch
        // threads itself. The returned Call lets a caller cancel just this request.
        final Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * GET variant with no body. testIsSuccess, getWxLogin, downloadPic and home_GetData use it.
     */
    private static Call loadData(String url, Callback callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.build();

        // This client comes from a new builder rather than the one holding the timeout constants,
        // so OkHttp's default timeouts apply. Its jar sends the cookies saved under urlKey,
        // filtered by matching. It saves responses into cookieStore but never sets urlKey itself.
        okHttpClient = new OkHttpClient.Builder().cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(urlKey);
                return matching(cookies, url);
            }
        }).build();

        // With no post call, the builder defaults to GET.
        Request request = new Request.Builder()
                .url(url)
                .build();

        final Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Same POST path as the three-argument version, except that its jar is bound to MyApplication:
     * received cookies are passed to setCookieStore and outgoing cookies are read back with
     * getCookieStore. Within this class it is the only method that writes that list.
     * getIdenifyingCode, check_position, to_login_Second and getChangePhoneIdenifyingCode go
     * through it.
     */
    private static Call loadData(String url, String extra, RequestBody requestBody, Callback callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.build();
        okHttpClient = builder.cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // The response's cookies go to two places: into cookieStore under this URL, and
                // below, as one whole list, into MyApplication.
                cookieStore.put(url, cookies);
                if (cookies != null) {
                    LogUtil.i("  获取cookies   -- cookies === " + cookies.size());
                }
                LogUtil.i("  获取cookies   -- cookies === " + cookies.size());
                // The jars of the three-argument loadData, of downloadData and of the clients the
                // upload methods send through read this list back with getCookieStore, so a
                // session cookie set here is what those requests carry when it matches their URL.
                MyApplication.getInstance().setCookieStore(cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // Read fresh for every request, so each request carries whatever the most recent
                // save left in MyApplication, filtered for its own URL.
                List<Cookie> mCookies = MyApplication.getInstance().getCookieStore();
                return matching(mCookies, url);
            }
        }).build();


        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        final Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }


    /**
     * 结束所有http请求
     */
    public static void cancelAllHttp() {
        // Each helper builds a client with a new dispatcher, so this cancels only the calls
        // enqueued on the client built last, and calls started through earlier clients keep
        // running. A cancelled call reports to its Callback through onFailure. Calling this before
        // any request method has run throws NullPointerException, because the field is still null.
        okHttpClient.dispatcher().cancelAll();
    }

    /**
     * Sends the first login step through the three-argument loadData, so its cookies come from
     * MyApplication's list. If username, code, deviceId or registerId is null,
     * FormBody.Builder.add throws before any request is made. source and test both carry the fixed
     * value Android.
     */
    public static void loginFirst(String url, String username, String code, String deviceId, String registerId, Callback call) {
        RequestBody body = new FormBody.Builder().add("username", username).add("code", code).add("deviceId", deviceId)
                .add("registerId", registerId).add("source", "Android").add("test", "Android").build();

        loadData(url, body, call);
    }


    /**
     * Sends deviceId, sign and source for the second login step through the three-argument
     * loadData. to_login_Second sends the same three fields through the four-argument path, where
     * the response's cookies also become MyApplication's list.
     */
    public static void loginSecond(String url, String deviceId, String sign, Callback call) {
        RequestBody body = new FormBody.Builder()
                .add("deviceId", deviceId).add("source", "Android").add("sign", sign).build();

        loadData(url, body, call);
    }


    /**
     * A bare GET carrying the cookies saved under urlKey. Reading the response is left entirely to
     * the callback.
     */
    public static void testIsSuccess(String url, Callback callback) {
        loadData(url, callback);
    }

    /**
     * Posts an empty form: a POST with no fields, not even source or deviceId.
     */
    public static void getVersionName(String url, Callback callback) {
        RequestBody body = new FormBody.Builder()
                .build();
        loadData(url, body, callback);
    }

    /**
     * Passes everything unchanged to downloadData and returns its Call, so the caller can cancel
     * this download on its own.
     */
    public static Call downloadApk(String url, String savePath, String saveName,
                                   Callback callback) {
        return downloadData(url, savePath, saveName, callback);
    }

    // 下载数据

    public static Call downloadData(String url, String destFileDir, String destFileName,
                                    Callback callback) {
        File destFile = new File(destFileDir, destFileName);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.build();
        // The client has the timeout constants and a jar like the one in the three-argument
        // loadData: it sends MyApplication's list and saves responses into cookieStore, setting
        // urlKey on the first save. The request is a plain GET, and the callback receives the
        // response and handles its body.
        okHttpClient = builder.cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
                if (urlKey == null) {
                    urlKey = url;
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = MyApplication.getInstance().getCookieStore();
                if (cookies != null) {
                    LogUtil.i(" 发送 -- cookies === " + cookies.size());
                }
                return matching(cookies, url);
            }
        }).build();


        Request request = new Request.Builder()
                .url(url)
                .build();

        final Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Posts a single file as a multipart part named file, typed multipart/form-data, with no other
     * fields, to uploadUrl.
     */
    private static void uploadFile(String path, String uploadUrl, Callback callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.build();
        okHttpClient = new OkHttpClient.Builder().cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(urlKey);
                return matching(cookies, url);
            }
        }).build();

        // FORM makes the body multipart/form-data with a generated boundary. Each addFormDataPart
        // call adds one part carrying its own Content-Disposition name and, for files, a filename.
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // MediaType.parse() 里面是上传的文件类型。
        File f = new File(path);
        LogUtil.i(" ===================  f.getPath() " + f.getPath());
        LogUtil.i(" ===================  f.getName " + f.getName());
        if (f != null) {
            // The part's filename is the last segment of the path, for example /sdcard/a/b.png
            // gives b.png. The file's bytes are read when OkHttp writes the body, not here.
            requestBodyBuilder.addFormDataPart("file", f.getName(), RequestBody.create(MEDIA_TYPE_FILE, f));
        }

        RequestBody requestBody = requestBodyBuilder.build();

        LogUtil.i(" ---------------------------  requestBody.toString() " + requestBody.toString());
        // A second body is built from the same builder only so its parts can be logged. The body
        // built just before is the one that gets posted.
        List<MultipartBody.Part> parts = requestBodyBuilder.build().parts();
        for (int i = 0; i < parts.size(); i++) {
            LogUtil.i(" -----------------------------   " + parts.get(i).body().toString());

        }

        Request request = new Request.Builder()
                .url(uploadUrl)
                .post(requestBody)
                .build();

        /**
         * 刷新 cookies
         */
        okHttpClient = new OkHttpClient.Builder().cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = MyApplication.getInstance().getCookieStore();
                return matching(cookies, url);
            }
        }).build();

        // The call goes through the client assigned just above, the last one built, so its jar's
        // MyApplication list decides the cookies and OkHttp's default timeouts apply. No Call is
        // returned, so this upload can't be cancelled on its own.
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Posts one image, typed image/png, as part file, followed by number, type, source and
     * deviceId parts, to the URL given in stri. to_Upload_lic_image is the public route to it.
     */
    private static void uploadImg(String path, String stri, String number, String type, Callback callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.build();

        okHttpClient = new OkHttpClient.Builder().cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(urlKey);
                return matching(cookies, url);
            }
        }).build();

        // Part order in the body follows the order of the calls: the file first, then the four
        // text fields.
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // MediaType.parse() 里面是上传的文件类型。
        File f = new File(path);
        LogUtil.i(" ===================  f.getPath() " + f.getPath());
        LogUtil.i(" ===================  f.getName " + f.getName());
        if (f != null) {
            requestBodyBuilder.addFormDataPart("file", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
            requestBodyBuilder.addFormDataPart("number", number);
            requestBodyBuilder.addFormDataPart("type", type);
            requestBodyBuilder.addFormDataPart("source", "Android");
            requestBodyBuilder.addFormDataPart("deviceId", MyApplication.getInstance().getDeviceId_2());
        }


        RequestBody requestBody = requestBodyBuilder.build();
        LogUtil.i(" ---------------------------  requestBody.toString() " + requestBody.toString());
        List<MultipartBody.Part> parts = requestBodyBuilder.build().parts();
        for (int i = 0; i < parts.size(); i++) {
            LogUtil.i(" -----------------------------   " + parts.get(i).body().toString());

        }

        // stri is the upload address, and everything else travels in the multipart body built
        // above.
        Request request = new Request.Builder()
                .url(stri)
                .post(requestBody)
                .build();

        /**
         * 刷新 cookies
         */
        okHttpClient = new OkHttpClient.Builder().cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = MyApplication.getInstance().getCookieStore();
                return matching(cookies, url);
            }
        }).build();

        // As in uploadFile, the request goes through the last client built, whose jar reads
        // MyApplication's list. The method returns nothing, so callers only learn the outcome
        // through the callback.
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Asks for a verification code for phone through the four-argument loadData. Any cookies this
     * response sets become MyApplication's list, which the POSTs through the three-argument
     * loadData then send whenever they match the request URL.
     */
    public static void getIdenifyingCode(String url, String extra, String phone, Callback callback) {

        RequestBody body = new FormBody.Builder()
                .add("phone", phone).add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, extra, body, callback);
    }

    /**
     * Looks the shop up by floristId. The device id comes from MyApplication at the moment the
     * body is built, not from a parameter.
     */
    public static void getMyShopInfo(String url, String floristId, Callback callback) {

        RequestBody body = new FormBody.Builder()
                .add("floristId", floristId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2()).add("source", "Android")
                .build();


        loadData(url, body, callback);
    }


    /**
     * 更改店铺地址信息
     *
     * @param floristId
     * @param consigneeName
     * @param provinceId
     * @param cityId
     * @param regionId
     * @param address
     * @param phone
     * @param callback
     */
    public static void putMyShopInfo(String url, String floristId, String consigneeName, String provinceId, String cityId, String regionId, String address, String phone, Callback callback) {


        // Sends all seven address fields plus deviceId and source. Change_MYSHOP_ADDRESS builds
        // exactly the same form, so the two differ only in the URL each caller passes.
        RequestBody body = new FormBody.Builder()
                .add("floristId", floristId)
                .add("consigneeName", consigneeName)
                .add("provinceId", provinceId)
                .add("cityId", cityId)
                .add("regionId", regionId)
                .add("address", address)
                .add("phone", phone)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }


    /**
     * 获取省市区列表
     *
     * @param callback
     */
    public static void getLocationList(String url, Callback callback) {

        // Only source and deviceId are sent, so which list comes back is decided by the endpoint
        // alone.
        RequestBody body = new FormBody.Builder().add("source", "Android").add("deviceId", MyApplication.getInstance().getDeviceId_2()).build();
        loadData(url, body, callback);
    }


    public static void SaveShopPosition(String url, String areaId, Callback callback) {

        // Saves the chosen areaId for this device.
        RequestBody body = new FormBody.Builder()
                .add("areaId", areaId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void check_position(String url, String province, String area, Callback callback) {

        // Goes through the four-argument loadData with the fixed text check_pos, so cookies set by
        // this response replace MyApplication's list for later requests.
        RequestBody body = new FormBody.Builder()
                .add("province", province)
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("area", area)
                .build();

        loadData(url, "check_pos", body, callback);
    }

    public static void to_login_Second(String url, String extra, String deviceId, String sign, Callback callback) {

        // Same fields as loginSecond, but because this goes through the four-argument loadData,
        // the session cookies the server returns become MyApplication's list.
        RequestBody body = new FormBody.Builder()
                .add("deviceId", deviceId)
                .add("sign", sign)
                .add("source", "Android")
                .build();

        loadData(url, extra, body, callback);
    }


    /**
     * Returns the Call, so a caller can cancel a pending category request. Only areaId, deviceId
     * and source are sent.
     */
    public static Call get_Shop_categroy(String url, String face, String areaId, Callback callback) {

        RequestBody body = new FormBody.Builder()
                .add("areaId", areaId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        return loadData(url, body, callback);
    }

    public static void get_Shop_Colors(String url, String categoryId, String areaId, Callback callback) {


        // Requests the colours within one category for an area, sending categoryId and areaId.
        RequestBody body = new FormBody.Builder()
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("areaId", areaId)
                .add("source", "Android")
                .add("categoryId", categoryId)
                .build();

        loadData(url, body, callback);

    }

    /**
     * date goes out under the key deliveryDate. FormBody.Builder.add throws on a null value, so a
     * filter that isn't used has to be passed as an empty string. The method returns the Call so
     * the list request can be cancelled.
     */
    public static Call get_Shop_Lists(String url, String appCategoryDisplayId, String isImport, String color, String areaId, String origin, String date, String brand, String productType, Callback callback) {

//        appCategoryDisplayId	分类id
//        isImport	是否进口
//        color	颜色
//        origin	原产地
//        brand	品牌
//        productType	产品类型

        RequestBody body = new FormBody.Builder()
                .add("appCategoryDisplayId", appCategoryDisplayId)
                .add("isImport", isImport)
                .add("color", color)
                .add("areaId", areaId)
                .add("origin", origin)
                .add("brand", brand)
                .add("productType", productType)
                .add("deliveryDate", date)
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        return loadData(url, body, callback);
    }

    public static void getShopTable(String url, String floristId, Callback callback) {

        // Fetches the shop's settings by floristId. saveShopTable writes them back.
        RequestBody body = new FormBody.Builder()
                .add("floristId", floristId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }


    /**
     * 保存选择的情况
     *
     * @param method
     * @param openTime
     * @param closeTime
     * @param deliveryMethod
     * @param callback
     */
    public static void saveShopTable(String url, String floristId, String method, String openTime, String closeTime, String deliveryMethod, Callback callback) {

        // Parameters go out under other keys: method as periphery, openTime as importFlowers,
        // closeTime as domesticFlowers and deliveryMethod as onlineShop. Callers must pass values
        // in that order for the fields to land correctly.
        RequestBody body = new FormBody.Builder()
                .add("floristId", floristId)
                .add("periphery", method)
                .add("importFlowers", openTime)
                .add("domesticFlowers", closeTime)
                .add("onlineShop", deliveryMethod)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void feedback(String url, String type, String contents, String way, Callback callback) {

        // contents goes out as description and way as contactWay, next to type.
        RequestBody body = new FormBody.Builder()
                .add("type", type)
                .add("description", contents)
                .add("contactWay", way)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void attentionList(String url, int startNUM, int limit, Callback callback) {
        // Integers become text by string concatenation, for example start 0 and limit 20 send
        // start=0 and limit=20. A fixed app=android field is sent besides source.
        RequestBody body = new FormBody.Builder()
                .add("app", "android")
                .add("start", startNUM + "")
                .add("limit", limit + "")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void attentionShop(String url, Callback callback) {
        // Sends only deviceId and source, so the device's session decides which shops are
        // returned.
        RequestBody body = new FormBody.Builder()
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static Call get_Shop_Detail(String url, String productId, Callback callback) {

        // Returns the Call so a detail request can be cancelled. Only productId identifies the
        // item.
        RequestBody body = new FormBody.Builder()
                .add("productId", productId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        return loadData(url, body, callback);
    }

    public static void Evaluate_Detail(String url, String productId, int type, int start, int limit, Callback callback) {

        // type, start and limit are sent as decimal text, for example type 2, start 10 and limit
        // 10 send 2, 10 and 10.
        RequestBody body = new FormBody.Builder()
                .add("productId", productId)
                .add("type", type + "")
                .add("start", start + "")
                .add("limit", limit + "")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void Evaluate_Order(String url, String order, Callback callback) {

        // The order parameter is sent under orderId.
        RequestBody body = new FormBody.Builder()
                .add("orderId", order)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void productShop_List(String url, String productId, int max_size, int type, int couponId, Callback callback) {

        // The parameter names don't match the keys: productId goes out as businessId, max_size as
        // start, type as limit and couponId as type. For example, arguments 7, 0, 20 and 1 send
        // businessId=7, start=0, limit=20 and type=1.
        RequestBody body = new FormBody.Builder()
                .add("businessId", productId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .add("start", max_size + "")
                .add("limit", type + "")
                .add("type", couponId + "")
                .build();

        loadData(url, body, callback);
    }

    public static void productShop_Focus(String url, String productId, int count, Callback callback) {

        // productId goes out as businessId and count as state, so the integer acts as the focus
        // state value.
        RequestBody body = new FormBody.Builder()
                .add("businessId", productId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .add("state", count + "")
                .build();

        loadData(url, body, callback);
    }

    public static void productShop_Favor(String url, String productId, int couponId, Callback callback) {

        // productId goes out as businessId, and couponId is sent as text.
        RequestBody body = new FormBody.Builder()
                .add("businessId", productId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .add("couponId", couponId + "")
                .build();

        loadData(url, body, callback);
    }

    public static void evaluate_Center(String url, int type, int start, int limit, Callback callback) {
        // Paged list: type, start and limit are sent as text with deviceId and source.
        RequestBody body = new FormBody.Builder()
                .add("type", type + "")
                .add("start", start + "")
                .add("limit", limit + "")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void evaluate_List(String url, String orderId, int start, int limit, Callback callback) {
        // Paged list for one orderId, with start and limit sent as text.
        RequestBody body = new FormBody.Builder()
                .add("orderId", orderId)
                .add("start", start + "")
                .add("limit", limit + "")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    /**
     * Watch the argument order: url is used only to build each image's filename, while Url_release
     * is the address the multipart form is posted to.
     */
    public static void evaluate_Release(String url, List<String> path, String Url_release, String order, int accordWith, int customService, int deliverySpeed, int deliveryService, String data, Callback callback) {

        uploadEvaluateImg(url, path, Url_release, order, accordWith, customService, deliverySpeed, deliveryService, data, callback);
    }

    private static void uploadEvaluateImg(String url, List<String> path, String uploadUrl, String order, int accordWith, int customService, int deliverySpeed, int deliveryService, String data, Callback callback) {
        OkHttpClient.Builder builder2 = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder2.build();
        okHttpClient = new OkHttpClient.Builder().cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(urlKey);
                return matching(cookies, url);
            }
        }).build();

        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // The order and rating fields are added before any image, so they come first in the body.
        // The integer ratings are sent as text, for example deliverySpeed 5 becomes the part value
        // 5.
        requestBodyBuilder.addFormDataPart("orderId",order);
        requestBodyBuilder.addFormDataPart("accordWith",accordWith+"");
        requestBodyBuilder.addFormDataPart("customService",customService+"");
        requestBodyBuilder.addFormDataPart("deliverySpeed",deliverySpeed+"");
        requestBodyBuilder.addFormDataPart("deliveryService",deliveryService+"");
        requestBodyBuilder.addFormDataPart("data",data);
        requestBodyBuilder.addFormDataPart("deviceId", MyApplication.getInstance().getDeviceId_2());

        requestBodyBuilder.addFormDataPart("source", "Android");

        // Every image becomes its own part, and all of them share the name file. An empty list
        // sends only the text fields, while a null list throws at size() before any request is
        // made.
        for (int i = 0; i < path.size(); i++) {

            File f = new File(path.get(i));
            // Each image is renamed from the order, the url argument and its index. For example,
            // order 88, url a and the second path give 88_a_1.jpg, whatever the file's own name
            // is.
            String filename = order + "_" + url + "_" + i + ".jpg";

            if (f != null) {
                // Each image part is typed image/png, and its bytes are read from disk only when
                // the body is written.
                requestBodyBuilder.addFormDataPart("file", filename, RequestBody.create(MEDIA_TYPE_PNG, f));

                LogUtil.i(" ===================  f.getPath() " + f.getPath());
                LogUtil.i(" ===================  f.getName " + f.getName());
                LogUtil.i(" ===================  f.getName " + filename);
            }
        }


        RequestBody requestBody = requestBodyBuilder.build();
        LogUtil.i(" ---------------------------  requestBody.toString() " + requestBody.toString());
        // This second body exists only for logging its parts, while requestBody is what is posted.
        List<MultipartBody.Part> parts2 = requestBodyBuilder.build().parts();
        for (int i = 0; i < parts2.size(); i++) {
            LogUtil.i(" -----------------------------   " + parts2.get(i).body().toString());
        }

        Request request = new Request.Builder()
                .url(uploadUrl)
                .post(requestBody)
                .build();

        // The request is sent through this last client, whose jar reads MyApplication's list, and
        // it runs with OkHttp's default timeouts.
        okHttpClient = new OkHttpClient.Builder().cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = MyApplication.getInstance().getCookieStore();
                return matching(cookies, url);
            }
        }).build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    public static void walletPrestore(String url, String amount, String payType, Callback callback) {

        // trade_type is fixed to APP, and payType goes out as pay_type next to amount.
        RequestBody body = new FormBody.Builder()
                .add("amount", amount)
                .add("trade_type", "APP")
                .add("pay_type", payType)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    /**
     * The URL comes from HttpCoreUrl.WALLET_DETAIL instead of a parameter, and start and limit are
     * sent as text.
     */
    public static void walletDetail(int start, int limit, Callback callback) {
        RequestBody body = new FormBody.Builder()
                .add("start", start + "")
                .add("limit", limit + "")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(HttpCoreUrl.WALLET_DETAIL, body, callback);
    }

    public static void getDeliveryAddress(String url, String areaId, Callback callback) {

        RequestBody body = new FormBody.Builder()
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void ADD_SHOP_FOCUS(String url, int type, String productId, Callback callback) {

        // type is sent as text with productId.
        RequestBody body = new FormBody.Builder()
                .add("type", type + "")
                .add("productId", productId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void cancle_Shop_Focus(String url, String spuMerchantIds, Callback callback) {
        // spuMerchantIds is sent as one string, and the format of several ids inside it is left to
        // the caller.
        RequestBody body = new FormBody.Builder()
                .add("spuMerchantIds", spuMerchantIds)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static Call get_Search_result(String url, String spuName, String areaId, int sortType, int start, int limit, Callback callback) {

        // Returns the Call so a search can be cancelled. sortType, start and limit are sent as
        // decimal text.
        RequestBody body = new FormBody.Builder()
                .add("spuName", spuName)
                .add("areaId", areaId)
                .add("sortType", sortType + "")
                .add("start", start + "")
                .add("limit", limit + "")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        return loadData(url, body, callback);
    }

    public static void add_GOODCART(String url, String data, Callback callback) {

        // data is sent as one form field, so structured content must already be serialised by the
        // caller.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("data", data)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_goodcart_list(String url, Callback callback) {

        // Only source and deviceId are sent, so the device's session identifies the cart.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    /**
     * Passes everything to uploadImg, with stri as the upload URL. There is no Call to cancel.
     */
    public static void to_Upload_lic_image(String path, String stri, String number, String type, Callback callback) {
        uploadImg(path, stri, number, type, callback);

    }

    public static void get_product_notify(String url, Callback callback) {
        // Only source and deviceId are sent.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_realinfo(String url, String deviceId, String floristId, Callback callback) {

        // deviceId comes from the caller, and concatenation turns a null into the four-letter text
        // null instead of throwing, whereas a null floristId throws in add.
        RequestBody body = new FormBody.Builder()
                .add("floristId", floristId)
                .add("deviceId", deviceId + "")
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void get_MINE_INFO(String url, String userId, Callback callback) {
        // Sends userId together with MyApplication's device id.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .build();

        loadData(url, body, callback);
    }

    /**
     * 上传真实信息
     *
     * @param url
     * @param id
     * @param name
     * @param type
     * @param callback
     */
    public static void SUBMIT_REAL_INFO(String url, String id, String name, String type, Callback callback) {
        // The keys differ from the parameter names: name goes out as username, id as cardno and
        // type as validityTime.
        RequestBody body = new FormBody.Builder()
                .add("username", name)
                .add("cardno", id)
                .add("validityTime", type)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void personInfo(String url, Callback callback) {

        // Only deviceId and source are sent.
        RequestBody body = new FormBody.Builder()
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    /**
     * 修改花店信息
     */
    public static void modificationFloristInfo(String type, String userId, String content, Callback callback) {


        // Picks the endpoint from type: the shop-name literal sends content as name to
        // MODIFICATION_FLORIST_NAME, and any other value sends it as linkMan to
        // MODIFICATION_FLORIST_MANAGE_NAME. A null type throws NullPointerException at equals.
        if (type.equals("修改花店名称")) {

            RequestBody body = new FormBody.Builder()
                    .add("name", content)
                    .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                    .add("source", "Android")
                    .add("userId", userId)
                    .build();

            loadData(HttpCoreUrl.MODIFICATION_FLORIST_NAME, body, callback);
        } else {

            RequestBody body = new FormBody.Builder()
                    .add("linkMan", content)
                    .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                    .add("source", "Android")
                    .add("userId", userId)
                    .build();
            loadData(HttpCoreUrl.MODIFICATION_FLORIST_MANAGE_NAME, body, callback);
        }

    }

    /**
     * The URL comes from HttpCoreUrl.RECOMMEND_LIST, and type is always the fixed literal shown.
     * The start and limit values are logged before sending.
     */
    public static void recommendList(String regionId, int start, int limit, Callback callback) {

        LogUtil.i("-------------------------  start = " + start + " limit = " + limit);

        RequestBody body = new FormBody.Builder()
                .add("regionId", regionId)
                .add("type", "常用")
                .add("start", "" + start)
                .add("limit", "" + limit)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();
        loadData(HttpCoreUrl.RECOMMEND_LIST, body, callback);
    }

    public static void deleteRecommend(String productIds, Callback callback) {
        // productIds is sent as one string to HttpCoreUrl.DELETE_RECOMMEND.
        RequestBody body = new FormBody.Builder()
                .add("productIds", productIds)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();
        loadData(HttpCoreUrl.DELETE_RECOMMEND, body, callback);
    }

    public static void messageList(Callback callback) {

        // Only deviceId and source, posted to HttpCoreUrl.MESSAGE_LIST.
        RequestBody body = new FormBody.Builder()
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();
        loadData(HttpCoreUrl.MESSAGE_LIST, body, callback);
    }

    public static void notificationOrActivity(String type, int start, int limit, Callback callback) {

        // type picks notifications or activities on the server side, and start and limit page the
        // list.
        RequestBody body = new FormBody.Builder()
                .add("type", type)
                .add("start", start + "")
                .add("limit", limit + "")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();
        loadData(HttpCoreUrl.NOTIFICATION_OR_ACTIVITY, body, callback);
    }

    public static void upDate_Goodcart_Count(String url, int num, int countModifier, String deliveryDate, String productId, String productType, String priceModel, String activityId, Callback callback) {


        // num goes out as count, and countModifier is sent as text. activityId and every other
        // string must be non-null, since FormBody.Builder.add throws on null.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deliveryDate", deliveryDate)
                .add("productId", productId)
                .add("productType", productType)
                .add("priceModel", priceModel)
                .add("countModifier", countModifier + "")
                .add("count", num + "")
                .add("activityId", activityId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void Delete_Goodcart_Item(String url, JSONArray array, Callback callback) {

        // JSONArray.toString gives compact JSON, for example [{"id":1}], which is then
        // form-encoded as the single field data.
        RequestBody body = new FormBody.Builder()
                .add("data", array.toString())
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }

    public static void deleteAttention(String productIds, Callback callback) {
        // productIds goes as one string to HttpCoreUrl.DELETE_ATTENTION.
        RequestBody body = new FormBody.Builder()
                .add("productIds", productIds)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();
        loadData(HttpCoreUrl.DELETE_ATTENTION, body, callback);
    }

    public static void loginExit(Callback callback) {

        // Sends only deviceId and source to HttpCoreUrl.LOGIN_EXIT. The cookie lists kept here and
        // in MyApplication are not cleared by this method.
        RequestBody body = new FormBody.Builder()
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();
        loadData(HttpCoreUrl.LOGIN_EXIT, body, callback);
    }

    public static void check_ShoppingSelect_Item(String url, JSONArray array, Callback callback) {

        // The selected cart items travel as JSON text in data.
        RequestBody body = new FormBody.Builder()
                .add("data", array.toString())
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();


        loadData(url, body, callback);
    }

    public static void check_order_list(String url, String data, Callback callback) {

        // Calling toString on a String returns the same text, so a null data throws
        // NullPointerException before the form is built.
        RequestBody body = new FormBody.Builder()
                .add("data", data.toString())
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }

    public static void check_order_shop_list(String url, String data, Callback callback) {


        // Same form as check_order_list; only the URL the caller passes differs.
        RequestBody body = new FormBody.Builder()
                .add("data", data.toString())
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }


    public static void check_order_complement_list(String url, String data, String mId, Callback callback) {

        // data and mId are sent together; mId must be non-null.
        RequestBody body = new FormBody.Builder()
                .add("data", data.toString())
                .add("mId", mId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }


    public static void check_order_submit_(String url, JSONArray array, Callback callback) {

        // The order submission travels as JSON array text in data.
        RequestBody body = new FormBody.Builder()
                .add("data", array.toString())
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();


        loadData(url, body, callback);
    }

    public static void get_ORDER_COUPON_LIST(String url, String data, String mId, Callback callback) {

        // Builds the same form as check_order_complement_list, so the URL alone selects the coupon
        // list.
        RequestBody body = new FormBody.Builder()
                .add("data", data.toString())
                .add("mId", mId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }

    public static void toPayByCashierDesk(String url, String orderIdList, String payType, Callback callback) {

        // Logs the order ids and pay type, then sends orderIdList as one string with trade_type
        // fixed to APP.
        LogUtil.i("---------------- " + orderIdList + "  " + payType);
        RequestBody body = new FormBody.Builder()
                .add("orderIdList", orderIdList)
                .add("pay_type", payType)
                .add("trade_type", "APP")

                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }

    public static void get_CashierDesk(String url, String str, Callback callback) {

        // str goes out as orderIdList.
        RequestBody body = new FormBody.Builder()
                .add("orderIdList", str)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }

    public static void get_MY_ORDER_LIST(String url, String state, int start, int limit, String deviceId, Callback callback) {

        LogUtil.i(" -----------------  " + state + " " + start + " " + limit + " " + deviceId);
        // TextUtils.isEmpty is true for both null and the empty string, so either falls back to
        // MyApplication's device id. Example: passing an empty deviceId sends the value
        // getDeviceId_2 returns.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = MyApplication.getInstance().getDeviceId_2();
        }
        RequestBody body = new FormBody.Builder()
                .add("orderState", state + "")
                .add("start", start + "")
                .add("limit", limit + "")
                .add("deviceId", deviceId + "")
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }

    public static void get_MY_ORDER_LIST_DELETE_ITEM(String url, String orderid, Callback callback) {

        // Sends the id of the order to delete under orderId.
        RequestBody body = new FormBody.Builder()
                .add("orderId", orderid)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }

    public static void get_MY_ORDER_DETAIL(String url, String orderId, Callback callback) {

        // Concatenation turns a null orderId or device id into the text null instead of throwing.
        RequestBody body = new FormBody.Builder()
                .add("orderId", orderId + "")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2() + "")
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void get_customer_service(String url, String orderid, Callback callback) {

        // Asks for after-sale details of one order by orderId.
        RequestBody body = new FormBody.Builder()
                .add("orderId", orderid)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }

    public static void get_cancle_customer_service(String url, String orderId, Callback callback) {
        // Same form as get_customer_service; the caller's URL selects the cancel action.
        RequestBody body = new FormBody.Builder()
                .add("orderId", orderId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }

    public static void submit_customer_service(String url, String orderId, String str, Callback callback) {
        // str goes out as comment alongside orderId.
        RequestBody body = new FormBody.Builder()
                .add("orderId", orderId)
                .add("comment", str)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void submit_submit_service(List<String> pathList,
                                             String url,
                                             String orderId,
                                             String productId,
                                             String count,
                                             String remark,
                                             String reason,
                                             String imagesId,
                                             Callback callback) {

        // Logs imagesId, then passes everything unchanged to uploadServiceMultiImg.
        LogUtil.i(" -------------------- backByDeleteImage " + imagesId);
        uploadServiceMultiImg(pathList, url, orderId, productId, count, remark, reason, imagesId, callback);
    }

    private static void uploadServiceMultiImg(List<String> pathList, String url,
                                              String orderId,
                                              String productId,
                                              String count,
                                              String remark,
                                              String reason,
                                              String imagesId,
                                              Callback callback) {
        OkHttpClient.Builder builder2 = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder2.build();
        okHttpClient = new OkHttpClient.Builder().cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(urlKey);
                return matching(cookies, url);
            }
        }).build();

        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // The image parts come before the text fields here, each named file, typed image/png and
        // keeping its original filename.
        for (int i = 0; i < pathList.size(); i++) {

            File f = new File(pathList.get(i));

            if (f != null) {
                requestBodyBuilder.addFormDataPart("file", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));

                LogUtil.i(" ===================  f.getPath() " + f.getPath());
                LogUtil.i(" ===================  f.getName " + f.getName());
            }
        }

        requestBodyBuilder.addFormDataPart("orderId", orderId);
        requestBodyBuilder.addFormDataPart("productId", productId);
        requestBodyBuilder.addFormDataPart("count", count);
        requestBodyBuilder.addFormDataPart("remark", remark);
        requestBodyBuilder.addFormDataPart("reason", reason);
        requestBodyBuilder.addFormDataPart("source", "Android");
        // A null or empty imagesId is sent as an empty images part, for example null gives images
        // with no text, so this part is always present.
        requestBodyBuilder.addFormDataPart("images", TextUtils.isEmpty(imagesId) ? "" : imagesId);
        requestBodyBuilder.addFormDataPart("deviceId", MyApplication.getInstance().getDeviceId_2());


        RequestBody requestBody = requestBodyBuilder.build();
        LogUtil.i(" ---------------------------  requestBody.toString() " + requestBody.toString());
        List<MultipartBody.Part> parts2 = requestBodyBuilder.build().parts();
        for (int i = 0; i < parts2.size(); i++) {
            LogUtil.i(" -----------------------------   " + parts2.get(i).body().toString());
        }

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // The request goes through this last client, whose jar reads MyApplication's list.
        okHttpClient = new OkHttpClient.Builder().cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = MyApplication.getInstance().getCookieStore();
                return matching(cookies, url);
            }
        }).build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    public static void submit_comment_info(String url, String orderId, String evaluate, String content, String drive, String logistics, String seviceAftersale, Callback callback) {
        // Keys differ from parameters: drive goes out as driverService, logistics as
        // deliveryService and seviceAftersale as afterSaleService.
        RequestBody body = new FormBody.Builder()
                .add("orderId", orderId)
                .add("evaluate", evaluate)
                .add("content", content)
                .add("driverService", drive)
                .add("deliveryService", logistics)
                .add("afterSaleService", seviceAftersale)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void ORDER_Buy_Again(String url, String orderid, Callback callback) {
        // ORDER_Buy_Again, Order_Cancel_Order and SGIN_ORDER send the same orderId form, so only
        // the URL chooses the action.
        RequestBody body = new FormBody.Builder()
                .add("orderId", orderid)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void Order_Cancel_Order(String url, String orderid, Callback callback) {
        RequestBody body = new FormBody.Builder()
                .add("orderId", orderid)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void SGIN_ORDER(String url, String orderid, Callback callback) {
        RequestBody body = new FormBody.Builder()
                .add("orderId", orderid)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void get_Mine_Coupon_list(String url, Callback callback) {

        // A fixed android=android field is sent besides source.
        RequestBody body = new FormBody.Builder()
                .add("android", "android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void get_Shoppingcart_count(String url, String deviceId, Callback callback) {

        // deviceId comes from the caller rather than from MyApplication.
        RequestBody body = new FormBody.Builder()
                .add("android", "android")
                .add("deviceId", deviceId)
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void add_Notification(String url, String productId, Callback callback) {

        // Subscribes to a notification for productId.
        RequestBody body = new FormBody.Builder()
                .add("productId", productId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void getActivity_List(String url, int type, Callback callback) {

        // type is sent as text.
        RequestBody body = new FormBody.Builder()
                .add("type", type + "")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }

    public static void getIM_AREA_ID(String url, String provinceId, Callback callback) {

        // Looks up by provinceId.
        RequestBody body = new FormBody.Builder()
                .add("provinceId", provinceId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void Change_MYSHOP_ADDRESS(String url, String floristId, String consigneeName, String provinceId, String cityId, String regionId, String address, String phone, Callback callback) {


        // Same form as putMyShopInfo.
        RequestBody body = new FormBody.Builder()
                .add("floristId", floristId)
                .add("consigneeName", consigneeName)
                .add("provinceId", provinceId)
                .add("cityId", cityId)
                .add("regionId", regionId)
                .add("address", address)
                .add("phone", phone)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void get_SALE_PHONENUMBER(String url, String provinceId, Callback callback) {

        // Looks up by provinceId, like getIM_AREA_ID, with only the URL differing.
        RequestBody body = new FormBody.Builder()
                .add("provinceId", provinceId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);

    }

    public static void getDeliveryWay(String url, String areaId, String deliveryDate, String orgId, Callback callback) {


        // The values are shifted against their parameter names: areaId is sent as data,
        // deliveryDate as mId and orgId as deliveryDate. Callers must order their arguments to
        // match these keys.
        RequestBody body = new FormBody.Builder()
                .add("data", areaId.toString())
                .add("mId", deliveryDate)
                .add("deliveryDate", orgId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2() + "")
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void getChangePhoneIdenifyingCode(String url, String loginId, String loginIdType, Callback callback) {


        // Uses the four-argument loadData, so the cookies from this response replace
        // MyApplication's list. source is added twice, first as android and then as Android, and
        // FormBody keeps both entries in that order.
        RequestBody body = new FormBody.Builder()
                .add("source", "android")
                .add("loginId", loginId)
                .add("loginIdType", loginIdType)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, "android", body, callback);
    }

    public static void Check_Old_phone(String url, String loginId, String verifyCode, Callback callback) {

        // verifyCode goes out as code. Both source entries are sent, lowercase first.
        RequestBody body = new FormBody.Builder()
                .add("source", "android")
                .add("loginId", loginId)
                .add("code", verifyCode)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void Check_New_phone(String url, String partline_oldId, String newLoginId, String code, Callback callback) {
//        source  android
//        newLoginId	新手机号码
//        oldLoginId	原来手机号码
//        code	验证码

        RequestBody body = new FormBody.Builder()
                .add("source", "android")
                .add("newLoginId", newLoginId)
                .add("oldLoginId", partline_oldId)
                .add("code", code)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void getHOME_POPINFO(String url, String areaId, Callback callback) {

        // Sends areaId with both source entries.
        RequestBody body = new FormBody.Builder()
                .add("source", "android")
                .add("areaId", areaId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    /**
     * Issued as a GET through the cookieStore jar, so it carries the cookies stored under urlKey
     * that match its URL.
     */
    public static void getWxLogin(String url, Callback callback) {
        // The form built here is never attached, because the two-argument loadData always sends a
        // GET.
        RequestBody body = new FormBody.Builder()
                .build();

        loadData(url, callback);
    }

    public static void getWxLoginBySelfService(String url, String openid, String unionid, Callback callback) {
        // Logs openid and unionid, then posts them with both source entries.
        LogUtil.i(" ------------ openid=" + openid + " unionid = " + unionid);
        RequestBody body = new FormBody.Builder()
                .add("source", "android")
                .add("openid", openid)
                .add("unionid", unionid)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);
    }

    public static void GET_MEMBER_INFO(String url, Callback callback) {

        // Only deviceId and the two source entries are sent.
        RequestBody body = new FormBody.Builder()
                .add("source", "android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();

        loadData(url, body, callback);

    }

    public static void Bindlogin(String url, String memberId, String code, String openId, String unionId, String registerId, Callback callback) {

        // memberId goes out as loginId, alongside openId, unionId, code and registerId.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("openId", openId)
                .add("unionId", unionId)
                .add("loginId", memberId)
                .add("code", code)
                .add("registerId", registerId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();


        loadData(url, body, callback);
    }

    public static void WXLogin(String url, String openId, String unionId, String registerId, Callback callback) {

        // Sends openId, unionId and registerId, without a login id.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("openId", openId)
                .add("unionId", unionId)
                .add("registerId", registerId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void to_UnBind_WX(String url, String userId, Callback callback) {

        // Logs through LogUtil.show instead of LogUtil.i, then sends userId.
        LogUtil.show(" ------------------- userId = " + userId);
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("userId", userId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();
        loadData(url, body, callback);
    }

    public static void TAKE_MEMBER_GIFT(String url, String missionId, Callback callback) {

        // Claims the gift for one missionId.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("missionId", missionId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void Get_DEILVERY_INFO(String url, String expressNumber, String expressAlias, Callback callback) {


        // expressNumber goes out as number and expressAlias as alias.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("number", expressNumber)
                .add("alias", expressAlias)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void GET_Member_growth(String url, Callback callback) {

        // Only source and deviceId are sent.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void GET_Member_growth_List(String url, int start, int limit, Callback callback) {
        LogUtil.i(" --------------start =" + start + " limit " + limit);

        // Logs start and limit, then sends them as text.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("start", start + "")
                .add("limit", limit + "")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void AUTO_TAKE_MEMBER_GIFT(String url, Callback callback) {
        // Only source and deviceId; unlike TAKE_MEMBER_GIFT, no missionId is sent.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_SHOPPING_HELP(String url, Callback callback) {

        // Only source and deviceId are sent.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void downloadPic(String url, Callback callback) {
        RequestBody body = new FormBody.Builder()
                .build();

        // Fetched as a GET carrying the cookies saved under urlKey, like getWxLogin, and the
        // callback receives the response body.
        loadData(url, callback);
    }

    public static void check_order_SWAP_state(String url, JSONArray array, Callback callback) {


        // The array goes out as JSON text in data.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("data", array.toString())
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_Have_Reward(String url, Callback callback) {

        // Only source and deviceId are sent.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_share_content(String url, Callback callback) {


        // Only source and deviceId are sent.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void GET_Customer_Service_detail(String url, String orderid, String productId, Callback callback) {

        // Identifies the after-sale record by both orderId and productId.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("productId", productId)
                .add("orderId", orderid)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void Back_Customer_service_ing(String url, String salesItemId, Callback callback) {


        // Get_Back_CustomerService_data builds the same salesItemId form, so the URL alone tells
        // them apart.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("salesItemId", salesItemId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_Back_CustomerService_data(String url, String salesItemId, Callback callback) {

        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("salesItemId", salesItemId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void delete_AFTER_BACK_PIC(String url, String picId, Callback callback) {


        // Deletes one uploaded after-sale picture by picId.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("picId", picId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    //FAIL_PAYMENT_ORDER_COUPON_LIST
    public static void get_FAIL_PAYMENT_ORDER_COUPON_LIST(String url, String orderId, Callback callback) {


        // This method and the next three send the same form of source, orderId and deviceId; only
        // the URL the caller passes differs.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("orderId", orderId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    //check_order_complement_list
    public static void fail_check_order_complement_list(String url, String orderId, Callback callback) {


        // Same orderId form as get_FAIL_PAYMENT_ORDER_COUPON_LIST.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("orderId", orderId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    //check_order_list
    public static void fail_pay_MENT_check_order_list(String url, String orderId, Callback callback) {


        // Same orderId form as the methods around it.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("orderId", orderId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    //check_order_shop_list
    public static void fail_check_order_shop_list(String url, String orderId, Callback callback) {


        // Same orderId form as the methods around it.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("orderId", orderId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void fail_check_order_SWAP_state(String url, JSONObject orderId, Callback callback) {


        // The JSONObject goes out as compact JSON text in data, for example {"orderId":"5"}.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("data", orderId.toString())
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    //band_fail_check_order_info
    public static void band_fail_check_order_info(String url, JSONObject orderId, Callback callback) {


        // Same form as fail_check_order_SWAP_state, so only the URL differs.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("data", orderId.toString())
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_CONFIG_Shop_List(String url, String id, String type, String areaId, Callback callback) {

        // id goes out as purchasingId and areaId as name, next to type.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("purchasingId", id)
                .add("type", type)
                .add("name", areaId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_Config_pop_Shop_list(String url, String input, String type, String activityId, String areaId, Callback callback) {

        // input is sent as id alongside activityId, type and areaId.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("activityId", activityId)
                .add("type", type)
                .add("id", input)
                .add("areaId", areaId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_DIRECT_ORDER_LIST(String url, int start, int limit, Callback callback) {

        // start and limit are sent as text.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("start", start + "")
                .add("limit", limit + "")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static Call get_DIRECT_CONFIG_Shop_List(String url, String id, String areaId, Callback callback) {

        // Returns the Call for cancelling. areaId goes out as name and id as categoryId.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("name", areaId)
                .add("categoryId", id)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        return loadData(url, body, callback);
    }

    public static void get_Direct_pop_Shop_list(String url, String input, String activityId, Callback callback) {

        // input goes out as id.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("id", input)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void add_DIRECT_GOODCART(String url, String product, JSONArray array, Callback callback) {

        // The array goes out as JSON text in data.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("data", array.toString())
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_DIRECT_GOODCART_CHECK_List(String url, Callback callback) {


        // Only source and deviceId are sent.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void Update_DIRECT_GOODCART_CHECK_List(String url, int count, String ProId, Callback callback) {

        // count is sent as text and ProId as productId.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("count", count + "")
                .add("productId", ProId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void Delete_DIRECT_GOODCART_CHECK_Item(String url, JSONArray array, Callback callback) {

        // The array of items to delete is sent as JSON text in data.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("data", array.toString())
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void Check_DIRECT_GOODCART_Product_List(String url, JSONArray array, Callback callback) {


        // The array goes out as JSON text under productList, not data.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("productList", array.toString())
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void Check_DIRECT_GOODCART_Balance_List(String url, JSONArray array, String receiverName, String receiverPhone,
                                                          String receiverAddress, String typeOfTraffic, Callback callback) {
//        receiverName	收货人名字
//        receiverPhone	收货人电话
//        receiverAddress	收货人地址
//        typeOfTraffic	配送方式

        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("data", array.toString())
                .add("receiverName", receiverName)
                .add("receiverPhone", receiverPhone)
                .add("receiverAddress", receiverAddress)
                .add("typeOfTraffic", typeOfTraffic)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_DIRECT_GOODCART_CHECK_detail(String url, String map, Callback callback) {
        // This method and the next four each send the map argument as id, with source and
        // deviceId; only the URL distinguishes the actions.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("id", map)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_DIRECT_sure_TAKE_ORDER_(String url, String map, Callback callback) {
        // Same id form as get_DIRECT_GOODCART_CHECK_detail.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("id", map)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_DIRECT_BANK_CARD(String url, String map, Callback callback) {
        // Same id form as the neighbouring direct-order methods.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("id", map)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_DIRECT_cancle_ORDER(String url, String map, Callback callback) {
        // Same id form as the neighbouring direct-order methods.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("id", map)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void get_DIRECT_GOODCART_SURE_ORDER(String url, String map, Callback callback) {
        // Same id form as the neighbouring direct-order methods.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("id", map)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void Check_Order_Pay(String url, String orderId, String result, Callback callback) {

//        orderId	订单Id
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("orderId", orderId)
                .add("direction", result)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void Statistics(String url, String name, String result, Callback callback) {

        // Sends a name and result pair with the device id.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("name", name)
                .add("result", result)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void Login_After_Bindlogin(String url, String loginId, String openId, String unionId, Callback callback) {

        // Sends loginId with the WeChat openId and unionId.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("openId", openId)
                .add("unionId", unionId)
                .add("loginId", loginId)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();


        loadData(url, body, callback);
    }

    public static void to_Upload_File(String fileNamee, String imgs, String url, Callback callback) {

        // The field name comes from fileNamee and its value from imgs, so the key is chosen by the
        // caller. For example, arguments pic and a,b send pic=a,b as an ordinary form field, not a
        // file upload.
        RequestBody body = new FormBody.Builder()
                .add(fileNamee, imgs)
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("source", "Android")
                .build();


        loadData(url, body, callback);
    }

    public static void home_GetData(String url, Callback callback) {

        // A GET through the two-argument loadData, carrying the cookies saved under urlKey.
        loadData(url, callback);
    }

    public static void Vip(String url, Callback callback) {

        // Only source and deviceId are sent.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();


        loadData(url, body, callback);
    }

    public static void MemberCharge(String url, Callback callback) {

        // Posts an empty form with no source or deviceId.
        RequestBody body = new FormBody.Builder()
                .build();

        loadData(url, body, callback);
    }

    public static void Spu(String url, Callback callback) {

        // Only source and deviceId are sent.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void Product_List(String url, String spuBranchId, String chargeId, String areaID, String state, String b, int start, String z, String seachShopText, Callback callback) {

        // The parameters map to other keys: spuBranchId goes out as businessId, chargeId as
        // isImport, areaID as origin, state as productName, seachShopText as classEncode, b as
        // searchUnit, start as sortFront and z as encode.
        RequestBody body = new FormBody.Builder()
                .add("businessId", spuBranchId)
                .add("isImport", chargeId)
                .add("origin", areaID)
                .add("productName", state)
                .add("classEncode", seachShopText)
                .add("searchUnit", b)
                .add("sortFront", start + "")
                .add("encode", z)
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    public static void Shop_List(String url, String label, int type, Callback callback) {

//        label 分类ID
        RequestBody body = new FormBody.Builder()
                .add("label", label)
                .add("areaId", SharedPrefHelper.getInstance().getSelectPositionID())
                .add("type", type + "")
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .build();

        loadData(url, body, callback);
    }

    /**
     * 线上商城>创建花店
     */
    public static void Create_Flower_Shop(String url, String userId, String shopName, String phone, String realName,
                                          String locationAddress, String address, String lat, String lng, Callback callback) {
        // lat and lng are passed as strings, so any formatting of the coordinates is up to the
        // caller.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("shopName", shopName)
                .add("phone", phone)
                .add("realName", realName)
                .add("locationAddress", locationAddress)
                .add("address", address)
                .add("lat", lat)
                .add("lng", lng)
                .build();

        loadData(url, body, callback);
    }

    /**
     * Posts the logo image, typed image/png, as part file with userId, source and deviceId to the
     * URL given in stri.
     */
    public static void Shop_Upload_Logo(String path, String stri, String userId, Callback callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.build();
        okHttpClient = new OkHttpClient.Builder().cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(urlKey);
                return matching(cookies, url);
            }
        }).build();

        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // MediaType.parse() 里面是上传的文件类型。
        File f = new File(path);
        LogUtil.i(" ===================  f.getPath() " + f.getPath());
        LogUtil.i(" ===================  f.getName " + f.getName());
        if (f != null) {
            requestBodyBuilder.addFormDataPart("file", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
            requestBodyBuilder.addFormDataPart("userId", userId);
            requestBodyBuilder.addFormDataPart("source", "Android");
            requestBodyBuilder.addFormDataPart("deviceId", MyApplication.getInstance().getDeviceId_2());
        }


        // This is the body that gets posted; the rebuild below exists only to log its parts.
        RequestBody requestBody = requestBodyBuilder.build();
        LogUtil.i(" ---------------------------  requestBody.toString() " + requestBody.toString());
        List<MultipartBody.Part> parts = requestBodyBuilder.build().parts();
        for (int i = 0; i < parts.size(); i++) {
            LogUtil.i(" -----------------------------   " + parts.get(i).body().toString());

        }

        Request request = new Request.Builder()
                .url(stri)
                .post(requestBody)
                .build();

        /**
         * 刷新 cookies
         */
        okHttpClient = new OkHttpClient.Builder().cookieJar(new CookiesManager() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = MyApplication.getInstance().getCookieStore();
                return matching(cookies, url);
            }
        }).build();

        // The call goes through the last client built, whose jar reads MyApplication's list. There
        // is no Call to cancel.
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    public static void Get_Flower_Shop_Info(String url, String userId, Callback callback) {

        // Sends userId with the device id.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .build();

        loadData(url, body, callback);

    }

    public static void Commit_Withdraw(String url, String userId, String inputValue, Callback callback) {


        // inputValue goes out as amount.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("amount", inputValue)
                .build();

        loadData(url, body, callback);
    }

    public static void IdCard_Verify(String url, String userId, String name, String number, Callback callback) {

        // number goes out as idcard and name as name.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("name", name)
                .add("idcard", number)
                .build();

        loadData(url, body, callback);
    }

    public static void Fill_Bank_Info(String url, String userId, String number, Callback callback) {
        // number goes out as cardno.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("cardno", number)
                .build();

        loadData(url, body, callback);
    }

    public static void Bind_Bank_Card(String url, String userId, String bankCard, String bankType, String phone, Callback callback) {
//        bankCard  银行卡号
//        bankName  银行卡名称
//        bankPhone  银行预留手机号
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("bankCard", bankCard)
                .add("bankName", bankType)
                .add("bankPhone", phone)
                .build();

        loadData(url, body, callback);
    }

    public static void Shop_OrderList(String url, String userId, String type, Callback callback) {

        // type goes out as state, which selects the orders listed.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("state", type)
                .build();

        loadData(url, body, callback);
    }

    public static void Shop_OrderDetail(String url, String userId, String orderId, Callback callback) {
        // Identifies the order by userId and orderId.
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("orderId", orderId)
                .build();

        loadData(url, body, callback);
    }

    public static void Shop_Operate_Order(String url, String userId, String orderId, String op, Callback callback) {
//        userId 花店用户userId
//        orderId	订单Id
//        operate	操作
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("orderId", orderId)
                .add("operate", op)
                .build();

        loadData(url, body, callback);
    }

    public static void Fix_OrderPrice(String url, String userId, String orderId, String amount, Callback callback) {

//        userId	花店用户userId
//        orderId	订单Id
//        amount	商品价格
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("orderId", orderId)
                .add("amount", amount)
                .build();

        loadData(url, body, callback);
    }

    public static void ToDeliver(String url, String userId, String orderId, String expressNumber, String expressTitle, Callback callback) {

//        userId	花店用户userId
//        orderId	订单Id
//        logisticsNum	快递单号
//        logisticsCompany	快递公司
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("orderId", orderId)
                .add("logisticsNum", expressNumber)
                .add("logisticsCompany", expressTitle)
                .build();

        loadData(url, body, callback);
    }

    public static void GoodsList(String url, String userId, String type, int categoryId, int max_size, int tempID, Callback callback) {

//        state	商品状态
//        categoryId	商品分类标签
//        start	偏移量
//        limit	每页数量
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("state", type)
                .add("categoryId", categoryId + "")
                .add("start", max_size + "")
                .add("limit", tempID + "")
                .build();

        loadData(url, body, callback);
    }

    public static void GoodsDetail(String url, String userId, String productId, Callback callback) {
//        userId	花店用户userId
//        productId	商品ID
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("productId", productId)
                .build();

        loadData(url, body, callback);
    }

    public static void GoodsOperation(String url, String userId, String productId, String op_state, Callback callback) {
//        userId	花店用户userId
//        productId	商品id
//        state	商品状态
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("userId", userId)
                .add("productId", productId)
                .add("state", op_state)
                .build();

        loadData(url, body, callback);
    }

    public static void AddGallery(String url, int max_size, int tempID, String text, Callback callback) {

//        start	 偏移量
//        limit	每页条数
//        lable	筛选标签
        RequestBody body = new FormBody.Builder()
                .add("source", "Android")
                .add("deviceId", MyApplication.getInstance().getDeviceId_2())
                .add("start", max_size + "")
                .add("limit", tempID + "")
                .add("lable", text)
                .build();

        loadData(url, body, callback);
    }
}
