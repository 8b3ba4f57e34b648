// Stand-in for FlutterBoost (the Flutter engine's router host): not rebuilt, it only keeps the
// configuration and creates a plain engine object when the first activity is created.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private Platform platform;
    private FlutterEngine engine;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    /**
     * With IMMEDIATELY this stub never starts an engine, so engineProvider() stays null, whereas
     * the library starts its engine inside init in that mode.
     */
    public void init(Platform platform) {
        this.platform = platform;
        engine = null;
        platform.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (engine == null && platform.whenEngineStart == ConfigBuilder.ANY_ACTIVITY_CREATED) startEngine();
            }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    private void startEngine() {
        if (platform.listener != null) platform.listener.beforeCreateEngine();
        engine = new FlutterEngine();
        if (platform.listener != null) {
            platform.listener.onEngineCreated();
            platform.listener.onPluginsRegistered();
        }
    }

    public FlutterEngine engineProvider() {
        return engine;
    }

    public INativeRouter router() {
        return platform.router;
    }

    public interface BoostLifecycleListener {
        void beforeCreateEngine();

        void onEngineCreated();

        void onPluginsRegistered();

        void onEngineDestroy();
    }

    public static class Platform {
        final Application app;
        final INativeRouter router;
        final int whenEngineStart;
        final BoostLifecycleListener listener;

        Platform(ConfigBuilder b) {
            app = b.app;
            router = b.router;
            whenEngineStart = b.whenEngineStart;
            listener = b.listener;
        }
    }

    public static class ConfigBuilder {
        public static final int IMMEDIATELY = 0;
        public static final int ANY_ACTIVITY_CREATED = 1;
        private final Application app;
        private final INativeRouter router;
        private int whenEngineStart = ANY_ACTIVITY_CREATED;
        private BoostLifecycleListener listener;

        public ConfigBuilder(Application app, INativeRouter router) {
            this.app = app;
            this.router = router;
        }

        /**
         * Here this and renderMode ignore their argument, whereas the library keeps both in its
         * configuration.
         */
        public ConfigBuilder isDebug(boolean debug) {
            return this;
        }

        public ConfigBuilder whenEngineStart(int whenEngineStart) {
            this.whenEngineStart = whenEngineStart;
            return this;
        }

        public ConfigBuilder renderMode(FlutterView.RenderMode renderMode) {
            return this;
        }

        public ConfigBuilder lifecycleListener(BoostLifecycleListener listener) {
            this.listener = listener;
            return this;
        }

        public Platform build() {
            return new Platform(this);
        }
    }
}
