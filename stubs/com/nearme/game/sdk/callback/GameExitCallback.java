// Stand-in for the game-center SDK's exit callback (com.nearme.game.sdk.callback.GameExitCallback).
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
