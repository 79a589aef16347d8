// Stand-in for the game-center SDK (com.nearme.game.sdk.GameCenterSDK): the service is not rebuilt; it records what it was asked.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.GameExitCallback;

import java.util.ArrayList;
import java.util.List;

public class GameCenterSDK {
    private static GameCenterSDK instance;
    public final List<String> calls = new ArrayList<>();

    public static void init(String appSecret, Context context) {
        instance = new GameCenterSDK();
        instance.calls.add("init");
    }

    /** Null until init, as the SDK's instance is. */
    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void jumpLeisureSubject() {
        calls.add("jumpLeisureSubject");
    }

    /** The player confirms the game center's exit page at once. */
    public void onExit(Activity activity, GameExitCallback callback) {
        calls.add("onExit");
        callback.exitGame();
    }
}
