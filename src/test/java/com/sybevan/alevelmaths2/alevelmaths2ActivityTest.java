/*
 * These Robolectric tests cover the contents list that the launcher activity shows, and they hold
 * two helpers that BookActivityTest reuses. launch resolves the package's launch intent and starts
 * that activity. tap clicks a list row and returns the intent the click started.
 */
package com.sybevan.alevelmaths2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class alevelmaths2ActivityTest {

    /** Starts the launcher activity that the manifest names, as the device would. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is read from the resolved intent, so the tests follow whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(start, intent).setup().get();
    }

    /** Taps a row of the contents list and returns the intent that it starts. */
    static Intent tap(int position) throws Exception {
        Activity activity = launch();
        ListView list = activity.findViewById(R.id.myListView);
        // With a null view and the position used as the id too, this runs the list's item click
        // listener.
        list.performItemClick(null, position, position);
        // Robolectric returns null here when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listShowsTheTitlesOfIndexTxt() throws Exception {
        ListView list = launch().findViewById(R.id.myListView);
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("Algebra and functions", list.getAdapter().getItem(0));
        assertEquals("Numerical methods", list.getAdapter().getItem(8));
    }

    @Test
    public void tappingARowOpensItsPage() throws Exception {
        Intent intent = tap(7);
        assertEquals(BookActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("Position", -1));
    }
}
