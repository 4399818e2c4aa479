package com.zenviro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.activity.LoginActivity;
import com.zenviro.activity.MainActivity;
import com.zenviro.application.MyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/**
 * Base of the job tests: the app runs under Robolectric against the backend replacement, and the
 * tests drive the real screens the way a user does.
 */
@RunWith(ZenviroTestRunner.class)
public abstract class AppTest {

    static {
        deviceRetrofit();
    }

    /**
     * Retrofit picks its Android platform, which runs callbacks on the main thread, by the VM name;
     * the sandbox's first use of Retrofit sees the name a device has.
     */
    public static void deviceRetrofit() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Starts the backend once per JVM, inside the sandbox, where TLS runs on Conscrypt. */
    @Before
    public void startBackend() {
        Backend.start();
        Backend.FAILING.clear();
        Backend.QUERIES.clear();
        MyApplication.myUser = null;
    }

    /** The screen has a phone's status bar (Robolectric shows none by default), which the screens' windows see as an inset. */
    @Before
    public void statusBar() throws ClassNotFoundException {
        Class<?> ui = Class.forName("org.robolectric.shadows.SystemUi");
        Object behavior = ReflectionHelpers.getStaticField(ui, "STANDARD_STATUS_BAR");
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(ui, "systemUiForDefaultDisplay"), "setStatusBarBehavior",
                ReflectionHelpers.ClassParameter.from(Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"), behavior));
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * The user leaves every screen the test opened. Bugly, started once the user consents, ends the
     * process on an uncaught exception, as on a device; one test JVM runs many app lives, so the
     * JVM's own handler comes back too.
     */
    @After
    public void leave() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        List<ActivityController<?>> screens = new ArrayList<>(started);
        started.clear();
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.close();
            }
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while the app's threads and the server work. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(context(), screen));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** The screen the given one opened, started as the system would, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened from " + from, intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(screen.getName()));
        return start(screen, intent);
    }

    /** Waits until the given screen opened the next one, then starts it. */
    public static <T extends Activity> T waitNext(Activity from, Class<T> screen) {
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** Logs in through the login screen, privacy box ticked. */
    public static LoginActivity typeLogin(String login, String password) {
        LoginActivity login1 = start(LoginActivity.class);
        type(login1, R.id.username, login);
        type(login1, R.id.pwd, password);
        if (!((android.widget.CheckBox) login1.findViewById(R.id.checkbox1)).isChecked()) {
            click(login1, R.id.checkbox1);
        }
        click(login1, R.id.login_bt);
        return login1;
    }

    /** Logs in as the given seed user and opens the main screen on the Home tab. */
    public static MainActivity login(String login, String password) {
        return waitNext(typeLogin(login, password), MainActivity.class);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with the given text. */
    public static void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** The dialog on top, support-library and framework dialogs alike. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the dialog on top: android.R.id.button1 positive, button2 negative. */
    public static void press(int which) {
        press(dialog(), which);
    }

    /** Waits until a showing dialog holds a text view with the given text (its title, message…) and returns it. */
    public static Dialog waitDialog(String text) {
        Dialog[] found = {null};
        waitFor("dialog " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Presses a button of the given dialog (android.R.id.button1 positive, button2 negative). */
    public static void press(Dialog dialog, int which) {
        Button button = dialog.findViewById(which);
        assertNotNull(button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the Mine tab's entry and the screen it starts. */
    public static <T extends Activity> T mine(MainActivity main, int entry, Class<T> screen) {
        tab(main, 3);
        click(main, entry);
        return next(main, screen);
    }

    /** Waits until the list has a row holding the given text, scrolls it into view and returns it. */
    public static View row(ListView list, String text) {
        View[] row = new View[1];
        waitFor("row " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    row[0] = list.getChildAt(i);
                }
            }
            if (row[0] == null && list.getCount() > 0) {
                list.setSelection((list.getFirstVisiblePosition() + 1) % list.getCount());
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Opens a tab of the main screen: 0 Home, 1 Course centre, 2 News, 3 Mine. */
    public static void tab(MainActivity main, int index) {
        ((RadioGroup) main.findViewById(R.id.main_radioGroup)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under root that shows the given text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The row of a list on the screen that shows the given text, or null. */
    public static View row(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof AbsListView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A private field, to wait for what a background thread of the app stores there. */
    public static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the given view in each data row of the list, as its adapter binds them. */
    public static List<String> rows(AdapterView<?> list, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
            if (t != null) {
                l.add(t.getText().toString());
            }
        }
        return l;
    }

    /** Taps data row i of the list (after its header rows). */
    public static void clickRow(ListView list, int i) {
        int p = i + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a pull-to-refresh list down from its top (or up from its end) and waits until the refresh ends. */
    public static void pull(PullToRefreshListView view, boolean down) {
        ListView list = view.getRefreshableView();
        list.setSelection(down ? 0 : list.getCount() - 1 - list.getFooterViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] by = {0, 50, 60, 800, 800};
        for (int i = 0; i < action.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action[i], x, y + (down ? by[i] : -by[i]), 0));
        }
        assertTrue("pull not taken", view.isRefreshing());
        waitFor("refresh", () -> !view.isRefreshing());
    }
}
