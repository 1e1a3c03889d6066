package dortanex.tech.core;

import java.io.IOException;

import dortanex.tech.unfiled.AdException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answers the versions request of AdManager2.initialize: an answer from the server makes the app
 * id the publisher id, so the SDK counts as initialized; no answer or an error status fails.
 * Runs on OkHttp's thread.
 */
final class VersionCallback implements Callback {

    private final AdManager2 manager;
    private final InitializationListener listener;
    private final String appId;

    VersionCallback(AdManager2 manager, InitializationListener listener, String appId) {
        this.manager = manager;
        this.listener = listener;
        this.appId = appId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        manager.log("Versions request failed: " + e.getMessage());
        listener.onInitializeFailed(new AdException(1, "Versions request failed: " + e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
        if (!response.isSuccessful()) {
            listener.onInitializeFailed(new AdException(1, "Versions request answered " + response.code()));
            return;
        }
        AdManager2.setPublisherIdFor(manager, appId);
        manager.log("SDK initialized.");
        listener.onInitializeSuccess();
    }
}
