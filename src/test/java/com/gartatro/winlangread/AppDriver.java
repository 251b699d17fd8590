/*
 * Runs the app inside Robolectric as a device would. The constructor sets process-wide state
 * before any activity opens: the storage state, granted permissions, media durations read from
 * real files, a fresh event bus and AppManager, and the device location. start and settle keep
 * stack in step with the activity lifecycles: each settle idles the main looper, opens the
 * activities the app started and closes finished ones. Lookups and input work on the window root
 * views from WindowManagerGlobal, from the current activity upward. Each tap, typing or back key
 * ends with settle.
 */
package com.gartatro.winlangread;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatro.winlangread.base.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the app under Robolectric: starts the backend stand-in, opens the
 * activities the app starts and keeps them as a stack, and finds, taps and types into the shown
 * views. The start (AppHost) and the tests drive the app through it.
 */
public class AppDriver {

    /**
     * Controllers in the order their activities opened; the last one is shown. Entries leave only
     * through closeFinished, once their activity finishes or is destroyed.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Started intents that name no component, kept as text until the next screen() reports them.
     */
    private final List<String> otherIntents = new ArrayList<>();

    /** Prepares the host, then opens the manifest's launcher activity. */
    public static AppDriver launch() {
        AppDriver driver = new AppDriver();
        driver.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        return driver;
    }

    public AppDriver() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        // Reports external storage as mounted, so code that checks the storage state goes ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            // Grants every permission the manifest requests, so runtime permission checks pass.
            String[] permissions = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Media opened by file descriptor gets a readable source name: assetAt turns the
        // descriptor and offset into a jar: URL for the asset, which durationOf can open.
        DataSource.setFileDescriptorTransform(AppDriver::assetAt);
        // Each media source reports the duration read from its own bytes and has no prepare delay,
        // so playback ends when the real file would.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(durationOf(sourceOf(dataSource)), 0));
        Microphone.install();
        // a new start of the app has a new event bus and no open activities: those of an earlier
        // start, never destroyed, would take its messages
        try {
            for (Class<?> type : new Class<?>[]{EventBus.class, AppManager.class}) {
                // EventBus.getDefault builds a new bus when defaultInstance is null; AppManager's
                // static instance field is cleared in the same way.
                Field field = type.getDeclaredField(type == EventBus.class ? "defaultInstance" : "instance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Every new driver starts at this place; tests call locateAt to move the device.
        locateAt(32.06, 118.79, "南京市");
    }

    /** Where the device is: the fix its LocationManager reports, and the city its Geocoder gives there. */
    public static void locateAt(double latitude, double longitude, String city) {
        // Sets the GPS provider's last known location, with 50 m accuracy and the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(50);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Application.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Stored in a static field, so every Geocoder in the process, old or new, returns this
        // address.
        HostGeocoder.address = new Address(Locale.SIMPLIFIED_CHINESE);
        HostGeocoder.address.setLatitude(latitude);
        HostGeocoder.address.setLongitude(longitude);
        HostGeocoder.address.setLocality(city);
    }

    /**
     * The device's geocoder (robolectric.properties names it): the address of the device's place.
     * Robolectric's own ShadowGeocoder is set per Geocoder, and the location stand-in makes its own.
     */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Shared by all Geocoder instances; null makes lookups return an empty list.
         */
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored: one address comes back whatever is
            // asked.
            return address == null ? new ArrayList<Address>() : Collections.singletonList(address);
        }
    }

    public Activity current() {
        // Null before the first start and after every activity has closed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Opens an activity by intent, as the system does for the app's startActivity. */
    public void start(Intent intent) {
        // Follows the system's order: the activity below pauses, setup() creates, starts and
        // resumes the new one, and only then is the one below stopped. The intent must name its
        // component; an unknown class name throws IllegalArgumentException.
        Activity below = current();
        if (below != null) {
            controllerOf(below).pause();
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        stack.add(controller);
        controller.setup();
        if (below != null) {
            controllerOf(below).stop();
        }
        // Runs what the new activity posted and follows any activity it starts in turn.
        settle();
    }

    /** Runs what is due on the main looper, opens started activities and closes finished ones. */
    public void settle() {
        // Runs at most 50 rounds, so activities that keep starting one another cannot loop
        // forever. Each round idles the looper and takes one started intent, and start() settles
        // again by itself. The loop ends early once a round finds no intent and closes nothing.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null) {
                    start(next);
                } else {
                    // Intents with no component cannot be opened here, so they are recorded for
                    // screen().
                    otherIntents.add(next.toString());
                }
                continue;
            }
            if (!closeFinished()) {
                return;
            }
        }
    }

    private boolean closeFinished() {
        boolean changed = false;
        // Scans from the top down so that removing by index never skips an entry. A finishing top
        // activity is paused and stopped before it is destroyed; one lower down was already
        // stopped when it was covered, so it is only destroyed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isFinishing() && !controller.get().isDestroyed()) {
                continue;
            }
            boolean top = i == stack.size() - 1;
            stack.remove(i);
            // An activity that is already destroyed is only removed from the stack.
            if (!controller.get().isDestroyed()) {
                if (top) {
                    controller.pause().stop();
                }
                controller.destroy();
            }
            closeWindowsOf(controller.get());
            if (top && !stack.isEmpty()) {
                // The activity now on top comes back through restart and resume, as it does when
                // the one above it closes.
                stack.get(stack.size() - 1).restart().resume();
            }
            changed = true;
        }
        // true makes settle run another round.
        return changed;
    }

    /** As the system does when an activity is gone: the dialogs and popups it left open close. */
    private void closeWindowsOf(Activity activity) {
        // A window belongs to the activity when unwrapping its context's ContextWrapper chain
        // reaches that activity; such windows are removed at once.
        for (View root : windows()) {
            Context context = root.getContext();
            while (context != activity && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                activity.getWindowManager().removeViewImmediate(root);
            }
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException("not on the stack: " + activity);
    }

    /** Lets background work finish: real time passes, and the main looper's clock with it. */
    public void waitMs(long ms) {
        // Each 20 ms step advances the main looper's clock by 20 ms, settles, then sleeps 20 ms of
        // real time so background threads make progress. The body runs at least once, even for 0.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            settle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Waits until the current activity is of this class, up to the given time. */
    public <T extends Activity> T waitForActivity(Class<T> type, long ms) {
        long end = System.currentTimeMillis() + ms;
        // Polls in 50 ms steps; on timeout it throws an AssertionError naming the activity shown
        // instead.
        while (!type.isInstance(current()) && System.currentTimeMillis() < end) {
            waitMs(50);
        }
        if (!type.isInstance(current())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", shown " + current());
        }
        return type.cast(current());
    }

    /** Starts the app and logs in through its login screen. */
    public static AppDriver loginAs(String phone, String password) {
        AppDriver app = launch();
        // et_phone, et_pwd and bt_login are id names on the login screen; the 300 ms wait lets the
        // work started by the tap run before returning.
        app.waitFor("et_phone", 5000);
        app.type("et_phone", phone);
        app.type("et_pwd", password);
        app.tap("bt_login");
        app.waitMs(300);
        return app;
    }

    /** Waits until a view with this id name or text shows, up to the given time. */
    public View waitFor(String target, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // The view is checked before each wait, so one already shown returns at once; on
            // timeout the result is null rather than an exception.
            View view = find(target);
            if (view != null || System.currentTimeMillis() > end) {
                return view;
            }
            waitMs(50);
        }
    }

    /** The windows shown over the current activity, bottom first: its own, then dialogs and popups. */
    public List<View> windows() {
        List<View> all;
        try {
            // WindowManagerGlobal.mViews lists the root view of every window added in the process,
            // in the order they were added. A copy is taken so windows added or removed later
            // leave it unchanged.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            all = new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        List<View> shown = new ArrayList<>();
        Activity activity = current();
        View decor = activity == null ? null : activity.getWindow().getDecorView();
        // Windows before the current activity's decor belong to activities below and are skipped.
        // If the decor is not in the list, from is -1, no window passes, and the fallback below
        // returns the decor alone.
        int from = all.indexOf(decor);
        for (int i = Math.max(from, 0); i < all.size(); i++) {
            View root = all.get(i);
            // Hidden windows, detached windows and windows left by a closed activity are skipped.
            if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE && (i == from || from >= 0)
                    && !leftByClosedActivity(root)) {
                shown.add(root);
            }
        }
        // With no activity at all, the list is empty.
        if (shown.isEmpty() && decor != null) {
            shown.add(decor);
        }
        return shown;
    }

    /** A window an activity left open when it closed: the system removes it with the activity. */
    private static boolean leftByClosedActivity(View root) {
        Context context = root.getContext();
        // Unwraps until it reaches an Activity or a plain context; a window made from a destroyed
        // activity counts as gone even while it is still attached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /** The shown views, one a line: id name, class, text; then the latest toast. */
    public String screen() {
        // Views with neither an id name nor text are left out. An empty TextView shows its hint in
        // parentheses, and line breaks in text become spaces.
        StringBuilder sb = new StringBuilder();
        Activity activity = current();
        sb.append(activity == null ? "(no activity)" : activity.getClass().getName()).append('\n');
        for (View root : windows()) {
            for (View view : shownViews(root)) {
                String id = idName(view);
                String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
                if (text.isEmpty() && view instanceof TextView && ((TextView) view).getHint() != null) {
                    text = "(" + ((TextView) view).getHint() + ")";
                }
                if (id.isEmpty() && text.isEmpty()) {
                    continue;
                }
                sb.append(id.isEmpty() ? "-" : id).append('\t').append(view.getClass().getSimpleName());
                if (!text.isEmpty()) {
                    sb.append('\t').append(text.replace('\n', ' '));
                }
                sb.append('\n');
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        Toast latest = ShadowToast.getLatestToast();
        if (latest != null && latest.getView() != null) {
            // a toast with its own view shows that view's text
            toast = "";
            for (View view : shownViews(latest.getView())) {
                if (view instanceof TextView) {
                    toast = toast + ((TextView) view).getText().toString();
                }
            }
        }
        // No toast line appears until the app has shown a toast.
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        }
        for (String intent : otherIntents) {
            sb.append("intent: ").append(intent).append('\n');
        }
        // Each recorded intent is reported by one screen() only.
        otherIntents.clear();
        return sb.toString();
    }

    /** The first shown view, top window first, whose id name or text is the target. */
    public View find(String target) {
        List<View> roots = windows();
        // The exact pass matches an id name or the whole trimmed text; the second pass matches
        // text that contains the target, so id names match only exactly. Windows are searched from
        // the top. In the first window holding a match, a clickable match wins at once; otherwise
        // the earliest match there is returned, and lower windows are not searched.
        for (boolean exact : new boolean[]{true, false}) {
            View found = null;
            for (int i = roots.size() - 1; i >= 0 && found == null; i--) {
                for (View view : shownViews(roots.get(i))) {
                    if (matches(view, target, exact)) {
                        // of the same text, a view that takes clicks before a label
                        if (view.hasOnClickListeners()) {
                            return view;
                        }
                        found = found == null ? view : found;
                    }
                }
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** All shown views with this id name or text, top window first. */
    public List<View> findAll(String target) {
        // Exact matches only, with no preference for clickable views.
        List<View> found = new ArrayList<>();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (View view : shownViews(roots.get(i))) {
                if (matches(view, target, true)) {
                    found.add(view);
                }
            }
        }
        return found;
    }

    private static boolean matches(View view, String target, boolean exact) {
        if (exact && idName(view).equals(target)) {
            return true;
        }
        if (!(view instanceof TextView)) {
            return false;
        }
        String text = ((TextView) view).getText().toString().trim();
        // Empty text never matches a substring search, not even an empty target.
        return exact ? text.equals(target) : !text.isEmpty() && text.contains(target);
    }

    public void tap(String target) {
        // Throws IllegalArgumentException when no shown view matches.
        tap(require(target));
    }

    /** A tap as a finger gives it: to the view or the nearest parent that takes clicks, or a list's row. */
    public void tap(View target) {
        // Climbs from the view through its parents until one takes clicks. A CompoundButton is
        // clicked even without a listener, so it toggles. A row inside an AdapterView goes to
        // performItemClick with the list's own position, headers included. If nothing along the
        // way takes the tap, nothing is clicked, and settle still runs.
        for (View view = target; view != null; ) {
            ViewParent parent = view.getParent();
            if (view.hasOnClickListeners() || view instanceof CompoundButton) {
                view.performClick();
                break;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            view = parent instanceof View ? (View) parent : null;
        }
        settle();
    }

    public void longTap(String target) {
        // performLongClick reports whether something handled the press; if nothing did, a list
        // row's item long-click listener is called directly with the row's position.
        for (View view = require(target); view != null; ) {
            ViewParent parent = view.getParent();
            if (view.isLongClickable() && view.performLongClick()) {
                break;
            }
            if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
                break;
            }
            view = parent instanceof View ? (View) parent : null;
        }
        settle();
    }

    public void type(String target, String text) {
        TextView view = (TextView) require(target);
        // Focus comes before the text, so focus listeners run first; setText then fires any
        // TextWatcher. The view must be a TextView, or the cast throws.
        view.requestFocus();
        view.setText(text);
        settle();
    }

    /** The back key, to the top window: a popup, a dialog or the activity. */
    public void back() {
        List<View> roots = windows();
        // The top window gets both the down and the up event, so a popup or dialog above the
        // activity receives the key first.
        View top = roots.get(roots.size() - 1);
        long now = SystemClock.uptimeMillis();
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        settle();
    }

    /** A screenshot of the shown windows, as PNG. */
    public void shot(File file) throws IOException {
        List<View> roots = windows();
        View base = roots.get(0);
        // The canvas takes the bottom window's size, at least 1 by 1 because createBitmap rejects
        // zero. Each window is drawn at its screen position over white, so dialogs appear over the
        // activity, and anything outside the canvas is clipped.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private View require(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("no shown view: " + target);
        }
        return view;
    }

    private static List<View> shownViews(View root) {
        // Views are collected in pre-order, parent before children; a view that is not VISIBLE
        // leaves out its whole subtree.
        List<View> views = new ArrayList<>();
        collect(root, views);
        return views;
    }

    private static void collect(View view, List<View> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    static String idName(View view) {
        // Only ids defined in the app's own package give a name; framework ids give "". An id with
        // no resource behind it makes the lookup throw, which also gives "".
        if (view.getId() == View.NO_ID || view.getId() <= 0) {
            return "";
        }
        try {
            if (!view.getResources().getResourcePackageName(view.getId()).equals(view.getContext().getPackageName())) {
                return "";
            }
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String sourceOf(Object dataSource) {
        try {
            // Robolectric's DataSource keeps the source string in a private field named
            // dataSource; this reads that field.
            Field field = dataSource.getClass().getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(dataSource);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An asset opened by openFd: the entry of the resource APK whose data starts at that offset, as a jar: URL. */
    private static String assetAt(FileDescriptor fd, long offset) {
        // /proc/self/fd resolves the descriptor to the file it opened. A ZIP local file header is
        // 30 bytes long and holds its name length at byte 26 and its extra length at byte 28,
        // little-endian, so reverseBytes turns around RandomAccessFile's big-endian reads. The
        // scan walks back from offset - 30 to the header whose name and extra end exactly at
        // offset: for a 12-byte name, no extra and offset 1042, that header is at 1000. With no
        // such header, the plain file path is returned.
        try {
            Field field = FileDescriptor.class.getDeclaredField("fd");
            field.setAccessible(true);
            Path apk = java.nio.file.Files.readSymbolicLink(Paths.get("/proc/self/fd/" + field.getInt(fd)));
            try (RandomAccessFile file = new RandomAccessFile(apk.toFile(), "r")) {
                for (long header = offset - 30; header >= 0; header--) {
                    file.seek(header);
                    // Skips positions that do not begin a ZIP local file header.
                    if (file.readInt() != 0x504b0304) {
                        continue;
                    }
                    file.seek(header + 26);
                    int nameLength = Short.reverseBytes(file.readShort()) & 0xffff;
                    int extraLength = Short.reverseBytes(file.readShort()) & 0xffff;
                    if (header + 30 + nameLength + extraLength == offset) {
                        byte[] name = new byte[nameLength];
                        file.readFully(name);
                        return "jar:" + apk.toUri() + "!/" + new String(name, StandardCharsets.UTF_8);
                    }
                }
            }
            return apk.toString();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The playing length in ms of a WAV or MP3 file, a file path or URL, as a player reads it. */
    static int durationOf(String source) {
        byte[] data;
        try {
            if (source.startsWith("http") || source.startsWith("jar:")) {
                try (InputStream in = new URL(source).openStream()) {
                    data = readAll(in);
                }
            } else {
                data = java.nio.file.Files.readAllBytes(new File(source.replace("file://", "")).toPath());
            }
        } catch (IOException e) {
            return 0;
        }
        if (data.length > 44 && new String(data, 0, 4).equals("RIFF")) {
            // A WAV header is taken as 44 bytes, with the byte rate at bytes 28 to 31,
            // little-endian. For 16 kHz mono 16-bit audio the rate is 32000, so 320044 bytes give
            // 320000 x 1000 / 32000 = 10000 ms; max(byteRate, 1) avoids division by zero.
            int byteRate = (data[28] & 0xff) | (data[29] & 0xff) << 8 | (data[30] & 0xff) << 16 | (data[31] & 0xff) << 24;
            return (int) ((data.length - 44) * 1000L / Math.max(byteRate, 1));
        }
        return Mp3Length.of(data);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read returns 0 or -1; the caller keeps the stream and closes it.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early, and the interrupt flag is set again on the
            // thread.
            Thread.currentThread().interrupt();
        }
    }
}
