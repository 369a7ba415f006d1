/*
 * Stand-in for the on-device privacy detection engine's entity info (the engine can't be had):
 * the type code of one detected entity.
 */
package entity;

public class EntityInfo {
    private final int mType;

    public EntityInfo(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
