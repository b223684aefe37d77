/*
 * Launches each launcher activity of the app inside Robolectric, on a fixed 360 by 640 dp xhdpi
 * screen, and records what each one shows. It asks the package manager which activities of this
 * package answer a MAIN/LAUNCHER intent. Each one is built with that intent plus
 * FLAG_ACTIVITY_NEW_TASK, as a launcher sends it, and the main looper is run. The visible texts of
 * the window are then printed, and the decor view is drawn into a PNG named after the activity's
 * label. NATIVE graphics mode lets draw produce real pixels.
 */
package com.bravaTix.mobi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app here, with Robolectric as its host: does the launcher's part for each LAUNCHER
 * activity of the manifest, prints the texts its screen shows and writes target/screens/<label>.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        File screens = new File("target/screens");
        // Creates the output folder and its parents before any PNG is written; an existing folder
        // is left as it is.
        screens.mkdirs();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            String label = info.loadLabel(context.getPackageManager()).toString();
            Intent start = new Intent(launcher).setClassName(context, info.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class), start).setup().get();
            // Idling the main looper runs work posted during setup, so the screen is complete
            // before it is read and drawn.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            System.out.println("== " + label + " (" + info.activityInfo.name + ")");
            printTexts(screen);
            // The bitmap takes the decor view's laid-out size, and createBitmap throws if the
            // width or height is zero.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File(screens, label + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screen: " + png.getPath());
        }
    }

    /**
     * Walks the view tree depth first and prints every non-empty TextView text, including buttons
     * and edit fields since they extend TextView. A view that is not VISIBLE is skipped together
     * with all of its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
