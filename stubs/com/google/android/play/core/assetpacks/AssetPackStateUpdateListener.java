// Stand-in for Play asset delivery: receives pack state updates on the main looper.
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
