package demo;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void startLoadsTheGame() {
        Device.start();
        System.out.println(Device.describe());
        System.out.println(Device.drain());
        assertTrue(Device.gameUrl(), Device.gameUrl().contains("channelId=1"));
    }
}
