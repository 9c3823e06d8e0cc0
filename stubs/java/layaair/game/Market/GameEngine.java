// Stand-in for the LayaAir engine (layaair.game.Market.GameEngine): keeps the options it is given (the game URL among
// them) and gives a plain view in place of the game's; the game itself is played by the start host or a test.
package layaair.game.Market;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    /** The engine made last, for the host or a test to read (e.g. {@code current.getOption("gameUrl")}). */
    public static volatile GameEngine current;

    private final Context context;
    private final Map<String, String> options = new HashMap<>();
    private IPluginRuntimeProxy proxy;
    private View view;
    private File cacheDir;
    private boolean paused;

    public GameEngine(Context context) {
        this.context = context;
        current = this;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    public String getOption(String key) {
        return options.get(key);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        cacheDir = new File(String.valueOf(proxy.laya_get_value("CacheDir")), "laya");
        cacheDir.mkdirs();
        view = new View(context);
    }

    /** Where the engine keeps the game's files. */
    public File getCacheDir() {
        return cacheDir;
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void game_plugin_onResume() {
        paused = false;
    }

    @Override
    public void game_plugin_onPause() {
        paused = true;
    }

    @Override
    public void game_plugin_onDestory() {
        paused = true;
        if (current == this) {
            current = null;
        }
    }
}
