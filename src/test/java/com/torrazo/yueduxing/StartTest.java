/*
 * Launches whatever activity the manifest names as launcher, resolved from the package manager's
 * launch intent, and waits until the BookServer has filled the home screen. It then prints the
 * visible view tree to standard output and checks the featured book's title.
 */
package com.torrazo.yueduxing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: launches the manifest's launcher activity against the book server stand-in and
 * prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsHomeFromStandIn() throws Exception {
        // Started before the activity so its first requests reach the BookServer.
        StandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The unchecked cast is what @SuppressWarnings covers: only the class name is known, taken
        // from the launch intent.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(type, launch).setup().get();
        RecyclerView packs = home.findViewById(R.id.rvVip);
        RecyclerView hot = home.findViewById(R.id.rvHot);
        TextView pick = home.findViewById(R.id.tvBookName);
        // The packs, hot rows and book name load separately, so the wait covers all three.
        StandIn.waitFor(() -> packs.getChildCount() == 4 && hot.getChildCount() == 6 && pick.length() > 0);

        print(home.getWindow().getDecorView(), "");
        assertEquals("雾中钟声", pick.getText().toString());
    }

    private static void print(View view, String indent) {
        // Depth-first, one view per line, two spaces deeper per level. A view that is not VISIBLE
        // is skipped together with its subtree. Views without an id print "-". TextViews add their
        // text, and RecyclerViews add their adapter's row count, which can exceed their attached
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
        StringBuilder line = new StringBuilder(indent + id + " " + view.getClass().getSimpleName());
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof RecyclerView) {
            line.append(" rows=").append(((RecyclerView) view).getAdapter().getItemCount());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
