/*
 * Stand-in for the device that hosts the app: Robolectric creates MyApp from the manifest and
 * launches SplashActivity, with the backend stand-in started and MyApp's settings pointed at it.
 * It prints the screen the splash routes to and writes a PNG of it under target/.
 */
package com.synelin.epeventos.Utilities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.synelin.epeventos.Activities.SplashActivity;
import com.synelin.epeventos.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /**
     * Points every backend and device-group call of the app at the stand-in.
     */
    public static void pointAt(MyApp app, BackendStandIn backend, String organizationId) {
        app.serverURL = backend.apiUrl();
        app.createGroup = backend.groupUrl();
        app.organizationId = organizationId;
        app.serverKey = "local-server-key";
        app.senderId = "local-sender";
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            BackendStandIn backend = new BackendStandIn().start(0);
            MyApp app = (MyApp) RuntimeEnvironment.getApplication();
            pointAt(app, backend, "organization");
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = null;
            for (int i = 0; i < 50 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
            }
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Splash routed to " + next.getComponent().getShortClassName() + "; screen drawn to " + png.getPath());
            backend.stop();
        }
    }
}
