package com.tortemex.ecargroupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host: starts the server stand-in, starts LaunchActivity under
 * Robolectric, follows the app's own intents and looper to the screen it settles on, prints what
 * that screen shows and saves it as target/screen.png. It does the host's part only: it grants the
 * permissions the app asks for and delivers the user's taps and text, given as
 * -Dsteps="step;step;...": tap:ID, tap:ID#N (the N-th row or child of ID), type:ID=TEXT,
 * swipe:ID=N (to page N of a pager), back, dialog:yes, dialog:no (the buttons of an alert), wait:MS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Activity> stack = new ArrayList<>();
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private Object answered;

    @Test
    public void run() throws Exception {
        ApiServer server = ServerTestCase.startOnAppPort();
        try {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
            stack.add(Robolectric.buildActivity(LaunchActivity.class).setup().get());
            settle();
            show("start");
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                if (!step.trim().isEmpty()) {
                    perform(step.trim());
                    settle();
                    show(step.trim());
                }
            }
            save(top());
        } finally {
            server.stop();
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the looper (and the clock) and starts what the app starts, until nothing changes. */
    private void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            Activity top = top();
            Object request = shadowOf(top).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                String[] asked = shadowOf(top).getLastRequestedPermission().requestedPermissions;
                shadowOf(app).grantPermissions(asked);
                int[] granted = new int[asked.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                top.onRequestPermissionsResult(shadowOf(top).getLastRequestedPermission().requestCode, asked, granted);
                quietSince = System.currentTimeMillis();
            }
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                stack.add(Robolectric.buildActivity(cls, next).setup().get());
                quietSince = System.currentTimeMillis();
            } else if (next != null && !PERMISSIONS.equals(next.getAction())) {
                System.out.println("  (the app starts " + next + ")");
            }
            for (int i = stack.size() - 2; i >= 0; i--) {
                if (stack.get(i).isFinishing()) {
                    stack.remove(i);
                }
            }
            if (stack.size() > 1 && top().isFinishing()) {
                stack.remove(stack.size() - 1);
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? shown(dialog.getWindow().getDecorView(), id) : null;
        if (view == null) {
            view = shown(activity.getWindow().getDecorView(), id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** The view with this id that is on the screen (pages of a pager share their ids). */
    private static View shown(View view, int id) {
        if (!onScreen(view)) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void perform(String step) throws Exception {
        Activity activity = top();
        if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.startsWith("wait:")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step.substring(5))));
        } else if (step.startsWith("dialog:")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            int which = step.endsWith("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
            if (dialog instanceof android.support.v7.app.AlertDialog) {
                ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
            } else {
                ((AlertDialog) dialog).getButton(which).performClick();
            }
        } else if (step.startsWith("swipe:")) {
            String[] kv = step.substring(6).split("=", 2);
            ((ViewPager) find(activity, kv[0])).setCurrentItem(Integer.parseInt(kv[1]), false);
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) find(activity, kv[0])).setText(kv[1]);
        } else if (step.startsWith("tap:")) {
            String target = step.substring(4);
            int row = -1;
            if (target.contains("#")) {
                row = Integer.parseInt(target.substring(target.indexOf('#') + 1));
                target = target.substring(0, target.indexOf('#'));
            }
            View view = find(activity, target);
            if (row < 0) {
                view.performClick();
            } else if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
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

    private void show(String after) {
        Activity activity = top();
        System.out.println("== after " + after + ": " + activity.getClass().getName());
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("  [dialog]\n");
            collect(dialog.getWindow().getDecorView(), text, "    ");
        }
        System.out.print(text);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static boolean onScreen(View view) {
        return view.isShown() && (view.getWidth() == 0 || view.getGlobalVisibleRect(new Rect()));
    }

    private void collect(View view, StringBuilder out, String indent) {
        if (!onScreen(view)) {
            return;
        }
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "(" + ((EditText) view).getHint() + ")";
            }
            if (text.length() > 0 || id != null) {
                out.append(indent).append(id == null ? "" : "[" + id + "] ").append(text.toString().replace('\n', ' ')).append('\n');
            }
        } else if (id != null && view.isClickable()) {
            out.append(indent).append("[").append(id).append("] (tap)\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, indent);
            }
        }
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/screen.png");
    }
}
