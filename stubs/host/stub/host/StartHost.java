// The start host: the program's start under Robolectric, standing in for the phone and the game. It starts the
// stand-in server (stub.StubServer) at 127.0.0.1:<stub.port, 8765>, sets "sdk.server" to it, and runs StartRun (the
// app and the command loop) with JUnit. Run it on the test classpath: stubs/start (README).
package stub.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stub.StubServer;

public class StartHost {

    public static void main(String[] args) {
        // as the pom's tests run: Robolectric instruments android-all itself
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (System.getProperty("sdk.server") == null) {
            System.setProperty("sdk.server", StubServer.baseUrl());
        }
        System.out.println("stand-in server " + StubServer.baseUrl() + "; commands: <JSBridge method> [arg], "
                + "tap <id>, type <id> <text>, back, show, wait <ms>, touch <window view class>, home, resume; "
                + "end of input ends the run");
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[failed] " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
