/*
 * Drives an Android app under Robolectric as a scripted phone. Script lines go through run to
 * actions such as tap, type or open, and every action passes through act. act clears the event
 * list, runs the action, then settles: it repeats step until nothing has happened for QUIET_MS or
 * MAX_MS has passed. Only then does it print the action, its events and the screen text. step
 * advances the main looper by the wall-clock time elapsed, opens started activities, closes
 * finishing ones, starts services, fires due alarms and records new toasts and notifications into
 * the shared screen stack and event list. Call start before any action that reads current().
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone the app runs on: under Robolectric it creates the launcher activity and
 * follows the app from screen to screen as Android would (startActivity / startActivityForResult
 * open the next screen, finish() goes back and hands the result on), runs the main looper in step
 * with the real clock, and takes input a line at a time: tap, type, key, swipe, back, wait, relaunch,
 * open, shot, notification, push.
 * Intents for other apps are printed. After each action it prints the screen.
 */
public class Phone {
    /** How long nothing may happen before an action counts as done. */
    static final long QUIET_MS = 400, MAX_MS = 30000;

    final Application app = RuntimeEnvironment.getApplication();
    final PrintStream out;
    final List<Screen> stack = new ArrayList<>();
    final List<String> events = new ArrayList<>();
    int toastsSeen;
    final java.util.Set<android.app.Notification> notificationsSeen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Activity caller;
        int requestCode = -1;
        Intent request;
    }

    public Phone(PrintStream out) {
        this.out = out;
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** The OS's media provider, as far as a camera intent needs it: a file scanned gets a content address that opens it. */
    public static class Media extends android.content.ContentProvider {
        final List<File> files = new ArrayList<>();

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            files.add(new File(arg));
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/file/" + files.size()));
            return out;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            File file = files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** Starts the manifest's launcher activity, as the home screen does, once the network (the stand-in server) answers. */
    public Phone start() {
        network();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(app, info.activityInfo.name);
        }
        Intent intent = launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return act("start", () -> open(intent, null, -1));
    }

    /** The app's process starts again: every screen closes, the Application is created anew (reading what it stored), then the launcher opens. */
    public Phone relaunch() {
        quit();
        app.onCreate();
        return start();
    }

    /** Every screen closes, as when the app's process ends. */
    public void quit() {
        while (!stack.isEmpty()) close(stack.get(stack.size() - 1), false);
    }

    /** Runs a script: one action a line, as in the README. */
    public void run(List<String> lines) {
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] w = line.split("\\s+", 3);
            String rest = w.length > 2 ? w[2] : null;
            switch (w[0]) {
                case "tap": tap(w[1], rest); break;
                case "type": type(w[1], rest == null ? "" : rest); break;
                case "back": back(); break;
                case "wait": waitMs(Long.parseLong(w[1])); break;
                case "open": open(w[1], rest == null ? "" : rest); break;
                case "shot": shot(w[1]); break;
                case "notification": notification(line.substring(12).trim()); break;
                case "push": push(line.substring(4).trim()); break;
                case "swipe": swipe(w[1], rest); break;
                case "key": key(w[1]); break;
                case "relaunch": relaunch(); break;
                default: out.println("? unknown action: " + line);
            }
        }
    }

    static void network() {
        for (int i = 0; i < 150; i++) {
            try (java.net.Socket s = new java.net.Socket(System.getProperty("stub.ip", "127.0.0.1"), 443)) {
                return;
            } catch (Exception e) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    /** Taps the shown view with that id name (the one holding the text, where one is given), or else the shown text. */
    public Phone tap(String name, String text) {
        return act("tap " + name + (text == null ? "" : " " + text), () -> {
            View v = find(name, text);
            if (v == null) throw new IllegalStateException("nothing to tap: " + name + (text == null ? "" : " " + text));
            click(v);
        });
    }

    public Phone tap(String name) {
        return tap(name, null);
    }

    public Phone type(String name, String text) {
        return act("type " + name + " " + text, () -> {
            View v = find(name, null);
            if (!(v instanceof TextView)) throw new IllegalStateException("no field: " + name);
            v.requestFocus();
            ((TextView) v).setText(text);
        });
    }

    /** A finger put on the shown view and dragged half the screen's size: left, right, up or down. */
    public Phone swipe(String name, String direction) {
        return act("swipe " + name + " " + direction, () -> {
            View v = find(name, null);
            if (v == null) throw new IllegalStateException("nothing to swipe: " + name);
            View root = v.getRootView();
            Rect shown = new Rect();
            v.getGlobalVisibleRect(shown);
            float x = shown.exactCenterX(), y = shown.exactCenterY();
            float dx = 0, dy = 0;
            switch (direction) {
                case "left": dx = -Math.min(x, root.getWidth() / 2f); break;
                case "right": dx = Math.min(root.getWidth() - x, root.getWidth() / 2f); break;
                case "up": dy = -Math.min(y, root.getHeight() / 2f); break;
                case "down": dy = Math.min(root.getHeight() - y, root.getHeight() / 2f); break;
                default: throw new IllegalArgumentException("no such direction: " + direction);
            }
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        });
    }

    /** The keyboard's action key (search, go, done...) on the field; Enter where the field names no action. */
    public Phone key(String name) {
        return act("key " + name, () -> {
            View v = find(name, null);
            if (!(v instanceof TextView)) throw new IllegalStateException("no field: " + name);
            v.requestFocus();
            int action = ((TextView) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
            if (action > android.view.inputmethod.EditorInfo.IME_ACTION_NONE) {
                ((TextView) v).onEditorAction(action);
            } else {
                v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
                v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
            }
        });
    }

    public Phone back() {
        return act("back", () -> {
            Dialog d = dialog();
            if (d != null) d.onBackPressed();
            else current().onBackPressed();
        });
    }

    public Phone waitMs(long ms) {
        return act("wait " + ms, () -> {
            long end = System.currentTimeMillis() + ms;
            while (System.currentTimeMillis() < end) step();
        });
    }

    /** Opens an activity of this app as `am start` would; values: true/false, numbers (long), else text; data=uri makes a VIEW intent, as -d. */
    public Phone open(String className, String extras) {
        return act("open " + className + " " + extras, () -> {
            Intent intent = new Intent();
            intent.setClassName(app, className.startsWith(".") ? app.getPackageName() + className : className);
            for (String kv : extras.trim().split("\\s+")) {
                int eq = kv.indexOf('=');
                if (eq < 0) continue;
                String k = kv.substring(0, eq), v = kv.substring(eq + 1);
                if (k.equals("data")) intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(v));
                else if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
                else if (v.matches("-?\\d+")) intent.putExtra(k, Long.parseLong(v));
                else intent.putExtra(k, v);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            open(intent, null, -1);
        });
    }

    /** Taps the newest notification in the shade (the newest holding the text, if one is given). */
    public Phone notification(String text) {
        return act("notification " + text, () -> {
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification newest = null;
            for (StatusBarNotification s : nm.getActiveNotifications()) {
                android.app.Notification n = s.getNotification();
                if ((String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE))
                        + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains(text)
                        && (newest == null || s.getPostTime() >= newest.getPostTime())) newest = s;
            }
            if (newest != null) {
                try {
                    newest.getNotification().contentIntent.send();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                if ((newest.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(newest.getTag(), newest.getId());
                return;
            }
            throw new IllegalStateException("no notification: " + text);
        });
    }

    /** A push message as the push service delivers it: its extras (key=value, text values) broadcast to the app's receiver. */
    public Phone push(String extras) {
        return act("push " + extras, () -> {
            Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).setPackage(app.getPackageName());
            for (String kv : extras.split(" (?=[A-Za-z_]+=)")) {
                int eq = kv.indexOf('=');
                if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
            }
            app.sendBroadcast(intent);
        });
    }

    /** Saves a PNG of the screen into target/screens/. */
    public Phone shot(String name) {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        out.println("> shot " + name + ": " + file.getAbsolutePath());
        return this;
    }

    /** The current screen: the activity's name and the texts shown on it, dialogs included. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append('[').append(a == null ? "no activity" : a.getClass().getSimpleName()).append(']');
        if (a != null) texts(a.getWindow().getDecorView(), sb);
        Dialog d = dialog();
        if (d != null) {
            sb.append("\n  dialog:");
            texts(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /** What happened outside the screens since the last action: toasts, notifications, intents for other apps. */
    public List<String> events() {
        return events;
    }

    Phone act(String what, Runnable action) {
        events.clear();
        action.run();
        settle();
        out.println("> " + what);
        for (String e : events) out.println("  " + e);
        out.println(screen());
        return this;
    }

    // ---- following the app

    void open(Intent intent, Activity caller, int requestCode) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (cn == null || !app.getPackageName().equals(cn.getPackageName()) && !ours(cn)) {
            outside(intent, caller, requestCode);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such activity: " + cn.getClassName());
        }
        // Of the launch flags and modes, only clear-top and single-top change what happens here.
        // Android also acts on others, such as new-task, clear-task and the singleTask and
        // singleInstance launch modes. Here those open a plain new screen on the one stack, and
        // FLAG_ACTIVITY_NEW_TASK is never treated as starting a separate task.
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode(cn) == ActivityInfo.LAUNCH_SINGLE_TOP;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity.getClass() == cls) {
                    while (stack.size() > i + 1) close(stack.get(stack.size() - 1), false);
                    if (singleTop) {
                        newIntent(stack.get(i), intent);
                        return;
                    }
                    close(stack.get(i), false);
                    break;
                }
            }
        } else if (singleTop && current() != null && current().getClass() == cls) {
            newIntent(stack.get(stack.size() - 1), intent);
            return;
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.activity.isFinishing()) below.controller.pause();
        Screen s = new Screen();
        s.controller = Robolectric.buildActivity(cls, intent);
        s.activity = s.controller.get();
        s.caller = caller;
        s.requestCode = requestCode;
        s.request = intent;
        shadowOf(s.activity).setIsTaskRoot(stack.isEmpty());
        stack.add(s);
        s.controller.create();
        if (!s.activity.isFinishing()) {
            s.controller.start().postCreate(null).resume().postResume().visible().topActivityResumed(true);
        }
        if (below != null && !below.activity.isFinishing()) below.controller.stop();
    }

    boolean ours(ComponentName cn) {
        try {
            app.getPackageManager().getActivityInfo(cn, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    int launchMode(ComponentName cn) {
        try {
            return app.getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (Exception e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    void newIntent(Screen s, Intent intent) {
        if (s == stack.get(stack.size() - 1)) s.controller.pause();
        s.controller.newIntent(intent);
        s.controller.resume();
    }

    /** An intent for another app: printed, and answered where the app waits for a result. */
    void outside(Intent intent, Activity caller, int requestCode) {
        Intent shown = intent;
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            shown = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        StringBuilder sb = new StringBuilder("intent for another app: ").append(shown.getAction());
        if (shown.getData() != null) sb.append(" ").append(shown.getData());
        if (shown.getType() != null) sb.append(" type=").append(shown.getType());
        if (shown.getExtras() != null) {
            for (String k : shown.getExtras().keySet()) sb.append(" ").append(k).append("=").append(shown.getExtras().get(k));
        }
        events.add(sb.toString());
        if (caller == null || requestCode < 0) return;
        // the gallery and the camera answer with the picture in stubs/phone
        File picture = new File("stubs/phone/picture.png").getAbsoluteFile();
        try {
            if (Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
                result(caller, requestCode, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
                return;
            }
            if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                android.net.Uri out = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                try (java.io.OutputStream os = app.getContentResolver().openOutputStream(out)) {
                    java.nio.file.Files.copy(picture.toPath(), os);
                }
                result(caller, requestCode, Activity.RESULT_OK, null);
                return;
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        result(caller, requestCode, Activity.RESULT_CANCELED, null);
    }

    /** Pauses, stops and destroys a screen; the one below gets its result and comes back. */
    void close(Screen s, boolean resumeBelow) {
        int i = stack.indexOf(s);
        boolean top = i == stack.size() - 1;
        stack.remove(s);
        if (top) s.controller.pause();
        if (s.caller != null && s.requestCode >= 0) {
            ShadowActivity sa = shadowOf(s.activity);
            result(s.caller, s.requestCode, sa.getResultCode(), sa.getResultIntent());
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top && resumeBelow && below != null && !below.activity.isFinishing()) {
            below.controller.restart().start().resume().postResume().topActivityResumed(true);
        }
        s.controller.stop().destroy();
    }

    void result(Activity caller, int requestCode, int resultCode, Intent data) {
        try {
            Method m = findMethod(caller.getClass(), "onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(caller, requestCode, resultCode, data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Method findMethod(Class<?> c, String name, Class<?>... types) throws NoSuchMethodException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Runs the main looper with the real clock until the app has been quiet for a while. */
    void settle() {
        long start = System.currentTimeMillis(), quiet = start;
        while (true) {
            if (step() || busy()) quiet = System.currentTimeMillis();
            long now = System.currentTimeMillis();
            if (now - quiet > QUIET_MS || now - start > MAX_MS) break;
        }
    }

    long lastStep = System.currentTimeMillis();
    Bitmap frame;

    /** The display: each turn draws the screen, as a refresh does, so that scrolls and animations move on. */
    void refresh(View root) {
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
    }

    /** One turn: the main looper catches up with the real clock, then started screens open and finished ones close. */
    boolean step() {
        boolean happened = false;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long now = System.currentTimeMillis();
        long elapsed = Math.max(1, now - lastStep);
        lastStep = now;
        if (!looper.isIdle()) happened = true;
        looper.idleFor(Duration.ofMillis(elapsed));
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            happened = true;
            open(started.intent, current(), started.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).activity.isFinishing()) {
                happened = true;
                close(stack.get(i), true);
            }
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            happened = true;
            startService(service);
        }
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (a.getTriggerAtMs() <= System.currentTimeMillis()) {
                happened = true;
                shadowOf(alarms).fireAlarm(a);
            }
        }
        happened |= record();
        if (current() != null) refresh(current().getWindow().getDecorView());
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return happened;
    }

    /** A started service runs: created, then handed the intent. */
    void startService(Intent intent) {
        try {
            // Each start builds and creates a new service object, then hands it the intent with
            // flags 0 and a start id counted up in serviceStarts. Android instead creates a
            // service once while it runs and sends later starts to that same instance's
            // onStartCommand. These service objects are also never stopped or destroyed here.
            Class<? extends android.app.Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, ++serviceStarts);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such service: " + intent.getComponent());
        }
    }

    int serviceStarts;

    /** Notes toasts and notifications that appeared. */
    boolean record() {
        boolean happened = false;
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            StringBuilder sb = new StringBuilder();
            Toast t = toasts.get(toastsSeen);
            if (t.getView() != null) texts(t.getView(), sb);
            else sb.append(" ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            events.add("toast:" + sb);
            happened = true;
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            if (!notificationsSeen.add(n)) continue;
            events.add("notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            happened = true;
        }
        return happened;
    }

    /** True while one of the app's own or its libraries' threads is running. */
    static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread() || e.getKey().getState() != Thread.State.RUNNABLE) continue;
            for (StackTraceElement f : e.getValue()) {
                String c = f.getClassName();
                if (c.startsWith("com.dalrivik") || c.startsWith("com.android.volley") || c.startsWith("com.bumptech")
                        || c.startsWith("com.nostra13") || c.startsWith("android.os.AsyncTask")) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- views

    /** The current screen's dialog on top, if one shows. */
    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && c == current()) return shown.get(i);
        }
        return null;
    }

    View find(String name, String text) {
        List<View> roots = new ArrayList<>();
        Dialog d = dialog();
        if (d != null) roots.add(d.getWindow().getDecorView());
        roots.add(current().getWindow().getDecorView());
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        for (View root : roots) {
            List<View> found = new ArrayList<>();
            collect(root, id, id != 0 ? text : text == null ? name : name + " " + text, found);
            for (View v : found) if (v.getGlobalVisibleRect(new Rect())) return v;
            if (!found.isEmpty()) return found.get(0);
        }
        return null;
    }

    /** Shown views with that id (holding the text, if given), or with no id: shown texts equal to the text. */
    void collect(View v, int id, String text, List<View> found) {
        if (!v.isShown()) return;
        if (id != 0 ? v.getId() == id && (text == null || holds(v, text))
                : v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, text, found);
        }
    }

    static boolean holds(View v, String text) {
        List<String> all = new ArrayList<>();
        texts(v, all, false);
        return String.join(" | ", all).contains(text);
    }

    /** A tap: a touch on the view where it shows on screen, else a click on it or its list item. */
    void click(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        step();
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        View root = v.getRootView();
        float x = loc[0] + v.getWidth() / 2f, y = loc[1] + v.getHeight() / 2f;
        Rect shown = new Rect();
        if (v.getWidth() > 0 && v.getGlobalVisibleRect(shown) && x < root.getWidth() && y < root.getHeight()) {
            long t = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
            root.dispatchTouchEvent(down);
            root.dispatchTouchEvent(up);
            return;
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.hasOnClickListeners() || c instanceof CompoundButton) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        v.performClick();
    }

    /** The host lays a WebView out with no size: it is on screen where its corner lies in its parent's shown part. */
    static boolean webViewOnScreen(View v) {
        Rect parent = new Rect();
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return v instanceof android.webkit.WebView && ((View) v.getParent()).getGlobalVisibleRect(parent) && parent.contains(at[0], at[1]);
    }

    /** The texts a user sees on screen (and, for a toast's own view, all of its texts). */
    static void texts(View v, StringBuilder sb) {
        List<String> all = new ArrayList<>();
        texts(v, all, v.isAttachedToWindow());
        if (!all.isEmpty()) sb.append(' ').append(String.join(" | ", all));
    }

    static void texts(View v, List<String> all, boolean onScreen) {
        if (onScreen && (!v.isShown() || !v.getGlobalVisibleRect(new Rect()) && !webViewOnScreen(v))) return;
        if (v instanceof android.widget.VideoView) {
            org.robolectric.shadows.ShadowVideoView video = shadowOf((android.widget.VideoView) v);
            all.add("video: " + (video.getVideoPath() != null ? video.getVideoPath() : video.getVideoURIString()));
        }
        if (v instanceof android.webkit.WebView) {
            org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) v);
            if (web.getLastLoadedUrl() != null) all.add("page: " + web.getLastLoadedUrl());
            else if (web.getLastLoadDataWithBaseURL() != null) all.add("page: " + web.getLastLoadDataWithBaseURL().data.replace('\n', ' '));
            else if (web.getLastLoadData() != null) all.add("page: " + web.getLastLoadData().data.replace('\n', ' '));
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) t = "[" + ((EditText) v).getHint() + "]";
            if (t.length() > 0) all.add(String.valueOf(t).replace('\n', ' ').trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), all, onScreen);
        }
    }
}
