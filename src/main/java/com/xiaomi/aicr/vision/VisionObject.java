package com.xiaomi.aicr.vision;

/** An object found in an image, with its attributes. */
public class VisionObject {
    private final Attr mAttr;

    public VisionObject(int type) {
        mAttr = new Attr(type);
    }

    public Attr getAttr() {
        return mAttr;
    }

    public static class Attr {
        private final int mType;

        Attr(int type) {
            mType = type;
        }

        /** The type code, with the class flag of its kind of object. */
        public int getType() {
            return mType;
        }
    }
}
