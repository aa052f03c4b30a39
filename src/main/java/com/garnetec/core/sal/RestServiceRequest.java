/*
 * Builder methods fill in the URL parameters, headers, body and listeners; send() then submits a
 * task that calls execute(), which builds an OkHttp request from that state and turns the response
 * or exception into a RestServiceRequestResult. execute() derives a per-request client from one
 * lazily created static client, adding this request's timeout and the current certificate pinner.
 * The body comes from the first of these that is set: multipart content, body query, batch query,
 * raw bytes. The volatile call and canceled fields are shared between the background task and
 * cancelRequest(), which may run on another thread.
 */
package com.garnetec.core.sal;

import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.sal.utils.ServiceQueryConverter;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One backend request: URL, method, headers, query parameters and a body (bytes, multipart or a
 * query written by {@link ServiceQueryConverter}). {@link #send()} runs it on a background thread
 * and hands the result to the listeners; the certificate pins of config.json are applied.
 */
public class RestServiceRequest {
    private static final String TAG = "RestServiceRequest";
    private static final int DEFAULT_TIMEOUT_S = 60;
    /**
     * Response code of a connection that failed SSL validation or certificate pinning.
     */
    public static final int SSL_ERROR_CODE = -4;
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by every request and created on first use in getBaseClient(); execute() only derives
     * clients from it with newBuilder(), so each request gets its own timeouts and pinner while
     * sharing one connection pool.
     */
    private static OkHttpClient baseClient;

    private final URL url;
    private final HttpMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> requestParameters = new LinkedHashMap<>();
    /**
     * A list rather than a map, so one name can appear many times; these follow the named
     * parameters in the URL.
     */
    private final List<String[]> arrayParameters = new ArrayList<>();
    private final List<RequestListener> listeners = new ArrayList<>();
    private MediaType contentType;
    private byte[] content;
    private MultipartBody multipartContent;
    private BaseQuery query;
    private List<BaseQuery> batchQuery;
    private int timeout = DEFAULT_TIMEOUT_S;
    /**
     * Written by the background task in execute() and read by cancelRequest() from another thread,
     * hence volatile.
     */
    private volatile Call call;
    private volatile boolean canceled;

    public RestServiceRequest(@Nonnull URL url, @Nonnull HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * Headers with a null value are left out.
     */
    @Nonnull
    public RestServiceRequest addHeaders(@Nonnull Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                this.headers.put(header.getKey(), header.getValue());
            } else {
                this.headers.remove(header.getKey());
            }
        }
        return this;
    }

    /**
     * Parameters with a null value are left out of the URL.
     */
    @Nonnull
    public RestServiceRequest addParameter(@Nonnull String name, @Nullable String value) {
        // A null value leaves any earlier value of that name in place; only removeParameter()
        // takes it out.
        if (value != null) {
            requestParameters.put(name, value);
        }
        return this;
    }

    /**
     * Takes the parameter out of the URL again.
     */
    @Nonnull
    public RestServiceRequest removeParameter(@Nonnull String name) {
        requestParameters.remove(name);
        return this;
    }

    /**
     * Each value is sent as its own parameter of the same name, e.g. groupIds=a&groupIds=b.
     */
    @Nonnull
    public RestServiceRequest addArrayParameter(@Nonnull String name, @Nonnull String[] values) {
        for (String value : values) {
            // Null entries are skipped; order and duplicates are kept.
            if (value != null) {
                arrayParameters.add(new String[]{name, value});
            }
        }
        return this;
    }

    @Nonnull
    public Map<String, String> getRequestParameters() {
        return requestParameters;
    }

    @Nonnull
    public RestServiceRequest setDefaultJsonPostHeaders() {
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json; charset=utf-8");
        // A content type set earlier is kept; only an unset one becomes JSON.
        if (contentType == null) {
            contentType = JSON_MEDIA_TYPE;
        }
        return this;
    }

    public void setContentType(@Nullable MediaType contentType) {
        this.contentType = contentType;
    }

    public void setContent(@Nullable byte[] content) {
        this.content = content;
    }

    public void setMultipartContent(@Nullable MultipartBody multipartContent) {
        this.multipartContent = multipartContent;
    }

    /**
     * The query is sent as the JSON body.
     */
    public void setBodyQuery(@Nullable BaseQuery query) {
        this.query = query;
        // A single query and a batch are exclusive: setting one clears the other.
        this.batchQuery = null;
    }

    /**
     * The queries are sent as a JSON array body.
     */
    public void setBatchBodyQuery(@Nullable List<BaseQuery> queries) {
        this.batchQuery = queries;
        this.query = null;
    }

    @Nullable
    public BaseQuery getQuery() {
        return query;
    }

    public boolean isBodyQuery() {
        return query != null || batchQuery != null;
    }

    /**
     * @param timeout seconds for connecting, reading and writing
     */
    @Nonnull
    public RestServiceRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public void addListener(@Nonnull RequestListener listener) {
        // Locked because the task started by send() copies and clears this list on a background
        // thread.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Nonnull
    public RestServiceRequest clearListener() {
        synchronized (listeners) {
            listeners.clear();
        }
        return this;
    }

    /**
     * The URL with its parameters, followed by the body text; it names the request in caches.
     */
    @Nonnull
    public String getRequestFullUrlWithBody() {
        // Query bodies are converted again on each call. The bytes are decoded with the platform
        // default charset, and a multipart body is not part of the text, since getBodyBytes() does
        // not cover it.
        byte[] body = getBodyBytes();
        return getFullUrl() + (body != null ? new String(body) : "");
    }

    @Nonnull
    private String getFullUrl() {
        StringBuilder builder = new StringBuilder(url.toString());
        // A URL that already has a query string gets '&' before the first parameter: for a URL
        // ending in /items?x=1, parameter a=b becomes &a=b, and without a query string it becomes
        // ?a=b.
        boolean first = url.getQuery() == null;
        try {
            for (Map.Entry<String, String> parameter : requestParameters.entrySet()) {
                // URLEncoder uses form encoding, so a space becomes '+'.
                builder.append(first ? '?' : '&').append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
                first = false;
            }
            for (String[] parameter : arrayParameters) {
                builder.append(first ? '?' : '&').append(URLEncoder.encode(parameter[0], "UTF-8"))
                        .append('=').append(URLEncoder.encode(parameter[1], "UTF-8"));
                first = false;
            }
        } catch (IOException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return builder.toString();
    }

    @Nonnull
    public Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(getFullUrl());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any earlier value with the same name.
            builder.header(header.getKey(), header.getValue());
        }
        RequestBody body = getRequestBody();
        switch (method) {
            case Post:
                // OkHttp needs a body for POST and PUT, so an empty one is sent when there is
                // none; a null contentType gives it no media type.
                builder.post(body != null ? body : RequestBody.create(new byte[0], contentType));
                break;
            case Update:
                builder.put(body != null ? body : RequestBody.create(new byte[0], contentType));
                break;
            case Delete:
                if (body != null) {
                    builder.delete(body);
                } else {
                    builder.delete();
                }
                break;
            // HttpMethod.Get and any other value send a GET; a body set on a GET request is not
            // sent.
            default:
                builder.get();
                break;
        }
        return builder.build();
    }

    /**
     * Runs the request on a background thread. Each listener is called once with the result and
     * then dropped, so a listener may send the same request again.
     */
    public void send() {
        // Reset so that a cancel from an earlier send does not stop this one; the same object can
        // be sent again.
        canceled = false;
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                RestServiceRequestResult result = execute();
                List<RequestListener> currentListeners;
                synchronized (listeners) {
                    // The listeners are copied and cleared under the lock and then called outside
                    // it, so a listener can add listeners or call send() again without deadlock,
                    // and none is called twice for one result.
                    currentListeners = new ArrayList<>(listeners);
                    listeners.clear();
                }
                String requestUrl = getFullUrl();
                for (RequestListener listener : currentListeners) {
                    listener.requestResult(requestUrl, result);
                }
            }
        });
    }

    @Nonnull
    private RestServiceRequestResult execute() {
        RestServiceRequestResult result = new RestServiceRequestResult();
        try {
            // The pinner is read from NetworkUtils on every execution, so each request uses the
            // pins current at that moment.
            OkHttpClient client = getBaseClient().newBuilder()
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .certificatePinner(NetworkUtils.getInstance().getCertificatePinner())
                    .build();
            call = client.newCall(buildRequest());
            // call is stored before canceled is checked, and cancelRequest() sets canceled before
            // reading call; so a cancel that races with this method is seen by at least one side.
            // Executing a canceled call throws an IOException, which ends in the catch below with
            // code -1.
            if (canceled) {
                call.cancel();
            }
            // try-with-resources closes the response and so frees its connection.
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                result.setResponse(body != null ? body.string() : null);
                result.setResponceCode(response.code());
                result.setSuccess(response.isSuccessful());
                // Case-insensitive, so the X-Garnetec-TotalItems header is found whatever case the
                // server sends; for a repeated header, response.header() gives the last value.
                Map<String, String> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String name : response.headers().names()) {
                    responseHeaders.put(name, response.header(name));
                }
                result.setHeaders(responseHeaders);
                if (!response.isSuccessful()) {
                    // HTTP/2 responses have an empty reason phrase; then the code is used, e.g. a
                    // 404 gives "404".
                    result.setWebException(response.message().isEmpty() ? String.valueOf(response.code()) : response.message());
                }
            }
        } catch (SSLException e) {
            GarnetecLogger.logError(TAG, e);
            result.setSuccess(false);
            result.setResponceCode(SSL_ERROR_CODE);
            result.setWebException(e.getMessage());
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            result.setSuccess(false);
            result.setResponceCode(-1);
            result.setWebException(e.getMessage() != null ? e.getMessage() : e.toString());
        }
        return result;
    }

    /**
     * Stops the request if it is running; its listeners then get a failed result.
     */
    public void cancelRequest() {
        // Set before call is read, matching the order in execute(), so a cancel before the call
        // exists is still applied.
        canceled = true;
        Call currentCall = call;
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    @Nullable
    private byte[] getBodyBytes() {
        // A single query wins over a batch and both win over raw content.
        if (query != null) {
            return ServiceQueryConverter.convertQuery(query).getBytes();
        }
        if (batchQuery != null) {
            return ServiceQueryConverter.convertBatchQuery(batchQuery).getBytes();
        }
        return content;
    }

    @Nullable
    private RequestBody getRequestBody() {
        // Multipart content wins over queries and raw bytes.
        if (multipartContent != null) {
            return multipartContent;
        }
        byte[] body = getBodyBytes();
        if (body == null) {
            return null;
        }
        // Query bodies are always sent as JSON; raw content uses contentType and falls back to
        // JSON.
        return RequestBody.create(body, isBodyQuery() || contentType == null ? JSON_MEDIA_TYPE : contentType);
    }

    /**
     * Synchronized on the class so that concurrent first requests create only one client.
     */
    private static synchronized OkHttpClient getBaseClient() {
        if (baseClient == null) {
            baseClient = new OkHttpClient();
        }
        return baseClient;
    }
}
