/*
 * Holds one base URL and a header map shared by every service it builds. createRequester wires in
 * an interceptor that reads the map each time a request is sent, so headers added or cleared later
 * also reach services made earlier.
 */
package ae.belvatro.librarynetwork;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services for one base URL. The headers held here go on every request, and a
 * client id with its secret, when given, go as HTTP Basic credentials. Callbacks run on the main
 * thread.
 */
public abstract class SDGAbstractHttpClient {

    private final String baseUrl;
    /**
     * Keyed by header name, so adding a name again replaces its value; insertion order is the
     * order the headers are applied.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    protected SDGAbstractHttpClient(@NonNull String url, String clientId, String clientSecret) {
        // Retrofit resolves relative paths only against a base URL that ends with a slash.
        baseUrl = url.endsWith("/") ? url : url + "/";
        // Both id and secret must be non-empty; if either is null or empty, no Authorization
        // header is added.
        if (!Utils.isEmpty(clientId) && !Utils.isEmpty(clientSecret)) {
            addHeader("Authorization", Credentials.basic(clientId, clientSecret));
        }
    }

    public void addHeader(@NonNull String name, @NonNull String value) {
        headers.put(name, value);
    }

    public void removeAllHeaders() {
        headers.clear();
    }

    public <T> T createRequester(@NonNull Class<T> service) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        // header() replaces any header of the same name that the call itself set,
                        // so these values win.
                        request.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(request.build());
                })
                .build();
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(service);
    }
}
