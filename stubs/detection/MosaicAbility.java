/*
 * Stand-in for the on-device privacy detection engine (the engine can't be had). It reads no text:
 * it finds the lines of content that stand out from the background (the top-left pixel's colour)
 * and returns one box per line, each an entity of unknown type (0). For WeChat the topmost line
 * is taken as the account box. cancel() stops a running detection, destroy() ends the engine;
 * both make detection throw, as an engine error.
 */
package detection;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import entity.EntityInfo;

public class MosaicAbility {
    private static final int THRESHOLD = 48;
    private volatile boolean mCancelled;
    private volatile boolean mDestroyed;

    public AbilityResult detect(Bitmap bitmap) {
        List<float[]> boxes = findLines(bitmap);
        List<EntityInfo> infos = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            infos.add(new EntityInfo(0));
        }
        return new AbilityResult(boxes, null, infos);
    }

    public AbilityResult detectWechat(Bitmap bitmap, String imageId) {
        AbilityResult result = detect(bitmap);
        float[] wechatBox = result.getBoxes().isEmpty() ? null : result.getBoxes().get(0);
        return new AbilityResult(result.getBoxes(), wechatBox, result.getEntityInfos());
    }

    public void cancel() {
        mCancelled = true;
    }

    public void destroy() {
        mDestroyed = true;
    }

    private List<float[]> findLines(Bitmap bitmap) {
        if (mDestroyed) {
            throw new IllegalStateException("detection engine destroyed");
        }
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("no bitmap to detect");
        }
        mCancelled = false;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int background = pixels[0];
        List<float[]> boxes = new ArrayList<>();
        float[] line = null;
        for (int y = 0; y < height; y++) {
            if (mCancelled || mDestroyed) {
                throw new CancellationException("detection cancelled");
            }
            int left = -1;
            int right = -1;
            for (int x = 0; x < width; x++) {
                if (stands(pixels[y * width + x], background)) {
                    if (left < 0) {
                        left = x;
                    }
                    right = x;
                }
            }
            if (left < 0) {
                line = null;
            } else if (line == null) {
                line = new float[]{left, y, right + 1, y + 1};
                boxes.add(line);
            } else {
                line[0] = Math.min(line[0], left);
                line[2] = Math.max(line[2], right + 1);
                line[3] = y + 1;
            }
        }
        return boxes;
    }

    private static boolean stands(int color, int background) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((color >>> shift & 0xff) - (background >>> shift & 0xff)) > THRESHOLD) {
                return true;
            }
        }
        return false;
    }
}
