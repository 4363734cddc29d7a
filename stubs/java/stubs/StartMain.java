/*
 * START: runs the app the way its host does, with Robolectric as the device. Launches MainActivity
 * on empty app storage with the MirrorServer stand-in serving stubs/data, waits for the first
 * download, prints the URL that the WebView shows and the files in app storage, and saves a
 * screenshot of the main screen as target/main-screen.png. Run: see README (not a plain test).
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import mss.micromega.pmignard.medicalcul.MainActivity;
import mss.micromega.pmignard.medicalcul.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {
    @Test
    public void start() throws Exception {
        MirrorServer server = new MirrorServer(new File("stubs/data")).useAsProxy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        for (int i = 0; i < 300 && !String.valueOf(webView.getUrl()).endsWith("/index.html"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("WebView shows: " + webView.getUrl());
        for (String name : activity.getFilesDir().list()) System.out.println("app storage: files/" + name);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
        server.stop();
    }
}
