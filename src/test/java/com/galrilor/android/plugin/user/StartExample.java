package com.galrilor.android.plugin.user;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.galrilor.android.plugin.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part (the back end's stand-in, the setting that points at it, the
 * plug-in's App) and opens the login screen, then writes it to target/login.png.
 * Run: mvn -B test -Dtest=StartExample
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample extends PluginTest {

    @Test
    public void start() throws Exception {
        LoginActivity activity = open(LoginActivity.class);
        ImageView code = activity.findViewById(R.id.auther_code_img);
        // The wait ensures that the picture holds the server's image rather than whatever the view
        // showed before the answer came.
        awaitServerImage(code);

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which is set by the qualifiers on the
        // class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/login.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Login screen written to " + png.getAbsolutePath()
                + " (image code " + server.lastImageCode() + ")");
    }
}
