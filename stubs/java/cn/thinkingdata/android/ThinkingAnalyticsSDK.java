// Stand-in for the ThinkingData analytics SDK: sends each event and profile update as JSON by HTTP POST
// (off the main thread) to the configured server URL.
package cn.thinkingdata.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinkingAnalyticsSDK {

    private static final String TAG = "ThinkingAnalyticsSDK";

    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    /**
     * One daemon thread sends the events in the order they were tracked.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private static volatile boolean trackLog = false;

    private final String appId;
    private final String serverUrl;
    private volatile String accountId;
    private JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    /**
     * One instance per app id; later calls with the same app id get the first instance.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(appId, serverUrl);
            instances.put(appId, sdk);
        }
        return sdk;
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        synchronized (this) {
            copy(superProperties, merged);
        }
        copy(properties, merged);
        send("track", eventName, merged);
    }

    public void user_set(JSONObject properties) {
        send("user_set", null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        send("user_setOnce", null, properties);
    }

    public void user_add(String property, Number value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(property, value);
        } catch (JSONException e) {
            Log.w(TAG, "user_add: " + e.getMessage());
            return;
        }
        send("user_add", null, properties);
    }

    public void login(String loginId) {
        // The account id is only held in memory here and goes into later bodies; the real SDK also
        // persists it across launches.
        accountId = loginId;
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Builds the body on the caller's thread, so later changes to the properties do not reach it.
     */
    private void send(String type, String eventName, JSONObject properties) {
        final String body;
        try {
            // These plain field names are this stub's own JSON layout, not the real SDK's upload
            // format.
            JSONObject data = new JSONObject();
            data.put("appId", appId);
            data.put("type", type);
            data.put("event", eventName);
            data.put("accountId", accountId);
            data.put("time", System.currentTimeMillis());
            data.put("properties", properties == null ? new JSONObject() : new JSONObject(properties.toString()));
            body = data.toString();
        } catch (JSONException e) {
            Log.w(TAG, "bad event " + eventName + ": " + e.getMessage());
            return;
        }
        final String url = targetUrl(serverUrl);
        if (trackLog) {
            Log.i(TAG, "enqueue " + body);
        }
        // Each call is posted at once as its own request; the real SDK instead stores events
        // locally and uploads them in batches.
        sender.execute(() -> post(url, body));
    }

    /**
     * The sdk.server system property, when set, redirects the request to that origin with the
     * same path and query.
     */
    private static String targetUrl(String url) {
        String server = System.getProperty("sdk.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        try {
            return server + new URL(url).getFile();
        } catch (Exception e) {
            return url;
        }
    }

    private static void post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream is = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (is != null) {
                is.close();
            }
            if (trackLog) {
                Log.i(TAG, "sent to " + url + ": " + code);
            }
        } catch (Exception e) {
            // A failed post is only logged and the event is lost, whereas the real SDK keeps
            // unsent events to retry later.
            Log.w(TAG, "send failed: " + url + ", " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
