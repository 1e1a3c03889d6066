package dortanex.tech.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class AppLifecycle {

    private AppLifecycle() {
    }

    /**
     * The activity the SDK last worked with, held weakly so that the SDK does not keep it alive.
     */
    public static final class ActivityRef {

        private final WeakReference<Activity> activity;

        public ActivityRef(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        public Activity get() {
            return activity.get();
        }
    }
}
