/*
 * Finds the launcher activity through the package manager, builds it with its launch intent under
 * the test application, and prints the version and server lines from the first screen.
 */
package cn.sydano.bs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, as the host does it: Robolectric builds the manifest's launcher activity under the app's
 * Application (TestBSApplication has the server replacement running on loopback and the server setting
 * pointed at it) and this prints what the first screen shows. Run by name: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is passed on to the activity, as a real start would do.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // The cast assumes that the launcher screen has both views and that they are TextViews.
        System.out.println("First screen: " + ((TextView) screen.findViewById(R.id.tv_version)).getText()
                + " | server " + ((TextView) screen.findViewById(R.id.tv_version_ip)).getText());
    }
}
