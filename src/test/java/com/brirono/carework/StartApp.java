/*
 * Launches the app for manual viewing rather than as a test. main runs the single test through
 * JUnitCore and exits with its outcome. start runs a local CareworkServer, points
 * ReleaseServer.host at it, installs providers and sets the device location, then launches an
 * activity. It keeps the main looper running for a set time, prints the visible view tree with
 * texts and ids, and saves the drawn window as a PNG. The server is stopped in finally even when a
 * step fails.
 */
package com.brirono.carework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.brirono.carework.http.server.ReleaseServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.CareworkServer;

/**
 * 启动应用（不在 mvn test 里跑）：在 127.0.0.1 上启动 stubs/server，把 ReleaseServer.host 指向它，
 * 在 Robolectric 下启动清单里的启动页，打印界面的视图树和文字，并写出截图 target/screenshots/start.png。
 * 选项：-Dactivity=完整类名（默认取清单的 LAUNCHER），-Dscreenshot=路径，-Dwait=毫秒（等待网络数据，默认 3000）
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    public static void main(String[] args) {
        // Running through JUnitCore keeps the Robolectric runner, graphics mode and screen
        // qualifiers declared on the class.
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit code is 0 when the test passed and 1 otherwise; failure traces go to standard
        // error first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        CareworkServer server = CareworkServer.start();
        // The host must be set before any activity is built so that its first requests reach the
        // local server.
        ReleaseServer.host = server.url();
        System.out.println("stubs/server: " + server.url());
        try {
            Harness.installProviders();
            // 这次运行的“设备”位置：南京市玄武区（高德定位替身报告它）
            AMapLocationClient.setLocation("江苏省", "南京市", "025", "玄武区", "南京市玄武区中山路1号", 32.05, 118.80);
            String name = System.getProperty("activity");
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
            // Without -Dactivity, the launcher activity is taken from the app's launch intent.
            if (name == null) name = launch.getComponent().getClassName();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // setup takes the activity through create, start and resume, making it visible.
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // 等待网络请求返回，期间持续处理主线程消息
            long end = System.currentTimeMillis() + Long.getLong("wait", 3000);
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View decor = activity.getWindow().getDecorView();
            dump(decor, "");
            File png = new File(System.getProperty("screenshot", "target/screenshots/start.png"));
            // The bitmap matches the laid-out window size; with native graphics mode, draw
            // produces real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getPath());
        } finally {
            server.stop();
        }
    }

    private static void dump(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only app resource ids, whose top byte is 0x7f, are named; for example 0x7f0a0123 >>> 24
        // is 0x7f, while NO_ID and framework ids print no name.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of children is indented by two more spaces.
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ");
        }
    }
}
