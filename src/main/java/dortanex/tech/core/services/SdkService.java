package dortanex.tech.core.services;

import android.app.Activity;

import dortanex.tech.core.AdManager2;
import dortanex.tech.core.AppLifecycle;

/**
 * Holds the SDK's session: the app id and cabinet it was started with, the debug flag, and the
 * activity of the latest load or show, which it hands to AdManager2 as its context holder.
 */
public final class SdkService {

    public static final SdkService instance = new SdkService();

    private String appId;
    private String cabinet;
    private boolean debug;

    private SdkService() {
    }

    public void initialize(String appId, String cabinet) {
        this.appId = appId;
        this.cabinet = cabinet;
    }

    public void setActivityInfo(Activity activity) {
        AdManager2.setContextHolder(AdManager2.getInstance(), new AppLifecycle.ActivityRef(activity));
    }

    public void enableDebug(boolean debug) {
        this.debug = debug;
    }
}
