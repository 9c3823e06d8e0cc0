// Stand-in for the LayaAir engine's Java-to-game bridge (layaair.game.browser.ExportJavaFunction): each value the app
// sends to the game is kept in order and handed to the listener that plays the game's part (the start host, a test).
package layaair.game.browser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExportJavaFunction {

    /** Whoever plays the game's part. */
    public interface Listener {
        void onCallBackToJS(Class<?> cls, String method, Object value);
    }

    /** One value sent to the game: the bridge class, the game's callback name and the value. */
    public static class Call {
        public final Class<?> cls;
        public final String method;
        public final Object value;

        Call(Class<?> cls, String method, Object value) {
            this.cls = cls;
            this.method = method;
            this.value = value;
        }

        @Override
        public String toString() {
            return method + " " + value;
        }
    }

    /** Every value sent to the game so far, oldest first. */
    public static final List<Call> calls = new CopyOnWriteArrayList<>();
    public static volatile Listener listener;

    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        calls.add(new Call(cls, method, value));
        Listener l = listener;
        if (l != null) {
            l.onCallBackToJS(cls, method, value);
        }
    }
}
