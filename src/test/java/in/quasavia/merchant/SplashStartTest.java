package in.quasavia.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import in.quasavia.merchant.activities.LoginActivity;
import in.quasavia.merchant.activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Api;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @Test
    public void unreachableVersionCheckStillOpensLogin() throws Exception {
        // Nothing listens on port 9: the version check fails and the error path moves on.
        System.setProperty("api.base.url", "http://127.0.0.1:9");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Api.await(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
