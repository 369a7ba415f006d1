/*
 * Stand-in for the on-device privacy detection engine's result (the engine can't be had):
 * boxes as {left, top, right, bottom}, the WeChat account box if any, and the entities found.
 */
package detection;

import java.util.List;

import entity.EntityInfo;

public class AbilityResult {
    private final List<float[]> mBoxes;
    private final float[] mWechatBox;
    private final List<EntityInfo> mEntityInfos;

    public AbilityResult(List<float[]> boxes, float[] wechatBox, List<EntityInfo> entityInfos) {
        mBoxes = boxes;
        mWechatBox = wechatBox;
        mEntityInfos = entityInfos;
    }

    public List<float[]> getBoxes() {
        return mBoxes;
    }

    public float[] getWechatBox() {
        return mWechatBox;
    }

    public List<EntityInfo> getEntityInfos() {
        return mEntityInfos;
    }
}
