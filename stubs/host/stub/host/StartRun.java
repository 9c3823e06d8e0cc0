// Part of the start host (stub.host.StartHost): the run itself, a Robolectric test method that StartHost hands to
// JUnit. It starts the app (Device.start), prints what it shows, then plays the game's and the player's part from
// standard input until its end:
//   <JSBridge method> [argument]   e.g. js2Nactive {"tag":"q1sdk.user","eventID":2} (the game's call)
//   tap <id name or text>, type <id name> <text>, back   (on the window on top)
//   show (the window on top again), wait <ms> (let the device run)
//   touch <view class of a window>   e.g. touch FloatBallView (a window that takes no focus, such as the float ball)
//   home (leave the app: Device.background), resume (come back to it: Device.foreground)
package stub.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartRun {

    private static final String EOF = "\u0000EOF";

    private String shown = "";

    @Test
    public void run() throws Exception {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    lines.put(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lines.add(EOF);
            }
        }, "stdin");
        reader.setDaemon(true);

        Device.start();
        print(true);
        reader.start();
        while (true) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                // between commands the device keeps running: late replies, timers, toasts
                act(Device::step);
                print(false);
                continue;
            }
            if (line.equals(EOF)) {
                break;
            }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            final String[] w = line.split("\\s+", 3);
            final String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
            act(() -> {
                switch (w[0]) {
                    case "tap":
                        Device.tap(rest);
                        break;
                    case "type":
                        Device.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "back":
                        Device.back();
                        break;
                    case "wait":
                        Device.waitFor(Long.parseLong(rest));
                        break;
                    case "touch":
                        if (Device.window(rest) == null) {
                            throw new IllegalArgumentException("no window " + rest + " on screen");
                        }
                        Device.touch(Device.window(rest));
                        break;
                    case "home":
                        Device.background();
                        break;
                    case "resume":
                        Device.foreground();
                        break;
                    case "show":
                        shown = "";
                        break;
                    default:
                        Device.bridge(w[0], rest);
                }
            });
            print(true);
        }
        act(Device::settle);
        print(false);
    }

    private interface Action {
        void run() throws Exception;
    }

    /** A failure of one command (or of the app's code it ran) is printed, and the run goes on. */
    private static void act(Action action) {
        try {
            action.run();
        } catch (java.lang.reflect.InvocationTargetException e) {
            System.out.println("[error] " + e.getCause());
            e.getCause().printStackTrace(System.out);
        } catch (Exception | Error e) {
            System.out.println("[error] " + e);
            if (!(e instanceof IllegalArgumentException)) {
                e.printStackTrace(System.out);
            }
        }
    }

    /** New toasts, game messages and activities; the window on top when it changed (or always, after a command). */
    private void print(boolean always) {
        for (String event : Device.drain()) {
            System.out.println(event);
        }
        String now = Device.describe();
        if (always || !now.equals(shown)) {
            System.out.print(now);
            shown = now;
        }
        System.out.flush();
    }
}
