/*
 * Runs the app under Robolectric on a 400 by 720 dp screen with native graphics, so that real
 * pictures can be drawn. The backend replacement, the fake contacts and the saved preferences are
 * all set up before HomeActivity starts, because its onCreate and onStart read them at once. show
 * lets the main looper settle, prints every visible text through print, and saves the drawn
 * window. When a tap number is given, run clicks the matching contact row and builds
 * LookupActivity from the intent that the click started.
 */
package com.selralin.callerid;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.contacts.FakeContacts;
import backend.Backend;
import com.selralin.callerid.lookup.LookupActivity;
import com.selralin.mobilenumberlocatorandtracker.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import prefs.PreferenceStore;

/**
 * Starts the app as a device would (README): the backend replacement, some device contacts, a
 * returning user's saved number, then HomeActivity; prints the screen's texts and writes
 * target/home.png. With -Dtap=NUMBER it taps that contact and shows the lookup screen too
 * (target/lookup.png). Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartHome {
    @Test
    public void run() throws Exception {
        // The backend replacement has to be running before the activity starts, because
        // HomeActivity.onCreate sends its version check straight away.
        Backend.start();
        FakeContacts.install().add("Anna Keller", "079 123 45 67").add("Huber Bakery", "044 123 45 67")
                .add("jordan", "+1 415 555 0123").add("Beat Graf", "031 765 43 21").add("Zoe", "078 555 12 12");
        // A returning user: country and own number saved as the country picker and login save them.
        PreferenceStore preferences = new PreferenceStore(org.robolectric.RuntimeEnvironment.getApplication());
        preferences.put("country_name", "Switzerland");
        preferences.put("iso_code", "CH");
        preferences.put("calling_code", "+41");
        // With phone saved, HomeActivity.onStart skips the privacy dialog, so the captured screen
        // is the contact list itself rather than the terms.
        preferences.put("phone", "+41765550100");
        HomeActivity home = HomeActivityTest.start(true);
        show(home, "home");
        String tap = System.getProperty("tap");
        // Without -Dtap the run ends after the home screen.
        if (tap == null) return;
        ListView list = home.findViewById(R.id.lvContact);
        // Each row is built through the adapter rather than taken from the ListView, so contacts
        // that are outside the visible area can match too. The match is on the exact text in
        // tv_phone, such as "079 123 45 67", spaces included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv_phone)).getText().toString().equals(tap)) {
                row.findViewById(R.id.linear_item).performClick();
            }
        }
        Intent lookup = HomeActivityTest.await(() -> shadowOf(home).getNextStartedActivity());
        // A null intent means that no row with that number started a lookup, so the run stops with
        // the number in the message.
        if (lookup == null) throw new IllegalArgumentException("no contact with the number " + tap);
        // LookupActivity is built from the very intent the home screen started, so it receives the
        // CallerInfo that the tap put there.
        show(Robolectric.buildActivity(LookupActivity.class, lookup).setup().get(), "lookup");
    }

    /**
     * Idling the main looper first runs posted work, so lists and texts filled after loading are
     * on screen before anything is printed or drawn. The bitmap takes the decor view's current
     * size and is written as a lossless PNG; FileOutputStream throws if the target directory does
     * not exist.
     */
    static void show(Activity activity, String name) throws Exception {
        shadowOf(getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("---- " + name + " screen ----");
        print(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- picture: target/" + name + ".png ----");
    }

    static void print(View view) {
        // A hidden or zero-width view is skipped together with all of its children, so only what a
        // user could see is printed.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A TextView that has text prints it; an empty one prints its hint in brackets, so an
            // empty search box with the hint "Search" prints "[Search]". A view with neither
            // prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) System.out.println(shown);
        }
        if (view instanceof ViewGroup) {
            // Walks children depth-first, so texts come out in layout order from top to bottom of
            // the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
