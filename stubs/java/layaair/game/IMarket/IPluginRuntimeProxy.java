// Stand-in for the LayaAir engine's runtime proxy interface (layaair.game.IMarket.IPluginRuntimeProxy): what the
// engine asks of the app.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {

    /**
     * A value the engine needs from the app, e.g. "CacheDir".
     */
    Object laya_get_value(String key);
}
