/*
 * Drives the app by hand as one Robolectric test: main runs only launch, which boots the launcher
 * activity and then loops over commands from standard input, each followed by settle and
 * printScreen. The test keeps its own back stack of activity controllers: start pushes or reuses
 * an entry, and settle launches what the app started, answers permission requests and pops
 * finishing activities. windows, find and dump walk only the visible view trees of the top
 * activity and of open dialogs, and the PhoneBack shadow changes what back does on an activity.
 */
package com.renrotia.shop.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotia.shop.stub.ShopServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part: boots the real Application and the launcher activity under Robolectric, with
 * the stand-in backend started first, prints the screen, then takes a user's actions from
 * standard input, one a line:
 *   tap VIEW-ID [N]     taps the N-th (from 1) on-screen view with that id (also in lists and dialogs),
 *                       or with that text
 *   type VIEW-ID TEXT   types TEXT into that field
 *   scroll VIEW-ID      scrolls that list to its end
 *   back | screen | quit
 * Run it with: mvn -q test-compile exec:exec@run-app
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunApp.PhoneBack.class, qualifiers = "w360dp-h800dp")
public class RunApp {

    /**
     * Controllers in the order they were started; the last is the top. top, windows and back
     * assume the list is not empty, which is why settle returns as soon as it empties.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The permission request settle last granted: a request is only answered when
     * getLastRequestedPermission returns a different object, so the same request is never answered
     * twice.
     */
    private ShadowActivity.PermissionsRequest answered;

    public static void main(String[] args) {
        // Runs only launch through the Robolectric runner, prints each failure's trace to standard
        // error and exits with 0 on success and 1 otherwise.
        Result r = new JUnitCore().run(Request.method(RunApp.class, "launch"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        System.setProperty("shop.baseUrl", ShopServer.start());
        // the phone's clock shows the real time, not the sandbox's start at zero
        ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli() - System.currentTimeMillis()));
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        settle();
        printScreen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            // Splits into at most three words so that the TEXT of type keeps its spaces: "type
            // search red shoes" gives ["type", "search", "red shoes"].
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "quit":
                        return;
                    case "tap":
                        // tap takes the whole rest of the line because a text may contain spaces,
                        // and a trailing number is read as N: "tap Add to cart 2" gives target
                        // "Add to cart" and n 2. A text that itself ends in a number therefore
                        // needs an explicit N after it.
                        String target = line.substring(4).trim();
                        int n = 1;
                        if (target.matches(".*\\s\\d+")) {
                            n = Integer.parseInt(target.substring(target.lastIndexOf(' ') + 1));
                            target = target.substring(0, target.lastIndexOf(' ')).trim();
                        }
                        View v = find(target, n);
                        // a finger on the view reaches the nearest view that takes clicks
                        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                        if (v == null) System.out.println("no visible view #" + line.substring(4));
                        else v.performClick();
                        break;
                    case "type":
                        View e = find(w[1], 1);
                        // Only an EditText takes text; with no TEXT given the field is cleared.
                        if (e instanceof EditText) ((EditText) e).setText(w.length > 2 ? w[2] : "");
                        else System.out.println("no visible field #" + w[1]);
                        break;
                    case "scroll":
                        View list = find(w[1], 1);
                        // A list with an adapter jumps to its last item, for example position 19
                        // of 20; any other view scrolls down by its own height.
                        if (list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null) {
                            ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
                        } else if (list != null) {
                            list.scrollBy(0, list.getHeight());
                        } else {
                            System.out.println("no visible view #" + w[1]);
                        }
                        break;
                    case "back":
                        back();
                        break;
                    case "screen":
                        break;
                    default:
                        System.out.println("actions: tap ID-OR-TEXT [N] | type ID TEXT | scroll ID | back | screen | quit");
                        // An unknown command only prints the help and skips settling and printing,
                        // while screen reaches both through its empty break.
                        continue;
                }
            } catch (RuntimeException ex) {
                // An exception from the app during an action is reported and the loop goes on,
                // still settling and printing the screen.
                System.out.println("the app threw: " + ex);
            }
            settle();
            printScreen();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        String cls = intent.getComponent().getClassName();
        // Searches from the top for a running activity of the same class. It is reused when the
        // intent has CLEAR_TOP or NEW_TASK set, or when the activity is declared singleTask. The
        // activities above it are destroyed, newest first, and it gets the intent and is resumed.
        // For example, with [Main, Detail, Cart] and a CLEAR_TOP intent for Main, Cart and then
        // Detail are destroyed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass().getName().equals(cls)
                    && (intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)) != 0
                    || stack.get(i).get().getClass().getName().equals(cls) && isSingleTask(stack.get(i).get())) {
                while (stack.size() - 1 > i) stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.get(i).newIntent(intent).resume();
                return;
            }
        }
        // Otherwise the current top is only paused and a new controller is set up on top of it.
        if (!stack.isEmpty()) top().pause();
        stack.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent).setup());
    }

    private static boolean isSingleTask(Activity a) {
        try {
            // The launch mode comes from the manifest's activity info; any lookup failure counts
            // as not singleTask.
            return a.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (Exception e) {
            return false;
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Lets the main looper and the app's background requests run, following started and finished activities. */
    private void settle() throws Exception {
        // Each round runs 500 ms of main looper time. The loop stops after three rounds in a row
        // with no change, after 60 rounds, or when the stack empties; the 100 ms real sleep at the
        // end gives background requests time to return.
        for (int quiet = 0, i = 0; quiet < 3 && i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            draw();
            // Robolectric hands the started activities back newest first: take them in the order they were started
            List<Intent> started = new ArrayList<>();
            // Reading the started intents removes them from the queue, so each one is handled in
            // one round only.
            for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(0, s);
            boolean changed = false;
            for (Intent next : started) {
                // Only intents for this package are launched in-process. Others are printed,
                // except the permission request, which is answered below.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    start(next);
                    changed = true;
                } else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    System.out.println("(the app asked the system for: " + next + ")");
                }
            }
            ShadowActivity.PermissionsRequest asked = stack.isEmpty() ? null : shadowOf(top().get()).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                System.out.println("(the phone's user allows: " + String.join(", ", asked.requestedPermissions) + ")");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                // The new array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
                // every permission is reported as granted.
                top().get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
                changed = true;
            }
            // Repeats while the uncovered activity is itself finishing, resuming each one it
            // reaches.
            while (!stack.isEmpty() && top().get().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty()) top().resume();
                changed = true;
            }
            if (stack.isEmpty()) {
                System.out.println("(the app closed its last screen)");
                return;
            }
            // Any change resets the count, so three quiet rounds are needed after the last change.
            quiet = changed ? 0 : quiet + 1;
            Thread.sleep(100);
        }
    }

    /** A phone draws its windows each frame: what moves while drawn (a pager scrolling to its page) moves here. */
    private static void draw() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Windows of zero size are skipped because createBitmap rejects a zero width or
            // height.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /**
     * Back on an activity: Robolectric finishes it outright. A phone asks the system, which moves the
     * launcher's task to the back (here: the app closes) and finishes any other activity through its own finish().
     */
    @Implements(Activity.class)
    public static class PhoneBack extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected void onBackPressed() {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            // The launcher activity keeps the back handling of the parent shadow; every other
            // activity finishes after its transition.
            if (activity.getComponentName().equals(launch.getComponent())) super.onBackPressed();
            else activity.finishAfterTransition();
        }
    }

    /** The back key goes to the topmost window: an open dialog, else the activity. */
    private void back() {
        // The first entry of windows is the topmost window, an open dialog if there is one.
        View root = windows().get(0);
        // Both key down and key up are sent, because back handling runs when the key is released.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Root views on screen, the topmost first: open dialogs, then the current activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            boolean activity = false;
            // A root counts as an activity's when it is the decor view of any activity in the
            // stack, so windows of covered activities are left out too.
            for (ActivityController<? extends Activity> c : stack) activity |= c.get().getWindow().getDecorView() == v;
            // Inserting at the front reverses the order of getWindowViews, so later windows come
            // first.
            if (!activity && v.isShown()) roots.add(0, v);
        }
        roots.add(top().get().getWindow().getDecorView());
        return roots;
    }

    private View find(String id, int n) {
        // A one-element array lets every window and every level of recursion count down the same
        // N: with n 2, the first match anywhere leaves 1 and the second match is returned.
        int[] left = {n};
        for (View root : windows()) {
            View v = find(root, id, left);
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, String id, int[] left) {
        // a finger reaches only what lies on screen
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return null;
        // A view matches by its resource entry name or by its exact full text, and it is tested
        // before its children.
        boolean text = v instanceof TextView && id.equals(((TextView) v).getText().toString());
        if ((id.equals(name(v)) || text) && --left[0] == 0) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id, left);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void printScreen() {
        if (stack.isEmpty()) return;
        System.out.println("=== " + top().get().getClass().getName() + " ===");
        List<View> roots = windows();
        // Prints from the bottom up: the activity first, then each dialog after a separator line.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i != roots.size() - 1) System.out.println("--- dialog or pop-up ---");
            dump(roots.get(i), 0);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("toast: " + toast);
        System.out.println("===");
    }

    private static void dump(View v, int depth) {
        // what lies outside the window, such as the next page of a pager, is not on screen
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        String id = name(v);
        String text = null;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty field shows its hint in parentheses, such as "(Phone number)".
            if ((t == null || t.length() == 0) && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "(" + ((EditText) v).getHint() + ")";
            }
            if (t != null && t.length() > 0) text = t.toString().replace('\n', ' ');
        }
        // Only views with text, or clickable views with an app id (shown as "#id [tap]"), get a
        // line, but the children of every visible view are still walked. Indentation stops growing
        // after 12 levels.
        if (text != null || (id != null && v.isClickable())) {
            System.out.println("  ".repeat(Math.min(depth, 12)) + (id != null ? "#" + id : v.getClass().getSimpleName())
                    + (text != null ? ": " + text : " [tap]"));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }

    private static String name(View v) {
        // Only ids whose top byte is 0x7f, the app's own resources, are named, for example
        // 0x7f0a0123; framework ids give null.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
