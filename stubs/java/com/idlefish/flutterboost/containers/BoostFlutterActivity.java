// Stand-in for FlutterBoost's Flutter container: no Flutter engine runs here, the activity shows
// the splash view the app provides and hands over to "Flutter" at once.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

import io.flutter.embedding.android.SplashScreen;

public class BoostFlutterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashScreen splash = provideSplashScreen();
        if (splash != null) {
            setContentView(splash.createSplashView(this, savedInstanceState));
            splash.transitionToFlutter(() -> { });
        }
    }

    public SplashScreen provideSplashScreen() {
        return null;
    }

    public Context getContext() {
        return this;
    }

    public static class SerializableMap implements Serializable {
        private Map<String, Object> map;

        public Map<String, Object> getMap() {
            return map;
        }

        public void setMap(Map<String, Object> map) {
            this.map = map;
        }
    }
}
