/*
 * Walks the app as a first-time user would. It grants the start permissions and binds the floating
 * service before building StartActivity, then takes whatever activity each screen asks the system
 * to start, in order: the four-page guide, then MainActivity and each of its six tabs. Each screen
 * is captured through show, so the PNG numbers follow the order of the walk.
 */
package com.example.cloudvideo;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): launches StartActivity under Robolectric against the replacement
 * server, goes through the first-run guide into MainActivity, opens each tab once, and prints the
 * texts of each screen and saves a PNG of it under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTestSupport {

    /**
     * Counter for the PNG file names; it is pre-incremented, so the first file is "1-guide-1.png".
     */
    private int shot;

    /**
     * Runs the main looper for about 20 ms so pending posts land before the window is drawn and
     * its texts are read.
     */
    private void show(String name, Activity activity) throws Exception {
        waitFor(() -> true);
        File png = new File("target/start/" + (++shot) + "-" + name + ".png");
        AppHost.savePng(activity, png);
        System.out.println("== " + name + " (" + png + ")");
        for (String text : AppHost.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    @Test
    public void start() throws Exception {
        AppHost.grantStartPermissions();
        AppHost.connectServices();
        System.out.println("server: " + baseUrl);
        Robolectric.buildActivity(StartActivity.class).setup();
        WelcomeActivity welcome = AppHost.startNext(WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        // Pages 0 to 3 of the guide are saved as guide-1 to guide-4.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            show("guide-" + (page + 1), welcome);
        }
        welcome.findViewById(R.id.btn_start).performClick();
        // Lets the click's posted work run so the start of MainActivity is queued before startNext
        // looks for it.
        waitFor(() -> true);
        MainActivity main = AppHost.startNext(MainActivity.class);
        int[] tabs = {R.id.radioButton_home, R.id.radioButton_square, R.id.radioButton_arena,
                R.id.radioButton_my, R.id.radioButton_record, R.id.radioButton_video};
        String[] names = {"home", "square", "arena", "my", "record", "video"};
        // tabs and names are paired by index, so both arrays must keep the same order and length.
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            waitFor(() -> true);
            // Gives the network threads wall-clock time to answer; show then idles the looper to
            // deliver those answers before the shot.
            Thread.sleep(500);
            show("tab-" + names[i], main);
        }
    }
}
