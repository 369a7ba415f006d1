/*
 * Loads a shell frame from a resource directory and composes pictures with it. The frame is a JSON
 * layout bean, a PNG image and optionally an SVG outline. generateBitmap picks files by a "full_"
 * or "half_" prefix and fills mShellInfo and mShellBitmap. The Bitmap overload of apply renders
 * into a new shell-sized bitmap: it clips to the SVG outline when one is loaded, fills a black
 * strip above the picture when aspect ratios differ, and draws the shell image on top. The Canvas
 * overload draws only the shell image around a given picture rect. The rect fields are scratch
 * objects shared between calls, and getTopBlackViewRect returns one of them directly.
 */
package com.miui.gallery.editor.photo.screen.shell.backscreen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.miui.gallery.editor.photo.utils.svgparser.SVG;
import com.miui.gallery.editor.photo.utils.svgparser.SVGParseException;
import com.miui.gallery.editor.photo.utils.svgparser.SvgPathConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BackScreenShellEntry {
    /**
     * Scratch rectangles overwritten on every apply call; their contents are only meaningful
     * during that call.
     */
    private Rect mSrcArea = new Rect();
    private RectF mDstArea = new RectF();
    private RectF mBitmapRect = new RectF();
    private Path mShellSvgPath;
    private Bitmap mShellBitmap;
    private BackScreenShellInfoBean mShellInfo;
    private RectF mTopBlackViewRect = new RectF();
    /**
     * Filtering and anti-aliasing smooth the bitmaps when drawBitmap scales them to the
     * destination rects.
     */
    private Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Paint mTopBlackViewPaint = new Paint();

    BackScreenShellEntry() {
        mTopBlackViewPaint.setColor(Color.BLACK);
    }

    /**
     * Keeps only SVG.Path elements and converts each one's path data into an android Path. Returns
     * an empty list when the file cannot be read or parsed.
     */
    private List<Path> getPathListFromSVG(File file) {
        List<Path> res = new ArrayList<>();
        SVG svg = getSvgFromFile(file);
        if (svg != null) {
            List<SVG.CloseShapeGraphicsElement> ge = (List<SVG.CloseShapeGraphicsElement>) svg.d();
            for (SVG.CloseShapeGraphicsElement ch : ge) {
                if (ch instanceof SVG.Path) {
                    SVG.Path path = (SVG.Path) ch;
                    res.add(new SvgPathConverter.PathBuilder(path.d).getPath());
                }
            }
        }
        return res;
    }

    /**
     * Any other type logs a warning and returns null, which makes generateBitmap return early. A
     * null type throws NullPointerException from the string switch.
     */
    private String getPrefix(String type) {
        String result = null;
        switch (type) {
            case "full":
                result = "full_";
                break;
            case "half":
                result = "half_";
                break;
            default:
                Log.w("Shell", "Unknown type: " + type);
        }
        return result;
    }

    /**
     * Reads the whole file into memory before parsing. On an IO or parse error it prints the trace
     * and returns null. The finally block closes both streams on every path.
     */
    private SVG getSvgFromFile(File file) {
        ByteArrayOutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            byte[] bytes = outputStream.toByteArray();
            return SVG.b(new ByteArrayInputStream(bytes));
        } catch (IOException | SVGParseException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private RectF getTheRectOfPath(Path path) {
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        return rectF;
    }

    /**
     * If reading fails, mShellInfo keeps whatever value it had before.
     */
    private void initJson(File jsonFile) {
        try (JsonReader reader = new JsonReader(new FileReader(jsonFile))) {
            Gson gson = new Gson();
            mShellInfo = gson.fromJson(reader, BackScreenShellInfoBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * decodeFile returns null for an unreadable image. A null bitmap turns the Canvas overload of
     * apply into a no-op.
     */
    private void initPic(File picFile) {
        mShellBitmap = BitmapFactory.decodeFile(picFile.getPath());
    }

    /**
     * Only the first path is kept. It is shifted so its bounding box starts at (0,0); for example,
     * bounds starting at (12,30) get offset(-12,-30). The Bitmap overload of apply later moves it
     * to the margins.
     */
    private void initSVG(File svgFile) {
        List<Path> pathList = getPathListFromSVG(svgFile);
        if (!pathList.isEmpty()) {
            mShellSvgPath = pathList.get(0);
            RectF rectF = getTheRectOfPath(mShellSvgPath);
            mShellSvgPath.offset(-rectF.left, -rectF.top);
        }
    }

    void drawTopBlackView(Canvas canvas, RectF dstRect) {
        RectF topBlackView = getTopBlackViewRect(dstRect);
        // The height test also rejects the negative height produced when the picture is relatively
        // taller than the shell.
        if (topBlackView.height() > 5f && dstRect.bottom > topBlackView.height()) {
            canvas.drawRect(topBlackView, mTopBlackViewPaint);
        }
    }

    /**
     * Returns silently for an empty path, a missing path or an unknown type. If the path is not a
     * directory, listFiles gives null and requireNonNull throws. For type "half", only
     * "half_shell.json" and "half_shell.png" are loaded. Fields are replaced only when a matching
     * file exists, so values from an earlier call persist.
     */
    void generateBitmap(String type, String resourcePath) {
        if (TextUtils.isEmpty(resourcePath)) {
            return;
        }
        File resource = new File(resourcePath);
        if (!resource.exists()) {
            return;
        }

        String prefix = getPrefix(type);
        if (prefix == null) {
            return;
        }
        for (File file : Objects.requireNonNull(resource.listFiles())) {
            String fileName = file.getName();
            if (fileName.equals(prefix + "shell.json")) {
                initJson(file);
            } else if (fileName.equals(prefix + "shell.png")) {
                initPic(file);
            }
        }
    }

    public BackScreenShellInfoBean getShellInfo() {
        return mShellInfo;
    }

    Path getShellSvgPath() {
        return mShellSvgPath;
    }

    /**
     * Needs mShellInfo and mShellBitmap to be non-null, since nothing here checks them. Example: a
     * 1000x2000 shell with 50 margins, with/height of 1000/2000 and a 900x1700 picture gives a
     * 100-tall strip. The picture then goes into (50,150,950,1950) and the strip into
     * (50,50,950,150).
     */
    public Bitmap apply(Bitmap oldBitmap) {
        Bitmap result = Bitmap.createBitmap((int) mShellInfo.getShellWidth(), (int) mShellInfo.getShellHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        mBitmapRect.set(0, 0, oldBitmap.getWidth(), oldBitmap.getHeight());
        // The height is read at once because the returned rect is mTopBlackViewRect itself, which
        // the next lines overwrite.
        RectF topBlackBox = getTopBlackViewRect(mBitmapRect);
        float topBlackBoxHeight = topBlackBox.height();
        mSrcArea.set(0, 0, oldBitmap.getWidth(), oldBitmap.getHeight());
        mDstArea.set(
                mShellInfo.leftMargin,
                topBlackBoxHeight + mShellInfo.topMargin,
                mShellInfo.getShellWidth() - mShellInfo.rightMargin,
                mShellInfo.getShellHeight() - mShellInfo.bottomMargin
        );
        mTopBlackViewRect.left = mShellInfo.leftMargin;
        mTopBlackViewRect.top = mShellInfo.topMargin;
        mTopBlackViewRect.right = canvas.getWidth() - mShellInfo.rightMargin;
        mTopBlackViewRect.bottom = topBlackBoxHeight + mShellInfo.topMargin;
        // save/restore confine the clip to the strip and picture, so the shell image drawn
        // afterwards is not clipped.
        canvas.save();
        Matrix baseMat = new Matrix();

        // The outline is only translated to the margins, not scaled, so it assumes the SVG is
        // drawn at shell pixel size.
        baseMat.postTranslate(
                mShellInfo.leftMargin,
                mShellInfo.topMargin
        );
        if (getShellSvgPath() != null) {
            Path svgPath = new Path();
            svgPath.addPath(getShellSvgPath(), baseMat);
            canvas.clipPath(svgPath);
        }
        // 绘制顶部黑色区域
        canvas.drawRect(mTopBlackViewRect, mTopBlackViewPaint);

        // 绘制原图
        canvas.drawBitmap(
                oldBitmap,
                mSrcArea,
                mDstArea, mBitmapPaint
        );
        canvas.restore();

        // 绘制外壳图
        mSrcArea.set(0, 0, mShellBitmap.getWidth(), mShellBitmap.getHeight());
        mDstArea.set(0, 0, mShellInfo.getShellWidth(), mShellInfo.getShellHeight());
        canvas.drawBitmap(
                mShellBitmap,
                mSrcArea,
                mDstArea, mBitmapPaint
        );
        return result;
    }

    /**
     * Margins are scaled by the ratio of the picture rect's width to mShellInfo.with. With a width
     * of 1000 and a 500-wide rect, a 50 left margin places the shell 25 px left of the picture.
     * The top also moves up by the strip height.
     */
    public void apply(Canvas paintView, RectF bitmapDstRect) {
        if (mShellBitmap == null || mShellInfo == null) {
            return;
        }
        RectF topBlackBox = getTopBlackViewRect(bitmapDstRect);
        float topBlackBoxHeight = topBlackBox.height();
        float scaleWidthRadio = bitmapDstRect.width() / mShellInfo.with;

        mSrcArea.set(0, 0, mShellBitmap.getWidth(), mShellBitmap.getHeight());
        mDstArea.set(bitmapDstRect.left - mShellInfo.leftMargin * scaleWidthRadio,
                bitmapDstRect.top - mShellInfo.topMargin * scaleWidthRadio - topBlackBoxHeight,
                bitmapDstRect.right + mShellInfo.rightMargin * scaleWidthRadio,
                bitmapDstRect.bottom + mShellInfo.bottomMargin * scaleWidthRadio);
        paintView.drawBitmap(
                mShellBitmap,
                mSrcArea,
                mDstArea, mBitmapPaint
        );
    }

    /**
     * Returns the shared mTopBlackViewRect. It is empty when mShellInfo is null or the two ratios
     * differ by at most 0.001. Otherwise top is where a picture at the shell's ratio would begin
     * above bottom, and bottom is the picture top. A negative top shifts the whole strip down so
     * it starts at 0 and keeps its height.
     */
    RectF getTopBlackViewRect(RectF bitmapDstRect) {
        mTopBlackViewRect.setEmpty();
        if (mShellInfo != null) {
            float bitmapRatio = bitmapDstRect.width() / bitmapDstRect.height();
            float shellRatio = mShellInfo.with / mShellInfo.height;
            if (Math.abs(bitmapRatio - shellRatio) > 0.001) {
                mTopBlackViewRect.left = bitmapDstRect.left;
                mTopBlackViewRect.top = bitmapDstRect.bottom - bitmapDstRect.width() / shellRatio;
                mTopBlackViewRect.right = bitmapDstRect.right;
                mTopBlackViewRect.bottom = bitmapDstRect.top;
                if (mTopBlackViewRect.top < 0) {
                    mTopBlackViewRect.bottom -= mTopBlackViewRect.top;
                    mTopBlackViewRect.top = 0;
                }
            }
        }
        return mTopBlackViewRect;
    }

    @Override
    public String toString() {
        return "BackScreenShellEntry{" +
                "mSrcArea=" + mSrcArea +
                ", mDstArea=" + mDstArea +
                ", mBitmapRect=" + mBitmapRect +
                ", mShellSvgPath=" + mShellSvgPath +
                ", mShellBitmap=" + mShellBitmap +
                ", mShellInfo=" + mShellInfo +
                ", mTopBlackViewRect=" + mTopBlackViewRect +
                ", mBitmapPaint=" + mBitmapPaint +
                ", mTopBlackViewPaint=" + mTopBlackViewPaint +
                '}';
    }
}
