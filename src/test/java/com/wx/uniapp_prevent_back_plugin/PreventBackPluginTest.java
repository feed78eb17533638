/*
 * Checks the plug-in's host-facing behaviour under Robolectric: what the app start hook does to
 * the launcher components, where PandoraEntryHook routes launches with various extras, how
 * PreventModal.setUp changes MyHookActivity's back key, and that WXEntryActivity and
 * WXPayEntryActivity resolve as exported. The hook and module classes are loaded by the names in
 * the dcloud_uniplugins.json asset, so that registration is checked too. Static fields in
 * PreventGloble, BaseInfo and SDK carry state from one test to the next, so resetHost restores
 * them before each test. Launch tests only create PandoraEntryHook and inspect the intent it
 * starts.
 */
package com.wx.uniapp_prevent_back_plugin;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.nornezo.sunway.wxapi.WXEntryActivity;
import com.nornezo.sunway.wxapi.WXPayEntryActivity;

import io.dcloud.PandoraEntry;
import io.dcloud.WebAppActivity;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.internal.sdk.SDK;
import io.dcloud.weex.AppHookProxy;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreventBackPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();
    /**
     * Collects each value the module passes to the callback, in call order; JUnit builds a new
     * instance per test, so it starts empty each time.
     */
    private final List<Object> got = new ArrayList<>();

    /** A device's layout: getExternalFilesDir(type) is .../Android/data/<package>/files/<type>. */
    @Implements(className = "android.app.ContextImpl")
    public static class DeviceFilesDir extends ShadowContextImpl {
        /**
         * Appends files to Robolectric's own directory, so
         * getExternalFilesDir(null).getParentFile() gives that directory back, which is where the
         * orientation test writes apps/__UNI__A/www/manifest.json; a null type gives files itself,
         * any other type a subfolder of it.
         */
        @Implementation
        protected File getExternalFilesDir(String type) {
            File files = new File(super.getExternalFilesDir(null), "files");
            return type == null ? files : new File(files, type);
        }
    }

    /**
     * These statics outlive a single test, so each test starts with no listener, prevention
     * enabled, no boot app, sync debug off and mini-program SDK mode off.
     */
    @Before
    public void resetHost() {
        PreventGloble.onBackPressListener = null;
        PreventGloble.isEnable = true;
        BaseInfo.sDefaultBootApp = null;
        BaseInfo.SyncDebug = false;
        SDK.uniMPSDK = false;
    }

    /**
     * Reads the packaged asset on every call and returns its first nativePlugins entry, the one
     * whose classes the tests load.
     */
    private JSONObject plugin() throws Exception {
        try (InputStream in = app.getAssets().open("dcloud_uniplugins.json")) {
            return JSONObject.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("nativePlugins").getJSONObject(0);
        }
    }

    private PreventModal module() throws Exception {
        // The cast throws ClassCastException if the registered module class is not PreventModal.
        return (PreventModal) Class.forName(plugin().getJSONArray("plugins").getJSONObject(0).getString("class")).newInstance();
    }

    private PandoraEntryHook entry(Intent intent) {
        // setClass points the intent at PandoraEntryHook while keeping its extras, and only
        // create() runs, since that is where the entry starts its next activity.
        return Robolectric.buildActivity(PandoraEntryHook.class, intent.setClass(app, PandoraEntryHook.class)).create().get();
    }

    private Intent launch(Intent intent) {
        // Returns the intent the entry started, or null if it started none.
        return shadowOf(entry(intent)).getNextStartedActivity();
    }

    private static void pressBack(Activity screen) {
        // DOWN then UP, because the back key only reaches onBackPressed on key up after a tracked
        // key down.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void appStartHookSwitchesTheLauncherToPandoraEntryHook() throws Exception {
        AppHookProxy hook = (AppHookProxy) Class.forName(plugin().getString("hooksClass")).newInstance();
        ComponentName entry = new ComponentName(app, PandoraEntry.class);
        ComponentName entryHook = new ComponentName(app, PandoraEntryHook.class);
        // The first start disables PandoraEntry with DONT_KILL_APP but leaves PandoraEntryHook at
        // its default state.
        hook.onCreate(app);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(entry));
        assertEquals(PackageManager.DONT_KILL_APP, shadowOf(pm).getComponentEnabledSettingFlags(entry));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(entryHook));
        // Only a second start explicitly enables PandoraEntryHook, and after that the launch
        // intent resolves to it.
        hook.onCreate(app);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(entryHook));
        assertEquals(entryHook, pm.getLaunchIntentForPackage(app.getPackageName()).getComponent());
    }

    @Test
    public void launchHandsOnToMyHookActivityAndFinishes() {
        PandoraEntryHook entry = entry(new Intent(Intent.ACTION_MAIN));
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(MyHookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PandoraEntryHook.class.getName(), next.getStringExtra("short_cut_class_name"));
        // The entry is still running right after create; it is expected to finish from a task
        // posted within 20 ms of looper time.
        assertFalse(entry.isFinishing());
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void launchRoutesStreamAppsAndNamedClasses() {
        // A stream app without a named class goes to WebAppActivity and keeps is_stream_app.
        Intent stream = launch(new Intent().putExtra("is_stream_app", true));
        assertEquals(WebAppActivity.class.getName(), stream.getComponent().getClassName());
        assertTrue(stream.getBooleanExtra("is_stream_app", false));

        // A class in __start_from_to_class__ takes precedence over the stream flag; that extra is
        // removed, and unlike the plain launch no short_cut_class_name is added.
        Intent named = launch(new Intent().putExtra("is_stream_app", true).putExtra("__start_from_to_class__", PandoraEntry.class.getName()));
        assertEquals(PandoraEntry.class.getName(), named.getComponent().getClassName());
        assertFalse(named.hasExtra("__start_from_to_class__"));
        assertFalse(named.hasExtra("short_cut_class_name"));
    }

    @Test
    public void appidSetsTheBootAppOnlyUnderTheMiniProgramSdk() {
        // Outside mini-program SDK mode the appid extra is ignored; with uniMPSDK set, the same
        // extra becomes sDefaultBootApp.
        launch(new Intent().putExtra("appid", "__UNI__A"));
        assertNull(BaseInfo.sDefaultBootApp);
        SDK.uniMPSDK = true;
        launch(new Intent().putExtra("appid", "__UNI__A"));
        assertEquals("__UNI__A", BaseInfo.sDefaultBootApp);
    }

    @Test
    @Config(shadows = DeviceFilesDir.class)
    public void syncDebugPassesTheBootAppsOrientation() throws Exception {
        BaseInfo.SyncDebug = true;
        BaseInfo.sDefaultBootApp = "__UNI__A";
        // With sync debug on and a boot app named, no manifest file means no orientation extra.
        assertFalse(launch(new Intent()).hasExtra("__intetn_orientation__"));

        File manifest = new File(app.getExternalFilesDir(null).getParentFile(), "apps/__UNI__A/www/manifest.json");
        manifest.getParentFile().mkdirs();
        Files.write(manifest.toPath(), new byte[0]);
        // An empty manifest still lets the launch go ahead, but without the orientation extra.
        assertFalse(launch(new Intent()).hasExtra("__intetn_orientation__"));

        Files.write(manifest.toPath(), "{\"plus\":{\"screenOrientation\":[\"landscape-primary\",\"landscape-secondary\"]}}".getBytes("UTF-8"));
        // Both entries start with landscape-, so landscape is expected; -9 as the default shows a
        // missing extra apart from any real value.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, launch(new Intent()).getIntExtra("__intetn_orientation__", -9));
    }

    @Test
    public void backKeyCallsTheScriptAndStaysOnlyWhileEnabled() throws Exception {
        PreventModal module = module();
        Activity screen = Robolectric.buildActivity(MyHookActivity.class).setup().get();
        module.setUp(JSONObject.parseObject("{\"enable\":true}"), got::add);
        pressBack(screen);
        pressBack(screen);
        // Each back press reaches the callback with true, and while enable is true the screen
        // stays.
        assertEquals(List.of(true, true), got);
        assertFalse(screen.isFinishing());

        module.setUp(JSONObject.parseObject("{\"enable\":false}"), got::add);
        pressBack(screen);
        // With enable false the callback still fires, but the press now finishes the screen.
        assertEquals(List.of(true, true, true), got);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void setUpWithoutEnableOrCallbackLetsTheBackKeyLeave() throws Exception {
        Activity screen = Robolectric.buildActivity(MyHookActivity.class).setup().get();
        // A missing enable and a null callback must not throw, and the back key then leaves as
        // normal.
        module().setUp(new JSONObject(), null);
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void destroyedModuleCallsNothing() throws Exception {
        PreventModal module = module();
        Activity screen = Robolectric.buildActivity(MyHookActivity.class).setup().get();
        module.setUp(JSONObject.parseObject("{\"enable\":true}"), got::add);
        module.onActivityDestroy();
        pressBack(screen);
        assertTrue(got.isEmpty());
        // After onActivityDestroy the press reaches no callback, yet the screen still stays, so
        // the destroy drops the callback but not the earlier enable.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void weChatPagesStartFromOutside() {
        for (Class<? extends Activity> page : List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
            Intent intent = new Intent().setClassName("com.nornezo.sunway", page.getName());
            // Each page must resolve as exported so another app can start it by explicit
            // component, and must build as its own class.
            assertTrue(pm.resolveActivity(intent, 0).activityInfo.exported);
            assertEquals(page, Robolectric.buildActivity(page, intent).create().get().getClass());
        }
    }
}
