/*
 * Draws the launcher screen for a person to look at instead of asserting anything. StubServer is
 * started first so the launch can reach it. NATIVE graphics mode makes draw produce real pixels,
 * so the saved PNG shows the laid-out screen.
 */
package com.duowan.tqyy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.stub.StubServer;
import com.duowan.tqyy.ui.Tq_welcomeUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the stand-in servers, launches
 * MainApplication and the launcher, prints the texts on the screen and writes target/welcome.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    /**
     * Walks the view tree depth first. A TextView prints only while it is VISIBLE, but the
     * children of any ViewGroup are still visited whatever its own visibility. Buttons extend
     * TextView, so their labels print too.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        // visible() attaches the window so the decor view is laid out and has a size; with a zero
        // width or height createBitmap would throw.
        Tq_welcomeUI ui = Robolectric.buildActivity(Tq_welcomeUI.class).setup().visible().get();
        View root = ui.getWindow().getDecorView();
        System.out.println("Screen " + ui.getClass().getSimpleName() + ":");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory has to exist
        // already.
        try (FileOutputStream out = new FileOutputStream("target/welcome.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/welcome.png");
    }
}
