/*
 * Drives the app from a script given in system properties and renders the front screen to a PNG. A
 * deque serves as a stack of screens: each step acts on the top activity. The intent of any
 * activity started by a step is built into a new activity and pushed. When nothing is started and
 * the current activity is finishing, it is popped. The Config qualifiers fix a landscape 1024x640
 * dp xhdpi screen, and native graphics mode makes draw produce real pixels.
 */
package galnolix.apps.periodictable.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start under Robolectric: launches PeriodicTable, runs the steps of -Dsteps
 * (comma-separated: menu:ID, tap:N, longtap:N, click:ID, spinner:N, row:N, up) on the screen
 * in front, following each activity the app starts or finishes, and saves that screen to -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h640dp-land-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(Robolectric.buildActivity(PeriodicTable.class).setup().get());
        // With no "steps" property, split yields one empty string, which is skipped, so the start
        // screen alone is rendered.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.isEmpty()) continue;
            Activity activity = screens.peek();
            View root = activity.getWindow().getDecorView();
            String[] s = step.split(":");
            // "up" has no argument, so id stays 0. For tap, longtap, spinner and row, the argument
            // is a number and the looked-up id is not used.
            int id = s.length > 1 ? activity.getResources().getIdentifier(s[1], "id", activity.getPackageName()) : 0;
            switch (s[0]) {
                case "menu": shadowOf(activity).clickMenuItem(id); break;
                case "up": shadowOf(activity).clickMenuItem(android.R.id.home); break;
                case "click": root.findViewById(id).performClick(); break;
                // Table cells carry their atomic number as an Integer tag, so "tap:26" clicks
                // iron.
                case "tap": root.findViewWithTag(Integer.parseInt(s[1])).performClick(); break;
                case "longtap": root.findViewWithTag(Integer.parseInt(s[1])).performLongClick(); break;
                case "spinner": ((Spinner) root.findViewById(R.id.spProperty)).setSelection(Integer.parseInt(s[1])); break;
                case "row": ((RecyclerView) root.findViewById(R.id.rvProperties))
                        .findViewHolderForAdapterPosition(Integer.parseInt(s[1])).itemView.performClick(); break;
                default: throw new IllegalArgumentException(step);
            }
            // This runs queued main-thread work, such as fragment transactions, before the step's
            // outcome is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric does not launch started activities by itself, so the intent is taken
            // here and built by hand.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                // Passing the intent gives the new activity its extras, e.g. the "number" that
                // ElementDetail reads.
                screens.push(Robolectric.buildActivity(
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get());
            } else if (activity.isFinishing()) {
                screens.pop();
            }
            System.out.println("step " + step + " -> " + screens.peek().getClass().getSimpleName());
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = screens.peek().getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the Config qualifiers determine.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "screen.png"))) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
