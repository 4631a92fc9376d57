// Stand-in for the Unity Ads 3.7 SDK (not served here): initialization fails (no ad server), nothing is ever ready.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {
    private static final List<IUnityAdsExtendedListener> registeredListeners = new ArrayList<>();

    public enum PlacementState {
    }

    public enum FinishState {
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED, COMPLETED
    }

    // Each listener hears the failed initialization once, after the caller has returned.
    public static void initialize(Context context, String gameId, boolean testMode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<IUnityAdsExtendedListener> listeners = new ArrayList<>(registeredListeners);
                registeredListeners.clear();
                for (IUnityAdsExtendedListener listener : listeners) {
                    listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No ad server");
                }
            }
        });
    }

    public static void addListener(IUnityAdsExtendedListener listener) {
        registeredListeners.add(listener);
    }

    public static void removeListener(IUnityAdsExtendedListener listener) {
        registeredListeners.remove(listener);
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener showListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement not ready");
                }
            }
        });
    }
}
