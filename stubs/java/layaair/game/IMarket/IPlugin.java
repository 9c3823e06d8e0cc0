// Stand-in for the LayaAir engine's plugin interface (layaair.game.IMarket.IPlugin): the calls the app makes on the engine.
package layaair.game.IMarket;

import android.view.View;

public interface IPlugin {

    void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy);

    void game_plugin_set_option(String key, String value);

    void game_plugin_init(int threadMode);

    View game_plugin_get_view();

    void game_plugin_onResume();

    void game_plugin_onPause();

    void game_plugin_onDestory();
}
