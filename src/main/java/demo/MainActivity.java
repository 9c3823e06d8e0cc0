/*
 * Boots the game: reads a local JSON config, loads a remote channel version and the main game
 * config, starts the game engine, and forwards lifecycle events to the platform SDK. onCreate
 * builds every URL from the local config and starts two independent tasks. One is the APK upgrade
 * check; the other is the chain loadChannelConfig, loadH5Config, initEngine, checkNotch, where
 * each step runs from the previous step's HTTP callback. The engine plugin exists only after
 * initEngine, so lifecycle methods touch it only once isLoad is true. THIS and platSdk are static
 * and shared with other classes.
 */
package demo;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.itsnows.upgrade.UpgradeManager;
import com.itsnows.upgrade.model.bean.UpgradeOptions;
import com.kr.xjljhxb.R;
import com.sdk.base.IPlatformSDKInterface;
import com.sdk.base.models.H5ConfigResponseObject;
import com.sdk.utils.ExceptionCatchUtils;
import com.sdk.utils.FileUtils;
import com.sdk.utils.HttpRequestUtils;
import com.sdk.utils.MyLogUtils;
import com.sdk.utils.UploadLogUtils;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.smarx.notchlib.utils.ScreenUtil;

import cz.msebera.android.httpclient.Header;

import demo.xkl.MyApplication;

import java.io.File;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    public static final int AR_CHECK_UPDATE = 1;
    /**
     * SDK平台接口
     */
    public static IPlatformSDKInterface platSdk;
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;

    /**
     * Set in the constructor, so it points to the most recently constructed instance; addDebugLog
     * does nothing while it is null.
     */
    public static MainActivity THIS;

    public static void addDebugLog(String... logs) {
        if (THIS != null) {
            THIS.debugLog(logs);
        }
    }

    //debug 相关
    public boolean isLoad = false;
    TextView debugTextView;

    boolean isExit = false;
    StringBuffer debugString = new StringBuffer();

    private final boolean DEBUG = false;

    private void addDebugText() {
        if (!DEBUG) return;
    }


    public void debugLog(String... logs) {
        if (!DEBUG) {
            return;
        }
    }

    /**
     * Null until loadH5Config parses the main config successfully; initEngine and
     * getH5ConfigResponseObject depend on it.
     */
    private H5ConfigResponseObject h5ConfigResponseObject;

    private JSONObject androidCfgjson;
    private String updateGroup;
    private String platformType;
    public static String versionUrl;
    private String channelId;
    private int apkVersion;
    public static String apkUpdateConfig;
    private String hotFixedConfig;
    public static SplashDialog mSplashDialog;
    /**
     * The highest APK version the channel allows; it falls back to apkVersion when the channel
     * file cannot be loaded or parsed.
     */
    private int channelMaxVersion = 0;

    public static String channelConfigUrl;


    /**
     * Replaced by the SDK's platform id in onCreate before any URL is built from it.
     */
    private String pid = "-2";

    /**
     * Runs before onCreate, so platSdk is already taken from the application when onCreate first
     * calls it.
     */
    public MainActivity() {
        THIS = this;
        this.platSdk = MyApplication.platSdk;
        //异常捕捉
        ExceptionCatchUtils.catchException();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A value ending in .json is used as a complete URL. Anything else is treated as a base and
     * extended with platTypePath and the default file name: base cfg with path android/g1/7 and
     * app-update.json gives cfg/android/g1/7/app-update.json.
     */
    private String fixedConfigUlr(JSONObject configJson, String key, String platTypePath, String defChildDir) {
        String configUlr = configJson.getString(key);
        if (configUlr.endsWith(".json")) {
            return configUlr;
        } else {
            return configUlr + "/" + platTypePath + "/" + defChildDir;
        }
    }


    /**
     * Fetches the channel file, whose body must be a single integer, and stores it as
     * channelMaxVersion. Any failure, including a non-200 status or unparsable text, sets
     * channelMaxVersion to apkVersion and still continues to loadH5Config.
     */
    private void loadChannelConfig() {

        HttpRequestUtils.httpRequest(this, channelConfigUrl, new HttpRequestUtils.MyAsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("chennel 配置加载失败：" + channelConfigUrl);
                channelMaxVersion = apkVersion;
                loadH5Config();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    try {
                        String configStr = new String(responseBody, "UTF-8");
                        channelMaxVersion = Integer.parseInt(configStr.trim());
                        loadH5Config();
                    } catch (Exception e) {
                        MyLogUtils.e(TAG, " loadchannelConfigException:"+ Log.getStackTraceString(e));
                        onFailure(statusCode, headers, responseBody, e);
                    }
                } else {
                    MyLogUtils.e(TAG, "加载配置文件失败" + statusCode);
                    onFailure(statusCode, headers, responseBody, null);
                }
            }
        });
    }

    private void loadH5Config() {
        // This local versionUrl shadows the static field, which this method leaves untouched.
        String versionUrl = androidCfgjson.getString("versionUrl");
        String mainUrl;
        System.out.println("max:"+channelMaxVersion+" curr:"+apkVersion);
        // Chooses config.json when the channel allows this APK version and configGO.json
        // otherwise. With channelMaxVersion 5 and apkVersion 6 the URL ends in configGO.json; with
        // 6 and 6 it ends in config.json.
        if (channelMaxVersion >= apkVersion) {
            mainUrl = versionUrl + "/" + updateGroup + "/" + "config.json";
        } else {
            mainUrl = versionUrl + "/" + updateGroup + "/" + "configGO.json";
        }
        System.out.println("versionUrl:"+mainUrl);
        HttpRequestUtils.httpRequest(this, mainUrl, new HttpRequestUtils.MyAsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Every failure path, including the ones passed on from onSuccess below, ends
                // here: the user sees the config-load error toast and the engine is not started.
                showToast(getString(R.string.mainConfigLoadError));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    try {
                        String configStr = new String(responseBody, "UTF-8");


                        H5ConfigResponseObject h5ConfigResponse = JSONObject.parseObject(configStr, H5ConfigResponseObject.class);
                        // The platform id and the raw JSON text are attached so the SDK receives
                        // them along with the parsed config in initEngine.
                        h5ConfigResponse.set__PLATFORM_ID__(pid);
                        h5ConfigResponse.setDataStr(configStr);
                        String logerrUrl = h5ConfigResponse.get__SER_URL__();
                        // When the server URL is present, error logs go to its clientlog endpoint
                        // from then on, replacing the errLogUrl set in onCreate. The path is
                        // concatenated directly, e.g. srv/ gives srv/api/clientlog.php.
                        if (!TextUtils.isEmpty(logerrUrl)) {
                            UploadLogUtils.setErrLogUrl(logerrUrl + "api/clientlog.php");
                        }
                        h5ConfigResponseObject = h5ConfigResponse;
                        // initEngine runs inside this try, so an exception while starting the
                        // engine is also reported through onFailure.
                        initEngine();
                    } catch (Exception e) {
                        MyLogUtils.e(TAG, " loadH5ConfigException:"+ Log.getStackTraceString(e));
                        onFailure(statusCode, headers, responseBody, e);
                    }
                } else {
                    MyLogUtils.e(TAG, "加载配置文件失败" + statusCode);
                    onFailure(statusCode, headers, responseBody, null);
                }
            }
        });
    }

    private void showToast(String text) {
        MyLogUtils.i("showToast", text);
        Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    public H5ConfigResponseObject getH5ConfigResponseObject() {
        return h5ConfigResponseObject;
    }

    /**
     * Passes the config to the SDK, creates the runtime proxy and the game engine, builds the game
     * URL and sets the engine's view as the content. The URL gets ?platformType first, then any
     * extra params, then channelId and apkVersion. For example, game url index.html, platformType
     * android, gameUrlParams a=1, channelId 7 and apkVersion 3 give
     * index.html?platformType=android&a=1&channelId=7&apkVersion=3.
     */
    public void initEngine() {
        platSdk.setGameConfig(h5ConfigResponseObject);
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        StringBuilder buffUrl = new StringBuilder(h5ConfigResponseObject.getmGameUrl());
        addGameUrlParams(buffUrl, "platformType", platformType, true);
        String gameUrlParams = androidCfgjson.getString("gameUrlParams");
        String channelId = androidCfgjson.getString("channelId");
        if (!TextUtils.isEmpty(gameUrlParams)) {
            buffUrl.append('&');
            buffUrl.append(gameUrlParams);
        }
        buffUrl.append('&').append("channelId=" + channelId).append('&').append("apkVersion=" + apkVersion);
        System.out.println("buffUrl:" + buffUrl);
        mPlugin.game_plugin_set_option("gameUrl", buffUrl.toString());

        mPlugin.game_plugin_init(3);

        setContentView(mPlugin.game_plugin_get_view());

        addDebugText();
        debugLog("START:Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // isLoad is set only after the engine view is in place, and the lifecycle methods check it
        // before calling into mPlugin. A repeated call rebuilds the engine but skips checkNotch.
        if (isLoad) {
            return;
        }
        isLoad = true;

        checkNotch();
    }

    private void addGameUrlParams(StringBuilder buff, String key, String value) {
        addGameUrlParams(buff, key, value, false);
    }

    /**
     * Values are appended without URL encoding, so callers must pass text that is already valid in
     * a query string.
     */
    private void addGameUrlParams(StringBuilder buff, String key, String value, boolean first) {
        if (first) {
            buff.append('?');
        } else {
            buff.append('&');
        }
        buff.append(key);
        buff.append('=');
        buff.append(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platSdk.onCreate(this);
        // requestWindowFeature must run before any content view is set; here the content view is
        // set later, in initEngine.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        JSBridge.mMainActivity = this;

        mSplashDialog = new SplashDialog(MainActivity.this);
        mSplashDialog.showSplash();
        pid = platSdk.getPid();
        Intent intent = getIntent();
        String configFile = intent.getStringExtra("configFile");
        // Without a configFile extra, the bundled gameConfig.json is read.
        configFile = TextUtils.isEmpty(configFile) ? "gameConfig.json" : configFile;
        androidCfgjson = FileUtils.getJson(this, configFile);
        platformType = androidCfgjson.getString("platformType");

        channelId = androidCfgjson.getString("channelId");

        apkVersion = androidCfgjson.getInteger("apkVersion");

        updateGroup = androidCfgjson.getString("updateGroup");
        String apkUpdateGroup = androidCfgjson.getString("apkUpdateGroup");
        System.out.println("platformType:" + platformType);
        channelConfigUrl = androidCfgjson.getString("versionUrl");
        // For example, versionUrl v, updateGroup g and channelId 7 give v/g/channel/7.json.
        channelConfigUrl = channelConfigUrl + "/" + updateGroup + "/channel/" + channelId + ".json";
        // Path segment for the update configs: platformType android, apkUpdateGroup g1 and pid 7
        // give android/g1/7.
        String platTypePath = platformType + "/" + apkUpdateGroup + "/" + pid;
        apkUpdateConfig = fixedConfigUlr(androidCfgjson, "apkUpdateConfig", platTypePath, "app-update.json");
        hotFixedConfig = fixedConfigUlr(androidCfgjson, "hotFixedConfig", platTypePath, "update.json");

        // Initial error-log target; loadH5Config may replace it with the server's endpoint.
        UploadLogUtils.setErrLogUrl(androidCfgjson.getString("errLogUrl"));
        System.out.println("channelConfigUrl:" + channelConfigUrl);
        System.out.println("apkUpdateConfig:" + apkUpdateConfig);
        System.out.println("hotFixedConfig:" + hotFixedConfig);
        addDebugLog("apkUpdateConfig:" + apkUpdateConfig);
        addDebugLog("hotFixedConfig:" + hotFixedConfig);
        // The channel request continues asynchronously while checkUpgrade runs, using
        // apkUpdateConfig, which is already computed above.
        loadChannelConfig();

        //app更新
        checkUpgrade();
    }

    /**
     * Asks the notch library for the cutout. When there is one, the window is shrunk by the first
     * cutout's height and pinned to the bottom, so content starts below it; e.g. a height of 2340
     * minus 80 gives a 2260 window.
     */
    public void checkNotch() {
        // 1.判断是否刘海屏
        // 2.获取刘海屏区域
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.i(TAG, "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    try {
                        for (Rect rect : notchScreenInfo.notchRects) {
                            Log.i(TAG, "notch screen Rect =  " + rect.toShortString());
                        }
                        int screenHeight = ScreenUtil.getScreenSize(MainActivity.this)[1];
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        int notchScreenHeight = notchScreenInfo.notchRects.get(0).height();
                        lp.height = screenHeight - notchScreenHeight;
                        lp.gravity = Gravity.BOTTOM;
                        getWindow().setAttributes(lp);
                    } catch (Exception e) {
                        MyLogUtils.e(TAG, Log.getStackTraceString(e));
                    }

                }
            }
        });
    }


    /*
     * Now, your application can use platSdk.【func】 to call the
     * corresponding functions
     */

    @Override
    protected void onResume() {
        super.onResume();
        // mPlugin is null until initEngine has run, so the engine is resumed only once isLoad is
        // true; onPause and onDestroy use the same guard.
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
        platSdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }
        platSdk.onPause();
    }

    @Override
    public void onBackPressed() {
        // 拦截返回键
        if (platSdk.hasExitHandle()) {
            // When the SDK declares its own exit handling, the back press goes only to it and the
            // default behaviour is skipped.
            platSdk.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        platSdk.onDestroy();
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        platSdk.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platSdk.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        platSdk.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 应用在前台时，调起应用会回调此方法
        platSdk.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the SDK; the superclass implementation is not called.
        platSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        platSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Checks for an APK update against apkUpdateConfig. The download uses ten threads and goes to
     * a fixed file under the external Download directory, with auto-cleaning of old files turned
     * off.
     */
    private void checkUpgrade() {
        UpgradeManager manager = new UpgradeManager(this);
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        UpgradeOptions upgradeOptions = new UpgradeOptions
                .Builder()
                .setTheme(color)//进度条颜色
                .setIcon(iconBitmap)//通知栏图标
                .setTitle("小精灵")//通知栏标题
                .setDescription("更新通知栏")//通知栏分类
                .setUrl(apkUpdateConfig)
                .setStorage(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/com.xiaojingling.cn.apk"))//默认下载目录
                .setMultithreadEnabled(true)//支持多线程下载
                .setMultithreadPools(10)//多线程下载线程数量
                .setMd5(null)//md5
                .setAutocleanEnabled(false)//自动清除旧文件
                .setAutomountEnabled(false)//挂载文件
                .build();
        manager.checkForUpdates(upgradeOptions, true);
    }


    /**
     * Places the text on the system clipboard and returns false instead of throwing if the
     * clipboard call fails.
     */
    private boolean copyStringToSystem(String content) {
        try {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
