/*
 * The single callback the game implements to hear about clicks on the floating game box.
 */
package lib.ads.api;

/** 游戏实现的悬浮盒子点击回调 */
public interface GameBoxListener {
    void onBoxClick();
}
