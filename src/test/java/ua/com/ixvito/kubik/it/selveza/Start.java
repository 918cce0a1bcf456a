/*
 * Launches the app the way a launcher would and captures its first screen. It starts StubServer
 * through TestSupport, resolves the manifest's MAIN/LAUNCHER activity for the app's own package
 * and brings it up through Robolectric. After idling the main looper it lays the decor view out at
 * a fixed 480 by 800 pixels, draws it into an ARGB bitmap and walks the view tree for visible
 * texts. The finally block stops the server even when resolving, launching or drawing throws.
 */
package ua.com.ixvito.kubik.it.selveza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;



/**
 * The start command (README): the host's part only. Robolectric creates App from the manifest,
 * the server stand-in runs on 127.0.0.1 with the app's server setting pointed at it, and the
 * launcher activity of the manifest is started. Writes target/screenshots/main.png and prints the
 * texts on screen. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = TestSupport.startServer();
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // Gives null when the manifest declares no launcher activity for the package, and the
            // next line then throws.
            ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
            // asSubclass throws ClassCastException if the resolved class is not an Activity.
            Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() takes the activity through create, start, postCreate, resume and visible.
            Activity activity = Robolectric.buildActivity(main, launch).setup().get();
            TestSupport.idle();

            View root = activity.getWindow().getDecorView();
            int w = 480, h = 800;
            // Measured with EXACTLY specs so the image is always 480 by 800, whatever display
            // Robolectric reports; draw needs this layout pass first.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/main.png");
            // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream
            // below throws.
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // Quality 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("Screen written to " + out.getAbsolutePath());
            printTexts(root);
        } finally {
            server.stop(0);
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped with its whole subtree, so texts inside hidden
        // containers are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
