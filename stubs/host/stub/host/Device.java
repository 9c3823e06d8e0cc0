// Part of the start host (stub.host.StartHost): the phone and the game's part under Robolectric, as helpers the start
// host and the tests share. It starts the stand-in server and demo.MainActivity, runs the main looper with real time
// while the app's background HTTP work goes on, starts the activities the app asks for, fetches the pages its web
// views load, and reads and works the window on top (text views and tap targets by resource id name). Call it inside
// a Robolectric test (sandbox), not from static class-level code.
package stub.host;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.q1.common.http.helper.HttpHelper;

import demo.JSBridge;
import demo.MainActivity;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ExportJavaFunction;
import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

public final class Device {

    /** The server is quiet this long before settle() counts the app's HTTP work as done. */
    private static final long QUIET_MILLIS = 300;

    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final List<String> toasts = new ArrayList<>();
    private static final List<String> log = new ArrayList<>();
    private static int toastsSeen;
    private static int messagesSeen;
    private static String gameUrl;
    private static long clock;
    /** How the player answers permission requests (system property "host.permissions" = "deny" to refuse). */
    private static boolean grantPermissions = !"deny".equals(System.getProperty("host.permissions"));

    private Device() {
    }

    /**
     * Starts the stand-in server, points the SDK at it ("sdk.server") and runs demo.MainActivity through create,
     * start and resume (the Application, from the manifest, is already made by Robolectric); then settles.
     */
    public static MainActivity start() {
        if (System.getProperty("sdk.server") == null) {
            System.setProperty("sdk.server", StubServer.baseUrl());
        }
        StubServer.start();
        stack.clear();
        toasts.clear();
        log.clear();
        toastsSeen = 0;
        ExportJavaFunction.calls.clear();
        messagesSeen = 0;
        gameUrl = null;
        clock = System.currentTimeMillis();
        for (String app : System.getProperty("host.apps", "").split(",")) {
            if (!app.trim().isEmpty()) {
                install(app.trim());
            }
        }
        String clip = System.getProperty("host.clipboard");
        if (clip != null) {
            // text the player copied before the first start (system property "host.clipboard"), e.g. an invite
            RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                    .setPrimaryClip(ClipData.newPlainText("host.clipboard", clip));
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        stack.add(main);
        settle();
        return main.get();
    }

    /** settle(20 s). */
    public static void settle() {
        settle(20000);
    }

    /**
     * Runs the main looper (its clock going with real time) until the app's HTTP work is done: nothing is being
     * answered, the server has been quiet for a while and nothing is due on the looper; at most maxMillis.
     */
    public static void settle(long maxMillis) {
        long start = System.currentTimeMillis();
        while (true) {
            step();
            long now = System.currentTimeMillis();
            Map<String, Object> a = StubServer.activity();
            boolean quiet = ((Number) a.get("inFlight")).intValue() == 0
                    && ((Number) a.get("idleMillis")).longValue() >= QUIET_MILLIS
                    && now - start >= QUIET_MILLIS
                    && shadowOf(Looper.getMainLooper()).isIdle();
            if (quiet || now - start >= maxMillis) {
                return;
            }
            sleep(20);
        }
    }

    /** Lets the device run this long (real time), e.g. for a countdown. */
    public static void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            sleep(20);
        }
        settle();
    }

    /**
     * One turn of the device: the main looper's clock catches up with real time and runs what is due; started
     * activities are launched, finished ones ended; toasts and the game's messages are collected.
     */
    public static void step() {
        long now = System.currentTimeMillis();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(Math.max(0, now - clock)));
        clock = now;
        looper.idle();
        launchStartedActivities();
        endFinishedActivities();
        loadPages();
        collect();
    }

    // ---------------------------------------------------------------- what the app shows

    /** Every toast so far, oldest first. */
    public static List<String> toasts() {
        collect();
        return new ArrayList<>(toasts);
    }

    /** Every value the app sent to the game through ExportJavaFunction.CallBackToJS, as "method value". */
    public static List<String> gameMessages() {
        List<String> out = new ArrayList<>();
        for (ExportJavaFunction.Call call : ExportJavaFunction.calls) {
            out.add(call.method + " " + call.value);
        }
        return out;
    }

    /** The last message with this eventID that the app sent the game, or null when none was sent. */
    public static com.alibaba.fastjson.JSONObject lastGameMessage(int eventId) {
        com.alibaba.fastjson.JSONObject last = null;
        for (ExportJavaFunction.Call call : ExportJavaFunction.calls) {
            com.alibaba.fastjson.JSONObject o = com.alibaba.fastjson.JSONObject.parseObject(String.valueOf(call.value));
            last = o.getIntValue("eventID") == eventId ? o : last;
        }
        return last;
    }

    /** The game URL the engine stand-in was given, or null before the engine starts. */
    public static String gameUrl() {
        GameEngine engine = GameEngine.current;
        return engine == null ? null : engine.getOption("gameUrl");
    }

    /** What happened since the last call: "[toast] ...", "[game] ...", "[engine] ...", "[activity] ...". */
    public static List<String> drain() {
        collect();
        List<String> out = new ArrayList<>(log);
        log.clear();
        return out;
    }

    /** The activity on top. */
    public static Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * The root view of the window on top, leaving out windows that take no focus: as on a phone, the dialogs of the
     * activity in front (the one shown last first) over that activity's own window; the windows of activities
     * behind it are covered.
     */
    public static View top() {
        Activity front = activity();
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (root.getVisibility() != View.VISIBLE || !(lp instanceof WindowManager.LayoutParams)) {
                continue;
            }
            WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
            Activity owner = ownerActivity(root);
            if ((wlp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0
                    && wlp.type != WindowManager.LayoutParams.TYPE_TOAST
                    && (owner == null || owner == front && owner.getWindow().getDecorView() != root)) {
                return root;
            }
        }
        return front == null ? null : front.getWindow().getDecorView();
    }

    /** The activity a window belongs to (its own window, or a dialog made with its context), or null. */
    private static Activity ownerActivity(View root) {
        Context context = root.getContext();
        try {
            context = ((android.view.Window) ReflectionHelpers.getField(root, "mWindow")).getContext();
        } catch (RuntimeException e) {
            // not a decor view (e.g. a popup): the context of its view
        }
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The window on top: what it is, then its text views and tap targets by resource id name. */
    public static String describe() {
        View root = top();
        return root == null ? "== nothing on screen\n" : describe(root);
    }

    public static String describe(View root) {
        StringBuilder sb = new StringBuilder("== ").append(owner(root)).append('\n');
        Map<String, Integer> counts = new HashMap<>();
        countIds(root, counts);
        walk(root, sb, counts);
        return sb.toString();
    }

    // ---------------------------------------------------------------- acting on the window on top

    /** The shown view with this resource id name ("btn_login", "android:button1") or text, top window first. */
    public static View find(String idOrText) {
        int slash = idOrText.indexOf('/');
        if (slash > 0 && !idOrText.contains(" ")) {
            View inside = find(find(idOrText.substring(0, slash)), idOrText.substring(slash + 1), false);
            if (inside != null) {
                return inside;
            }
        }
        List<View> roots = new ArrayList<>();
        View top = top();
        if (top != null) {
            roots.add(top);
        }
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (!roots.contains(all.get(i))) {
                roots.add(all.get(i));
            }
        }
        for (boolean byText : new boolean[]{false, true}) {
            for (View root : roots) {
                View v = find(root, idOrText, byText);
                if (v != null) {
                    return v;
                }
            }
        }
        throw new IllegalArgumentException("no view " + idOrText + " on screen");
    }

    public static void tap(String idOrText) {
        View v = find(idOrText);
        if (!v.isEnabled()) {
            throw new IllegalArgumentException(idOrText + " is disabled");
        }
        if (!v.performClick() && !(v instanceof CompoundButton)) {
            // a row whose handler sits on a child, or on the row around the text (a list item)
            View clickable = firstClickable(v);
            for (ViewParent p = v.getParent(); clickable == null && p instanceof View; p = p.getParent()) {
                clickable = ((View) p).hasOnClickListeners() ? (View) p : null;
            }
            if (clickable == null) {
                throw new IllegalArgumentException(idOrText + " takes no taps");
            }
            clickable.performClick();
        }
        settle();
    }

    /** Puts text into the edit field with this id (or the first edit field inside it), focusing it first. */
    public static void type(String idOrText, String text) {
        View v = find(idOrText);
        EditText edit = firstEdit(v);
        if (edit == null) {
            throw new IllegalArgumentException(idOrText + " is no edit field");
        }
        edit.requestFocus();
        edit.setText(text);
        edit.setSelection(edit.getText().length());
        settle();
    }

    /** The back key, given to the window on top. */
    public static void back() {
        View root = top();
        if (root == null) {
            return;
        }
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * Calls a public static method of demo.JSBridge as the game does through the engine's bridge: with the argument
     * when it takes a String, without when it takes nothing; then settles.
     */
    public static Object bridge(String method, String arg) throws Exception {
        Method target = null;
        for (Method m : JSBridge.class.getMethods()) {
            if (m.getName().equals(method) && Modifier.isStatic(m.getModifiers())
                    && (m.getParameterCount() == 0 || (m.getParameterCount() == 1
                    && m.getParameterTypes()[0] == String.class))) {
                if (target == null || (arg != null && !arg.isEmpty()) == (m.getParameterCount() == 1)) {
                    target = m;
                }
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("demo.JSBridge has no public static " + method);
        }
        Object result = target.getParameterCount() == 0 ? target.invoke(null) : target.invoke(null, arg);
        settle();
        return result;
    }

    /** Puts an app on the phone (e.g. "com.tencent.mm" for WeChat pay); the start host installs those of
     *  system property "host.apps" (comma-separated). */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** How the player answers the app's permission requests from now on: allow (the default) or deny. */
    public static void answerPermissions(boolean grant) {
        grantPermissions = grant;
    }

    // ---------------------------------------------------------------- inside

    private static void launchStartedActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                answerPermissionRequest();
                continue;
            }
            Class<? extends Activity> cls = activityClass(intent);
            if (cls == null) {
                log.add("[intent] " + intent + " (no activity here takes it)");
                continue;
            }
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) {
                below.pause();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (below != null) {
                below.stop();
            }
            log.add("[activity] " + cls.getName() + " " + intent.getExtras());
        }
    }

    /** The system's permission dialog, answered as the player chose; the result goes back to the activity. */
    private static void answerPermissionRequest() {
        Activity activity = activity();
        ShadowActivity.PermissionsRequest request = activity == null ? null
                : shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        if (grantPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        log.add("[permission] " + (grantPermissions ? "allowed " : "denied ") + Arrays.toString(permissions));
        // as the system's answer does: the activity may ask again after this one
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // A grant leaves every result at 0, which is PERMISSION_GRANTED. On a phone the request's
        // own screen pauses the activity and resumes it after the result; here the activity is
        // neither paused nor resumed around the answer.
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    private static void endFinishedActivities() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            // Unlike Android, where the activity below is resumed before the finished one stops
            // and is destroyed, here the finished activity is paused, stopped and destroyed first,
            // and only then is the one below restarted and resumed.
            c.pause().stop().destroy();
            log.add("[activity] " + c.get().getClass().getName() + " finished");
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void collect() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            String text = toastText(shown.get(toastsSeen));
            toasts.add(text);
            log.add("[toast] " + text);
        }
        List<ExportJavaFunction.Call> calls = ExportJavaFunction.calls;
        for (; messagesSeen < calls.size(); messagesSeen++) {
            log.add("[game] " + calls.get(messagesSeen));
        }
        String url = gameUrl();
        if (url != null && !url.equals(gameUrl)) {
            gameUrl = url;
            log.add("[engine] gameUrl " + url);
        }
    }

    private static String toastText(Toast toast) {
        Object text = ReflectionHelpers.getField(shadowOf(toast), "text");
        if (text != null) {
            return text.toString();
        }
        StringBuilder sb = new StringBuilder();
        texts(toast.getView(), sb);
        return sb.toString().trim();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** "activity demo.MainActivity", "dialog com.q1.sdk.dialog.X", or the window's title. */
    private static String owner(View root) {
        try {
            Object window = ReflectionHelpers.getField(root, "mWindow");
            Object callback = ((android.view.Window) window).getCallback();
            if (callback instanceof Activity) {
                return "activity " + callback.getClass().getName();
            }
            if (callback != null) {
                return "dialog " + callback.getClass().getName();
            }
        } catch (RuntimeException e) {
            // not a decor view (e.g. a popup): named by its window title
        }
        return "window " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle();
    }

    private static void countIds(View v, Map<String, Integer> counts) {
        counts.merge(idName(v), 1, Integer::sum);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                countIds(((ViewGroup) v).getChildAt(i), counts);
            }
        }
    }

    /**
     * The name find() takes for the view: its id name when no other view in the window has it, else the nearest
     * ancestor's unique id name, followed by "/" and the view's own id name ("-" for no id: found by its text).
     */
    private static String label(View v, Map<String, Integer> counts) {
        String own = idName(v);
        if (own.equals("-") || counts.get(own) == 1) {
            return own;
        }
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            String up = idName((View) p);
            if (!up.equals("-") && counts.get(up) == 1) {
                return own.equals("-") ? up : up + "/" + own;
            }
        }
        return own;
    }

    private static void walk(View v, StringBuilder sb, Map<String, Integer> counts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = label(v, counts);
        boolean tappable = v.isClickable() && v.hasOnClickListeners() || v instanceof CompoundButton;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            sb.append("   edit ").append(id).append(" \"").append(e.getText()).append('"');
            if (e.getHint() != null) {
                sb.append(" hint \"").append(e.getHint()).append('"');
            }
            sb.append('\n');
        } else if (v instanceof TextView && (((TextView) v).getText().length() > 0 || tappable)) {
            sb.append(tappable ? "   tap  " : "   text ").append(id).append(" \"")
                    .append(((TextView) v).getText()).append('"');
            if (v instanceof CompoundButton) {
                sb.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            }
            if (!v.isEnabled()) {
                sb.append(" (disabled)");
            }
            sb.append('\n');
        } else if (tappable) {
            StringBuilder inner = new StringBuilder();
            texts(v, inner);
            sb.append("   tap  ").append(id);
            if (inner.length() > 0) {
                sb.append(" (").append(inner.toString().trim()).append(')');
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                walk(g.getChildAt(i), sb, counts);
            }
        }
    }

    /** The view's resource id name: "tv_title" for the app's ids, "android:button1" for the framework's, else "-". */
    static String idName(View v) {
        int id = v.getId();
        // Ids from View.generateViewId have 0 in the top byte, while resource ids carry their
        // package in it, such as 0x01 for android or 0x7f for the app.
        if (id == View.NO_ID || (id >>> 24) == 0) {
            // no id, or one made at run time (View.generateViewId) that names no resource
            return "-";
        }
        try {
            Resources res = v.getResources();
            String name = res.getResourceEntryName(id);
            return "android".equals(res.getResourcePackageName(id)) ? "android:" + name : name;
        } catch (Resources.NotFoundException e) {
            return "-";
        }
    }

    private static View find(View v, String idOrText, boolean byText) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (byText ? v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())
                : idOrText.equals(idName(v)) || ("android:" + idOrText).equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), idOrText, byText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View firstClickable(View v) {
        if (v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = firstClickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- network and leaving the app

    /**
     * The phone on Wi-Fi as apps see it: the network-state permission the manifest asks for (a phone grants it at
     * install) and a connected Wi-Fi network (the trackers send only then). Call before start().
     */
    public static void online() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The player leaves the app (home key): the activity on top is paused and stopped; then settles. */
    public static void background() {
        // Only pause and stop run. A phone leaving the app would also save the activity's instance
        // state, which this does not do.
        stack.get(stack.size() - 1).pause().stop();
        settle();
    }

    /** The player comes back to the app: the activity on top is restarted and resumed; then settles. */
    public static void foreground() {
        stack.get(stack.size() - 1).restart().resume();
        settle();
    }

    // ---------------------------------------------------------------- the phone's browser

    /** The URL each of the app's WebViews was last given a page for. */
    private static final Map<WebView, String> pages = new WeakHashMap<>();

    /** The player reloads the pages on screen (e.g. after the stand-in marked an order paid); then settles. */
    public static void browse() {
        pages.clear();
        settle();
    }

    /**
     * The phone's browser: a WebView of the app with a new http(s) URL to load gets its page from the stand-in
     * server (the URL's path and query at the "sdk.server" origin), logged as "[page] title: text"; a refresh the
     * page asks for goes to the WebView's client, and the WebView loads it when the client leaves it to the page.
     */
    private static void loadPages() {
        List<WebView> webViews = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            webViews(root, webViews);
        }
        for (WebView web : webViews) {
            String url = shadowOf(web).getLastLoadedUrl();
            if (url == null || url.equals(pages.put(web, url)) || !url.startsWith("http")) {
                continue;
            }
            String html;
            try {
                html = fetch(url);
            } catch (IOException e) {
                log.add("[page] " + url + ": " + e);
                continue;
            }
            Matcher title = Pattern.compile("(?s)<title>(.*?)</title>").matcher(html);
            // Only tags and the head are dropped, so the text of a script or style in the body
            // shows up in the log, unlike a browser, which does not display it.
            String text = html.replaceAll("(?s)<head>.*</head>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            log.add("[page] " + unescape(title.find() ? title.group(1) : url) + ": " + unescape(text));
            Matcher refresh = Pattern.compile("http-equiv=\"refresh\" content=\"\\d+;\\s*url=([^\"]+)\"").matcher(html);
            if (refresh.find()) {
                String next = unescape(refresh.group(1));
                WebViewClient client = shadowOf(web).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(web, next)) {
                    web.loadUrl(next);
                }
            }
        }
    }

    /** The page at the URL's path and query on the stand-in server, non-ASCII bytes and spaces %-encoded. */
    private static String fetch(String url) throws IOException {
        StringBuilder target = new StringBuilder();
        for (byte b : HttpHelper.redirect(url).getBytes(StandardCharsets.UTF_8)) {
            // Bytes are signed, so every byte of a non-ASCII character is below 0x21 and gets
            // encoded. For example, "é" (C3 A9) becomes "%C3%A9" and a space becomes "%20".
            target.append(b < 0x21 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(target.toString()).openConnection();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String unescape(String html) {
        // Only these four entities are decoded, so others, numeric ones included, stay as written,
        // unlike a browser. "&amp;" is replaced last, so "&amp;lt;" gives "&lt;" and not "<".
        return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    private static void webViews(View v, List<WebView> out) {
        if (v instanceof WebView) {
            out.add((WebView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                webViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // ---------------------------------------------------------------- windows that take no focus

    /**
     * The shown window whose root view is of this class (full or simple name), top first, e.g. "FloatBallView" for
     * the SDK's float ball, which takes no focus and so is never top(); null when none is shown.
     */
    public static View window(String viewClass) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            String name = root.getClass().getName();
            if (root.getVisibility() == View.VISIBLE && (name.equals(viewClass) || name.endsWith("." + viewClass))) {
                return root;
            }
        }
        return null;
    }

    /** A finger's tap on the view: a touch down and up at its middle, given to the view; then settles. */
    public static void touch(View v) {
        long now = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        settle();
    }
}
