package ad.type;

/** 广告类型 */
public enum AdKind {
    /**
     * Declaration order fixes each constant's ordinal(), so reordering changes those numbers.
     */
    REWARDVIDEO,     // 激励视频
    INSERTVIDEO,     // 插屏视频
    NATIVEBANNER,    // 原生横幅
    NATIVEINSERT     // 原生插屏
}
