/*
 * Runs the host's side of the plug-in end to end under Robolectric, printing each step instead of
 * asserting. It reads the first native plug-in entry from the dcloud_uniplugins.json asset, builds
 * its hooksClass and calls onCreate with the Application. It then builds the package's launch
 * activity and sets up the activity that one started. The module named in the entry's first
 * plugins item gets setUp with enable true and then false, each followed by a back press, and
 * finally the screen is destroyed before the module is told. start(next) depends on the entry
 * activity's create having recorded a started intent.
 */
package com.wx.uniapp_prevent_back_plugin;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.dcloud.weex.AppHookProxy;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part (plug-in registration, app start hook, launcher, module calls)
 * and prints each step. Run it with: mvn -B test -Dtest=PreventBackExample
 */
@RunWith(RobolectricTestRunner.class)
public class PreventBackExample {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard output, so log lines from the code under test
        // appear between the printed steps.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        JSONObject plugin;
        try (InputStream in = app.getAssets().open("dcloud_uniplugins.json")) {
            // Only nativePlugins[0] is kept; its hooksClass and plugins[0].class are the class
            // names loaded below.
            plugin = JSONObject.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("nativePlugins").getJSONObject(0);
        }
        System.out.println("plug-in registered: " + plugin);

        // Class.newInstance needs a public no-argument constructor, and the cast throws
        // ClassCastException if hooksClass does not implement AppHookProxy.
        AppHookProxy hook = (AppHookProxy) Class.forName(plugin.getString("hooksClass")).newInstance();
        hook.onCreate(app);
        // The tests expect COMPONENT_ENABLED_STATE_DISABLED here once the hook has run.
        System.out.println("app start hook ran; default launcher state: "
                + app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, io.dcloud.PandoraEntry.class)));

        // getLaunchIntentForPackage may return null, and start() would then throw
        // NullPointerException on getComponent().
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only onCreate runs, which is where the entry activity starts the next one; Robolectric
        // records that intent instead of launching it.
        Activity entry = start(launch).create().get();
        // getNextStartedActivity removes and returns the oldest recorded intent, or null if
        // nothing was started.
        Intent next = shadowOf(entry).getNextStartedActivity();
        System.out.println(entry.getClass().getName() + " started " + next.getComponent().getClassName()
                + " with short_cut_class_name=" + next.getStringExtra("short_cut_class_name"));
        System.out.println(entry.getClass().getSimpleName() + " finished at once: " + entry.isFinishing());
        // Runs main-looper tasks due within 20 ms of paused time; the prints before and after show
        // whether the entry finishes at once or from a delayed task (the tests expect the delayed
        // case).
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        System.out.println(entry.getClass().getSimpleName() + " finished 20 ms later: " + entry.isFinishing());

        // setup() runs create, start, postCreate, resume and visible, so the screen receives key
        // events as a foreground activity.
        ActivityController<? extends Activity> controller = start(next).setup();
        Activity screen = controller.get();
        // The module is built here directly from plugins[0].class; it only sees the calls made
        // below.
        WXModule module = (WXModule) Class.forName(plugin.getJSONArray("plugins").getJSONObject(0).getString("class")).newInstance();
        // The tests expect true on each back press while a callback is set, whether enable is true
        // or false.
        JSCallback callback = data -> System.out.println("callback got: " + data);
        for (boolean enable : new boolean[]{true, false}) {
            // Goes through the JSMethod-marked setUp by reflection, passing one JSON object and
            // the callback as its two arguments.
            call(module, "setUp", JSONObject.parseObject("{\"enable\":" + enable + "}"), callback);
            System.out.println("setUp({enable: " + enable + "}); back pressed on " + screen.getClass().getSimpleName());
            // Both DOWN and UP are sent because Activity handles the back key on key up after a
            // tracked key down; a lone UP would not reach onBackPressed.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            System.out.println("screen finished: " + screen.isFinishing());
        }
        // The screen's lifecycle ends before onActivityDestroy, so the last back press goes to a
        // destroyed activity.
        controller.pause().stop().destroy();
        module.onActivityDestroy();
        System.out.println("screen destroyed, module told; a back press now reaches no callback:");
        // The tests expect neither a callback nor a finish once the module has been told of the
        // destroy.
        screen.onBackPressed();
    }

    /**
     * Returns an unstarted controller for the class named in the intent's component, passing the
     * intent so the activity sees its extras; asSubclass throws ClassCastException for a
     * non-Activity class.
     */
    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("starting " + type.getName());
        return Robolectric.buildActivity(type, intent);
    }

    /**
     * Invokes every public method of that name that carries JSMethod, overloads included; no match
     * is silently skipped, and arguments that do not fit make invoke throw
     * IllegalArgumentException.
     */
    private static void call(WXModule module, String name, Object... args) throws Exception {
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JSMethod.class)) {
                method.invoke(module, args);
            }
        }
    }
}
