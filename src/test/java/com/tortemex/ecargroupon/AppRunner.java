/*
 * Drives the whole app under Robolectric from a single test method, taking the system's part
 * around it. run opens the first screen; after that screen and after each step it calls settle.
 * settle idles the main looper, draws a frame, and then serves whatever the app queued: permission
 * requests, activity starts, service starts and stops, downloads and finished screens. The back
 * stack is a list of Screen records with the top last, and open and close move each controller
 * through the lifecycle in the system's order, passing results to the screen that asked. Steps
 * find views by resource id on the top screen or its dialog, and show prints that screen after
 * each round.
 */
package com.tortemex.ecargroupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.Spinner;
import android.widget.TextView;

import com.tortemex.ecargroupon.Widget.MyWidget;
import com.tortemex.ecargroupon.Widget.WidgetSetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host: starts the server stand-in, starts LaunchActivity (or the
 * activity -Dstart names, with the string extras of -Dextras="k=v;...") under Robolectric, follows
 * the app's own intents, results, services and looper to the screen it settles on, prints what that
 * screen shows and saves it as target/screen.png. It does the host's part only: it grants the
 * permissions the app asks for, keeps the screens' back stack and lifecycle, and delivers the
 * user's steps, given as -Dsteps="step;step;...": tap:ID, tap:ID#N (row, child, tab or list item N
 * of ID, or its N-th star), type:ID=TEXT, sms:ID=PHONE (types the last code the server sent to
 * PHONE), scroll:ID, scroll:ID#N (to row N of a list), swipe:ID=N (to page N of a pager), back,
 * dialog:yes, dialog:no (the buttons of an alert), wait:MS, and a launcher's: widget, widget:N,
 * shortcut:ID, launch (leave the app, which the system ends, and open it again).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bottom first; top() is the last entry, and every step acts on that screen.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Keyed by service class name, so a second start reuses the created service and only sends it
     * another start command.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Keyed by identity, so each startActivity call maps to the copy parcelled at that moment,
     * even when two intents are equal.
     */
    private final Map<Intent, Intent> sent = new IdentityHashMap<>();
    /**
     * requestPermissions starts an intent with this action; settle answers such requests itself
     * and does not print them as starts that leave the app.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private ApiServer server;
    /**
     * Compared by identity, so each request object is granted exactly once.
     */
    private Object answered;
    /**
     * Set to each newly opened activity; settle reads the next started activity from its shadow.
     */
    private Activity opened;
    /**
     * Number of DownloadManager requests already printed; reportDownloads prints only those after
     * it.
     */
    private int downloads;
    /**
     * Set by the widget step; widget:N needs a widget step before it.
     */
    private int widgetId;
    private RemoteViewsService.RemoteViewsFactory widgetRows;

    /** A screen of the back stack, with the screen that asked for its result and the request. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final Intent intent;
        /**
         * -1 when no result was asked for; close hands a result back only for 0 or more, and only
         * while the caller is still on the stack.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Screen caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    @Test
    public void run() throws Exception {
        // The server is stopped in the finally block, so a step that throws still frees it.
        server = ServerTestCase.startOnAppPort();
        try {
            // Gives the app a fixed ANDROID_ID, so every run sees the same device id.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
            // the system hands a started screen its own copy of the intent, parcelled as the app starts it
            ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
                @Override
                public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                    // Parcelling at start time captures the extras as they are at that moment;
                    // settle later opens the screen with this copy, and returning null lets the
                    // start go ahead.
                    Parcel parcel = Parcel.obtain();
                    intent.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    sent.put(intent, Intent.CREATOR.createFromParcel(parcel));
                    parcel.recycle();
                    return null;
                }
            });
            String start = System.getProperty("start", "");
            Intent first;
            if (start.isEmpty()) {
                first = launcherIntent();
            } else {
                first = new Intent().setClassName(app, start);
                // Entries are split on ';' and then at the first '=', so a value may contain '=';
                // an entry without '=' is skipped. Example: a=b=c;d=e gives a → b=c and d → e.
                for (String extra : System.getProperty("extras", "").split(";")) {
                    if (extra.contains("=")) {
                        first.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                    }
                }
            }
            // -1: the first screen hands its result to no one.
            open(first, null, -1);
            settle();
            show("start");
            // Blank entries are skipped, so an empty -Dsteps runs only the start round.
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.trim().isEmpty()) {
                    perform(step.trim());
                    settle();
                    show(step.trim());
                }
            }
            // Only the final screen is saved as a PNG; with no screen left nothing is saved.
            if (!stack.isEmpty()) {
                save(top());
            }
        } finally {
            server.stop();
        }
    }

    private Intent launcherIntent() {
        // Also used by the launch step, so both starts open LaunchActivity the same way.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LaunchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).activity();
    }

    /** Starts an activity of the app as the system does: the screen below paused and stopped, a single-task screen given the intent. */
    private void open(Intent intent, Screen caller, int requestCode) throws Exception {
        ComponentName component = intent.getComponent();
        // CLEAR_TASK empties the whole stack first, so the new screen becomes the only one.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            closeAll();
        }
        // getActivityInfo throws NameNotFoundException for a component the package does not
        // declare, so only declared activities can be opened.
        if (app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // A single-task screen already on the stack is reused. The top is paused, every screen
            // above is finished and destroyed, and the screen gets the new intent; it is restarted
            // only if it was not the top itself, and then resumed.
            for (Screen screen : stack) {
                if (screen.activity().getClass().getName().equals(component.getClassName())) {
                    Screen top = stack.get(stack.size() - 1);
                    top.controller.pause();
                    while (stack.get(stack.size() - 1) != screen) {
                        Screen above = stack.remove(stack.size() - 1);
                        above.activity().finish();
                        above.controller.stop().destroy();
                    }
                    screen.controller.newIntent(intent);
                    if (screen != top) {
                        screen.controller.restart();
                    }
                    screen.controller.resume();
                    return;
                }
            }
        }
        System.out.println("  (opens " + component.getClassName() + ")");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The lower screen pauses before the new one is created and stops only after the new one
        // has been set up.
        if (below != null) {
            below.controller.pause();
        }
        // setup() carries the new activity through create, start, postCreate, resume and visible.
        stack.add(new Screen(Robolectric.buildActivity(cls, intent).setup(), caller, intent, requestCode));
        opened = top();
        if (below != null) {
            below.controller.stop();
        }
    }

    /** Ends the finished screen at this place of the stack, hands its result back and brings back the one below. */
    private void close(int index) {
        // A screen that finishes below the top is already stopped, so only a closing top screen is
        // paused here.
        boolean wasTop = index == stack.size() - 1;
        Screen done = stack.remove(index);
        if (wasTop) {
            done.controller.pause();
        }
        // The result reaches the caller even when the caller is not on top, as long as it is still
        // on the stack.
        if (done.requestCode >= 0 && stack.contains(done.caller)) {
            ShadowActivity result = shadowOf(done.activity());
            shadowOf(done.caller.activity()).receiveResult(done.intent, result.getResultCode(), result.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            // The screen below is restarted and resumed before the closed one is stopped and
            // destroyed.
            stack.get(stack.size() - 1).controller.restart().resume();
        }
        done.controller.stop().destroy();
    }

    /** Closes every screen, top first, as when the system ends the app. */
    private void closeAll() {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        while (!stack.isEmpty()) {
            // Unlike close, no results are delivered and no screen is resumed.
            stack.remove(stack.size() - 1).controller.stop().destroy();
        }
    }

    /** Runs the looper (and the clock) and does what the app asks of the system, until nothing changes. */
    private void settle() throws Exception {
        // The loop ends after 1.5 s of wall time with nothing changing, and every change resets
        // quietSince, so a chain of screen starts keeps it running.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            // Each round moves the looper clock 500 ms while only about 50 ms of wall time passes,
            // so a 3 s posted delay is reached after six rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            frame();
            Thread.sleep(50);
            Object request = stack.isEmpty() ? null : shadowOf(top()).getLastRequestedPermission();
            // Compared by identity: the same request is answered once, and a new request, even for
            // the same permissions, is answered again.
            if (request != null && request != answered) {
                answered = request;
                String[] asked = shadowOf(top()).getLastRequestedPermission().requestedPermissions;
                // Every permission asked for is granted, and onRequestPermissionsResult is called
                // directly with all granted, so the app never sees a denial.
                shadowOf(app).grantPermissions(asked);
                int[] granted = new int[asked.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                top().onRequestPermissionsResult(shadowOf(top()).getLastRequestedPermission().requestCode, asked, granted);
                quietSince = System.currentTimeMillis();
            }
            // what the app started, from any of its screens or from a context that is no screen
            ShadowActivity.IntentForResult started = shadowOf(opened).getNextStartedActivityForResult();
            if (started != null) {
                shadowOf(app).getNextStartedActivity();
                // The copy parcelled at start time is preferred; an intent the monitor never saw
                // is used as recorded.
                Intent next = sent.containsKey(started.intent) ? sent.remove(started.intent) : started.intent;
                // Only a start that resolves to one of the app's own activities opens a screen;
                // any other start is printed, except permission requests, which are answered
                // above.
                ComponentName component = resolve(next);
                if (component != null) {
                    next.setComponent(component);
                    // the screen on top asked; only a screen that asked for a result gets one back
                    Screen caller = started.requestCode >= 0 && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
                    open(next, caller, started.requestCode);
                    quietSince = System.currentTimeMillis();
                } else if (!PERMISSIONS.equals(next.getAction())) {
                    System.out.println("  (the app starts " + next + ")");
                }
            }
            // A single | runs both methods every round; with || download reporting would be
            // skipped in any round where a service started.
            if (runServices() | reportDownloads()) {
                quietSince = System.currentTimeMillis();
            }
            // Finished screens below the top are closed from the highest index down, so removing
            // one does not shift the indexes still to visit. Example: with four screens, i runs 2,
            // 1, 0, and the top is handled after.
            for (int i = stack.size() - 2; i >= 0; i--) {
                if (stack.get(i).activity().isFinishing()) {
                    close(i);
                }
            }
            if (!stack.isEmpty() && top().isFinishing()) {
                close(stack.size() - 1);
                // Closing the top counts as a change, since the screen below resumes and may start
                // more work.
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /** The app's activity this intent goes to, or null when it leaves the app. */
    private ComponentName resolve(Intent intent) {
        if (intent.getComponent() != null) {
            // An explicit component counts only when it is in the app's package. An implicit
            // intent is resolved through the package manager, and a match outside the app also
            // gives null.
            return intent.getComponent().getPackageName().equals(app.getPackageName()) ? intent.getComponent() : null;
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo.packageName.equals(app.getPackageName())
                ? new ComponentName(info.activityInfo.packageName, info.activityInfo.name) : null;
    }

    /** Creates the services the app starts and gives them their start command; ends those it stops. */
    private boolean runServices() throws Exception {
        boolean changed = false;
        Intent intent;
        // All queued starts are served before any stop, so a start and a stop in the same round
        // leave the service destroyed.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("  (starts service " + name + ")");
            if (!services.containsKey(name)) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                services.put(name, Robolectric.buildService(cls, intent).create());
            }
            // Each command uses flags 0 and a start id of 1.
            services.get(name).withIntent(intent).startCommand(0, 1);
            changed = true;
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            // A stop for a service that was never started is ignored.
            if (service != null) {
                service.destroy();
                changed = true;
            }
        }
        return changed;
    }

    /** Prints each download the app hands to the download manager. */
    private boolean reportDownloads() {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        boolean changed = false;
        // downloads moves past each printed request, so each one is printed once across all
        // rounds.
        while (downloads < shadowOf(manager).getRequestCount()) {
            System.out.println("  (the download manager gets " + shadowOf(shadowOf(manager).getRequest(downloads++)).getUri() + ")");
            changed = true;
        }
        return changed;
    }

    /** The latest dialog shown over the screen on top; those of screens below or closed stay with them. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so the most recent dialog over the top screen wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            // Context wrappers are unwrapped until an activity is reached; a dialog whose context
            // leads to no activity counts as shown over whatever screen is on top.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // A dismissed dialog stays in the list, but isShowing skips it.
            if (shown.get(i).isShowing() && !stack.isEmpty() && (owner == top() || !(owner instanceof Activity))) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View find(Activity activity, String name, boolean inSight) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = dialog();
        // The dialog is searched before the activity, so an id present in both resolves to the
        // dialog's view.
        View view = dialog != null ? shown(dialog.getWindow().getDecorView(), id, inSight) : null;
        if (view == null) {
            view = shown(activity.getWindow().getDecorView(), id, inSight);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** The view with this id that is shown, and in sight if asked (pages of a pager share their ids). */
    private static View shown(View view, int id, boolean inSight) {
        // With inSight the view must also have a visible rectangle, so among pager pages that
        // share ids only the page on screen matches; without it any shown view does. The search is
        // depth-first, and the first match in child order wins.
        if (inSight ? !onScreen(view) : !view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id, inSight);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void perform(String step) throws Exception {
        // Null when no screen is left; every step except launch, shortcut, widget and wait acts on
        // the top screen.
        Activity activity = stack.isEmpty() ? null : top();
        if (step.equals("back")) {
            // Runs the activity's own back handling; settle closes the screen once it is
            // finishing.
            activity.onBackPressed();
        } else if (step.equals("launch")) {
            // Every screen is destroyed without results before the launcher intent reopens the
            // app.
            closeAll();
            open(launcherIntent(), null, -1);
        } else if (step.startsWith("shortcut:")) {
            for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
                if (shortcut.getId().equals(step.substring(9))) {
                    Intent[] intents = shortcut.getIntents();
                    // Only the first intent gets NEW_TASK. All intents are opened in order, so the
                    // last one ends on top, with the others below it as its back stack.
                    intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    for (Intent intent : intents) {
                        open(intent.setComponent(resolve(intent)), null, -1);
                    }
                }
            }
        } else if (step.equals("widget")) {
            AppWidgetManager manager = AppWidgetManager.getInstance(app);
            // The widget's id is kept for later widget:N steps.
            widgetId = shadowOf(manager).createWidget(MyWidget.class, R.layout.widget);
            // the home screen binds the list's service and asks it for the rows
            Intent adapter = new Intent(app, WidgetSetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // The factory gets the same intent, carrying the widget id, that the service was built
            // with.
            widgetRows = Robolectric.buildService(WidgetSetService.class, adapter).create().get().onGetViewFactory(adapter);
            widgetRows.onCreate();
            // onDataSetChanged loads the rows before any row is read.
            widgetRows.onDataSetChanged();
        } else if (step.startsWith("widget:")) {
            int row = Integer.parseInt(step.substring(7));
            AdapterView<?> list = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.widget_listview);
            RemoteViews rows = widgetRows.getViewAt(row);
            ReflectionHelpers.callInstanceMethod(rows, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2));
            // as the home screen does on a row's tap: the list's template, filled in by the row
            ((PendingIntent) list.getTag()).send(app, 0, fillIn(rows.apply(app, list)));
        } else if (step.startsWith("wait:")) {
            // the app's own timers run in real time, its looper's clock keeps pace
            long end = System.currentTimeMillis() + Long.parseLong(step.substring(5));
            while (System.currentTimeMillis() < end) {
                // Example: wait:1000 runs about ten rounds, each moving the looper clock 100 ms
                // and drawing a frame.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                frame();
                Thread.sleep(100);
            }
        } else if (step.startsWith("dialog:")) {
            Dialog dialog = dialog();
            // Any step not ending in "yes" presses the negative button.
            int which = step.endsWith("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
            // Support and framework alert dialogs are separate classes with the same getButton,
            // hence the two casts.
            if (dialog instanceof android.support.v7.app.AlertDialog) {
                ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
            } else {
                ((AlertDialog) dialog).getButton(which).performClick();
            }
        } else if (step.startsWith("swipe:")) {
            // The limit of 2 keeps any further '=' in the value; the pager jumps to page N without
            // animation.
            String[] kv = step.substring(6).split("=", 2);
            ((ViewPager) find(activity, kv[0], true)).setCurrentItem(Integer.parseInt(kv[1]), false);
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) find(activity, kv[0], true)).setText(kv[1]);
        } else if (step.startsWith("sms:")) {
            String[] kv = step.substring(4).split("=", 2);
            ((EditText) find(activity, kv[0], true)).setText(server.store().smsCode(kv[1]));
        } else if (step.startsWith("scroll:")) {
            String target = step.substring(7);
            if (target.contains("#")) {
                int row = Integer.parseInt(target.substring(target.indexOf('#') + 1));
                // inSight is false, so a list scrolled out of sight can still be found.
                View list = find(activity, target.substring(0, target.indexOf('#')), false);
                // A row past the end throws before any scrolling.
                reachable(list, row);
                if (list instanceof RecyclerView) {
                    ((RecyclerView) list).scrollToPosition(row);
                } else {
                    ((AbsListView) list).setSelection(row);
                }
            } else {
                View view = find(activity, target, false);
                // Asks the view's parents to bring the whole view into sight at once, without
                // animation.
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            }
        } else if (step.startsWith("tap:")) {
            String target = step.substring(4);
            int row = -1;
            // Without "#N", row stays -1 and a plain tap is made.
            if (target.contains("#")) {
                row = Integer.parseInt(target.substring(target.indexOf('#') + 1));
                target = target.substring(0, target.indexOf('#'));
            }
            View view = find(activity, target, true);
            // For a rating bar, N counts stars, not children, so the row check is skipped.
            if (row >= 0 && !(view instanceof RatingBar)) {
                reachable(view, row);
            }
            if (row < 0) {
                // underFinger passes a tap on a view that takes no clicks to the clickable view
                // under its centre.
                underFinger(view).performClick();
            } else if (view instanceof TabLayout) {
                ((ViewGroup) ((TabLayout) view).getChildAt(0)).getChildAt(row).performClick();
            } else if (view instanceof Spinner) {
                // the item picked from the spinner's open list
                ((Spinner) view).setSelection(row);
            } else if (view instanceof RatingBar) {
                // a finger a little left of star N's right edge
                RatingBar stars = (RatingBar) view;
                int width = stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight();
                // Example: width 500, five stars, row 3: x is the left padding plus 500 × 2.75 / 5
                // = 275 px, a quarter of a star short of star 3's right edge.
                float x = stars.getPaddingLeft() + width * (row - 0.25f) / stars.getNumStars();
                long now = SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    // Both events share the same down and event time and land at mid-height with
                    // no meta state.
                    MotionEvent event = MotionEvent.obtain(now, now, action, x, stars.getHeight() / 2f, 0);
                    stars.dispatchTouchEvent(event);
                    event.recycle();
                }
            } else if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                // getChildAt takes an index among the visible children, so the first visible
                // position is subtracted; the row must be on screen, so scroll to it first.
                list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
            } else if (view instanceof RecyclerView) {
                ((RecyclerView) view).findViewHolderForAdapterPosition(row).itemView.performClick();
            } else {
                ((ViewGroup) view).getChildAt(row).performClick();
            }
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Refuses a row, tab or item past the end of this view, which no finger reaches. */
    private static void reachable(View view, int row) {
        // The count comes from the tabs, the adapter items or the plain children, depending on the
        // view type.
        int rows = view instanceof TabLayout ? ((TabLayout) view).getTabCount()
                : view instanceof AdapterView ? ((AdapterView<?>) view).getCount()
                : view instanceof RecyclerView ? ((RecyclerView) view).getAdapter().getItemCount()
                : ((ViewGroup) view).getChildCount();
        if (row >= rows) {
            throw new IllegalArgumentException("no row " + row + " in " + view.getResources().getResourceEntryName(view.getId()) + " (" + rows + " rows)");
        }
    }

    /** What a finger on the middle of this view reaches: the view if it takes taps, else the top one there that does. */
    private static View underFinger(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // A clickable view takes the tap itself; otherwise the deepest clickable view at the
        // centre of its visible part takes it, or the view itself when there is none.
        View hit = view.isClickable() ? null : hit(view, rect.centerX(), rect.centerY());
        return hit != null ? hit : view;
    }

    private static View hit(View view, int x, int y) {
        Rect rect = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        // Children are searched last to first, since the last drawn lies on top, so overlapping
        // views resolve to the topmost one.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = hit(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) {
                return found;
            }
        }
        // A view that takes no clicks and has no clickable child at the point gives null.
        return view.isClickable() ? view : null;
    }

    /** The fill-in intent that a row of a widget's list holds for its tap. */
    private static Intent fillIn(View view) {
        // A row that set a fill-in intent carries a tag under the framework's "fillInIntent" id,
        // and the intent is read from its mFillIntent field. The search is depth-first, the first
        // intent found wins, and null is returned when there is none.
        Object response = view.getTag(android.content.res.Resources.getSystem().getIdentifier("fillInIntent", "id", "android"));
        if (response != null) {
            return ReflectionHelpers.getField(response, "mFillIntent");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Intent found = fillIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void show(String after) {
        // After the widget step, the factory's rows are printed instead of a screen, each applied
        // with no parent and prefixed by its index.
        if (after.equals("widget")) {
            System.out.println("== after widget: the widget's rows");
            for (int i = 0; i < widgetRows.getCount(); i++) {
                StringBuilder text = new StringBuilder();
                collect(widgetRows.getViewAt(i).apply(app, null), text, "  #" + i + " ");
                System.out.print(text);
            }
            return;
        }
        if (stack.isEmpty()) {
            System.out.println("== after " + after + ": no screen");
            return;
        }
        Activity activity = top();
        System.out.println("== after " + after + ": " + activity.getClass().getName());
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text, "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            text.append("  [dialog]\n");
            // The dialog's views are printed after the screen's, indented one level further under
            // [dialog].
            collect(dialog.getWindow().getDecorView(), text, "    ");
        }
        System.out.print(text);
        // The latest toast is printed and then cleared, so each toast appears only after the round
        // that showed it.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    /** Shown and in sight; a view that is in no window (a widget's row, which the home screen draws) when visible. */
    private static boolean onScreen(View view) {
        if (!view.isAttachedToWindow()) {
            return view.getVisibility() == View.VISIBLE;
        }
        // A view with width 0 has not been laid out yet and counts as in sight whenever it is
        // shown.
        return view.isShown() && (view.getWidth() == 0 || view.getGlobalVisibleRect(new Rect()));
    }

    private void collect(View view, StringBuilder out, String indent) {
        if (!onScreen(view)) {
            return;
        }
        // Only ids from the app's own resource package, whose top byte is 0x7f, get a name;
        // framework and generated ids stay unnamed.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        String label = id == null ? "" : "[" + id + "] ";
        // A web view is printed as its last loaded URL, not its page text.
        if (view instanceof WebView) {
            out.append(indent).append(label).append("(web page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(")\n");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty edit text shows its hint in parentheses; an unnamed text view with no text
            // is left out.
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "(" + ((EditText) view).getHint() + ")";
            }
            if (text.length() > 0 || id != null) {
                out.append(indent).append(label).append(text.toString().replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof RatingBar) {
            out.append(indent).append(label).append(((RatingBar) view).getRating()).append(" of ").append(((RatingBar) view).getNumStars()).append(" stars\n");
        } else if (id != null && view instanceof TabLayout) {
            out.append(indent).append(label).append("(tabs)\n");
        } else if (id != null && view.isClickable()) {
            out.append(indent).append("[").append(id).append("] (tap)\n");
        }
        // Children are visited whatever their parent printed and keep the same indent, so the
        // output stays flat.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, indent);
            }
        }
    }

    /** Draws a frame of the screen on top, as a phone's display does, so that a scroll a tap started moves on. */
    private void frame() {
        if (!stack.isEmpty()) {
            draw(top());
        }
    }

    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Both sides are at least 1 px because Bitmap.createBitmap rejects a zero size, which a
        // window that is not laid out yet would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void save(Activity activity) throws Exception {
        Bitmap bitmap = draw(activity);
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/screen.png");
    }
}
