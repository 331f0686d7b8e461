/*
 * Draws a scanner overlay on top of the camera preview: a mask color over the area outside a frame
 * rectangle, green corner brackets, and a scan-line bitmap that bounces up and down inside the
 * frame. onDraw treats the whole view as the frame and, while no result bitmap is set, asks for a
 * redraw after 10 ms through postInvalidateDelayed, which drives the animation. drawResultBitmap
 * switches the view to showing a decoded image in the result color and stops the loop, because
 * that branch posts no redraw; drawViewfinder clears the image and starts it again.
 * addPossibleResultPoint keeps a bounded, lock-guarded list of candidate points.
 */
package com.netease.codescanner.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.netease.codescanner.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the scan line animation.
 * 
 */
public class ViewfinderView extends View {

    private static final int[] scannerAlpha = { 0, 64, 128, 192, 255, 192, 128, 64 };

    private CameraManager cameraManager;
    private Paint paint;
    private Bitmap resultBitmap;
    private Bitmap scanLineBitmap;
    private int cornerLength;
    private Context context;
    /**
     * Static, so every instance shares the density written by the most recent constructor.
     */
    private static float density;

    /**
     * Fixed at construction: each color is looked up by resource name and type through
     * ResourceHelper, then read as a color.
     */
    private final int maskColor;
    private final int resultColor;
    private final int possibleResultColor;
    // 识别点集合
    private List<ResultPoint> possibleResultPoints;
    private List<ResultPoint> lastPossibleResultPoints;

    private Resources resources;

    boolean sizeInitialized;

    /**
     * Current top edge of the scan line in view pixels; set to the frame top on the first draw,
     * then moved 5 px per frame.
     */
    private int scanLineTop;
    private int scanLineBottom;
    /**
     * A value of +1 moves the scan line down and -1 moves it up; onDraw flips it at the frame
     * edges.
     */
    private int scanDirection = 1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        density = context.getResources().getDisplayMetrics().density;
        // 取20，即将边角的长度取为20dp
        cornerLength = (int) (20f * density);

        // cornerLength scales 20 dp by density, so a density of 3 gives 60 px; this single Paint
        // is reused for every shape, and onDraw sets its color before each use.
        paint = new Paint();
        resources = getResources();

        maskColor = resources.getColor(ResourceHelper.getIdentifier(
                context, "netease_mpay__login_codescan_viewfinder_mask", "color"));
        resultColor = resources.getColor(ResourceHelper.getIdentifier(
                context, "netease_mpay__login_codescan_result_view", "color"));
        possibleResultColor = resources.getColor(ResourceHelper.getIdentifier(
                context, "netease_mpay__login_codescan_possible_result_points", "color"));

        possibleResultPoints = new ArrayList<ResultPoint>(5);
        lastPossibleResultPoints = null;
    }

    /**
     * 接受CameraManager，保存至cameraManager
     * 
     * @param camera
     */
    public void setCameraManager(CameraManager camera) {
        this.cameraManager = camera;
    }

    /**
     * 结果不为null时，绘制识别的图片；否则，则绘制其他
     * 
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {

        Rect frame = new Rect(0, 0, this.getWidth(), this.getHeight());

        // The line bitmap is decoded and scaled lazily on the first draw, when getWidth() is
        // known, and then reused; a later size change does not rescale it.
        if (scanLineBitmap == null) {
            Bitmap lineSrc = BitmapFactory.decodeResource(resources, ResourceHelper.getIdentifier(context, "netease_codescanner__line", "drawable"));
            Matrix matrix = new Matrix();
            // A uniform scale to the view width keeps the aspect ratio: a 540 px wide source in a
            // 1080 px view gets factor 2, so its height doubles too.
            float w = (float) this.getWidth() / lineSrc.getWidth();
            matrix.postScale(w, w);

            scanLineBitmap = Bitmap.createBitmap(lineSrc, 0, 0, lineSrc.getWidth(), lineSrc.getHeight(), matrix, true);

            // Only the scaled copy is kept; the decoded source is released unless it was returned as the copy.
            if (scanLineBitmap != lineSrc) {
                lineSrc.recycle();
            }
        }

        // Runs once per view, so the line starts at the frame top and later draws keep its current
        // position.
        if (!sizeInitialized) {
            sizeInitialized = true;
            scanLineTop = frame.top;
            scanLineBottom = frame.bottom;
        }

        // 其他区域背景
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float scaleX = frame.width() / width;
        float scaleY = frame.height() / height;
        // The mask takes the result color while a decoded image is shown and the mask color while
        // scanning.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // =================画出识别区域上部分颜色块================
        canvas.drawRect(
                /* left */ 0,
                /* top */ 0,
                /* right */ width,
                /* bottom */ frame.top,
                paint);
        // =================画出识别区域中部左侧颜色块================
        canvas.drawRect(
                /* left */ 0,
                /* top */ frame.top,
                /* right */ frame.left,
                /* bottom */ frame.bottom + 1,
                paint);
        // =================画出识别区域中部右侧颜色块================
        canvas.drawRect(
                /* left */ frame.right + 1,
                /* top */ frame.top,
                /* right */ width,
                /* bottom */ frame.bottom + 1,
                paint);
        // =================画出识别区域下部分颜色块================
        canvas.drawRect(
                /* left */ 0,
                /* top */ frame.bottom + 1,
                /* right */ width,
                /* bottom */ height,
                paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            // The image is drawn at the frame's top-left corner; this branch posts no redraw, so
            // the scan animation stays stopped until drawViewfinder clears the bitmap.
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {

            // Each corner is two bars 6 px thick and cornerLength long, one horizontal and one
            // vertical, drawn inside the frame edges.
            paint.setColor(Color.GREEN);
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 6, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 6, frame.top + cornerLength, paint);

            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 6, paint);
            canvas.drawRect(frame.right - 6, frame.top, frame.right, frame.top + cornerLength, paint);

            canvas.drawRect(frame.left, frame.bottom - 6, frame.left + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 6, frame.bottom, paint);

            canvas.drawRect(frame.right - cornerLength, frame.bottom - 6, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 6, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

            // Move the scan line and reverse direction at the frame edges
            scanLineTop += scanDirection * 5;

            // The lower limit subtracts the line's height so the whole bitmap stays inside the
            // frame; with a frame bottom of 1920 and a line height of 40, the line turns upward
            // once its top reaches 1880.
            if (scanLineTop >= frame.bottom - scanLineBitmap.getHeight()) {
                scanDirection = -1;
            }
            else if (scanLineTop <= frame.top) {
                scanDirection = 1;
            }

            // The line is drawn 2 px below scanLineTop and at x 0, since its width already matches
            // the view.
            float dy = scanLineTop + 2;

            canvas.drawBitmap(scanLineBitmap, 0, dy, paint);

            // Requesting a redraw of just the frame after 10 ms makes onDraw run again and advance
            // the line, which forms the animation loop.
            postInvalidateDelayed(10L, frame.left, frame.top,
                    frame.right, frame.bottom);
        }
    }

    /**
     * 绘制结果位图
     * 
     * @param barcode
     */
    public void drawResultBitmap(Bitmap barcode) {
        // invalidate() triggers onDraw, which then draws this bitmap instead of the scan line.
        resultBitmap = barcode;

        invalidate();
    }

    /**
     * 记录一个可能的识别点，超过20个时只保留最近的10个
     * 
     * @param point
     */
    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = possibleResultPoints;
        // Locking on the list itself serializes callers on different threads. Trace: the 21st add
        // makes the size 21, so subList(0, 11) is cleared and 10 points remain.
        synchronized (points) {
            points.add(point);
            int size = points.size();
            if (size > 20) {
                // trim it
                points.subList(0, size - 10).clear();
            }
        }
    }

    public void drawViewfinder() {
        // Clearing the result and invalidating puts onDraw back in the scanning branch, which
        // restarts the 10 ms redraw loop.
        this.resultBitmap = null;
        invalidate();
    }

}
