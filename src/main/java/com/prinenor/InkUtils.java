/*
 * Static helpers for a pressure-sensitive ink renderer. They turn sampled stroke points into a
 * filled outline, hand out lazily built shared Paint objects, and pick a PorterDuff transfer mode
 * by tool. A logger appends stack traces to log.txt in the first writable mount point. buildPath
 * relies on angleBetween, offsetX, offsetY, distance and pressureWidth to push each point sideways
 * by a width derived from pressure. resetCaches clears the cached objects, and getFillPaint,
 * getStrokePaint and getXfermode rebuild theirs on next use.
 */
package com.prinenor;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class InkUtils {
    private static Paint fillPaintCache;
    private static Paint strokePaintCache;
    private static Paint extraPaint;
    private static String[] storagePaths = { "/sdcard", "/mnt/sdcard", "/udisk" };
    private static PorterDuffXfermode srcOverMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    private static PorterDuffXfermode dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    /**
     * Gives the direction from (x,y) toward (fromX,fromY) in radians. acos of the unit vector's
     * x-component gives 0..pi, negated when fromY < y; e.g. from (0,0) toward (0,-1) this gives
     * acos(0) = pi/2, negated to -pi/2.
     */
    static double angleBetween(float x, float y, float fromX, float fromY) {
        float vectorX = fromX - x;
        float vectorY = fromY - y;
        double vectorLength = Math.sqrt(Math.pow(vectorX, 2) + Math.pow(vectorY, 2));

        // Coincident points return 0 before the division by a zero length.
        if (vectorX == 0 && vectorY == 0) {
            return 0;
        }
        double angle = vectorX / vectorLength;

        // Values at or beyond ±1 are replaced by ±0.99 so that acos always gets an argument inside
        // its domain.
        if (angle >= 1) {
            angle = 0.99f;
        } else if (angle <= -1) {
            angle = -0.99f;
        }

        angle = Math.acos(angle);

        if (fromY < y) {
            angle = -angle;
        }

        return angle;
    }

    /**
     * Together with offsetY, this gives the point at distance radius from the centre along angle.
     */
    static float offsetX(float px, float radius, double angle) {
        return px + (float) (radius * Math.cos(angle));
    }

    // Pressure is reported on a 0..1023 scale.
    static float pressureWidth(float baseWidth, float pressure, float scale) {
        // E.g. full pressure 1023 with baseWidth 8 and scale 1 gives 8 * 3/4 = 6; pressure 512
        // gives about 3.0.
        return pressure / 1023f * baseWidth * scale * 3f / 4f;
    }

    /**
     * Every caller gets the same Paint object, so a change one caller makes is seen by all the
     * others until resetCaches.
     */
    static Paint getFillPaint() {
        if (fillPaintCache != null) {
            return fillPaintCache;
        }
        fillPaintCache = new Paint();
        fillPaintCache.setAntiAlias(true);
        fillPaintCache.setStyle(Paint.Style.FILL);
        return fillPaintCache;
    }

    // Builds a filled outline for a variable-width stroke from its sampled points.
    protected static Path buildPath(StrokeRecord stroke) {
        List strokePoints = stroke.points;
        int pointCount;
        if (strokePoints == null)
            pointCount = 0;
        else {
            pointCount = strokePoints.size();
        }

        // A null list or one with fewer than three points returns null; the outline needs a start
        // point, at least one interior point and a tip.
        if (pointCount > 2) {
            int size = pointCount;
            Path path = new Path();
            path.setFillType(Path.FillType.WINDING);
            // The outline starts collapsed at the first point, with the left and right edges both
            // beginning there.
            float fromX = ((Point) strokePoints.get(0)).getX();
            float fromY = ((Point) strokePoints.get(0)).getY();
            float fromRightX = fromX;
            float fromRightY = fromY;
            float endLeftX = 0;
            float endRightX = 0;
            float endLeftY = 0;
            float endRightY = 0;
            float prevFromRightX = fromX;
            float prevFromRightY = fromY;
            float prevToRightX = fromX;
            float prevToRightY = fromY;
            float prevFromLeftX = fromX;
            float prevFromLeftY = fromY;
            float prevToLeftX = fromX;
            float prevToLeftY = fromY;
            float prevX = fromX;
            float prevY = fromY;
            int i = 1;
            // Only the interior points are offset; the last point is used as the tip after the
            // loop.
            for (; i < size - 1; i++) {
                float x = ((Point) strokePoints.get(i)).getX();
                float y = ((Point) strokePoints.get(i)).getY();
                float pressure = ((Point) strokePoints.get(i)).getPressure();
                float width = pressureWidth(stroke.width, pressure, 1.0f);
                double angle = angleBetween(x, y, prevX, prevY);
                double distance = distance(x, y, prevX, prevY);
                // A point that coincides with the previous one is skipped.
                if (distance != 0) {
                    // When consecutive points lie within gapLimit divided by stroke.scale and the
                    // width reaches minRadius, a circle of radius width is also added at the
                    // point.
                    if (distance <= EditorLayout.gapLimit / stroke.scale
                            && width >= EditorLayout.minRadius)
                        path.addCircle(x, y, width, Path.Direction.CCW);
                    // The side points lie width away from the point, at angle - pi/2 and at angle
                    // + pi/2.
                    prevToLeftX = offsetX(x, width, angle - Math.PI / 2);
                    prevToLeftY = offsetY(y, width, angle - Math.PI / 2);
                    prevToRightX = offsetX(x, width, angle - Math.PI / 2 + Math.PI);
                    prevToRightY = offsetY(y, width, angle - Math.PI / 2 + Math.PI);

                    // Each piece ends at the midpoint between the previous and current side
                    // points, with the previous side point as the quad control. Neighbouring
                    // pieces therefore share endpoints.
                    endLeftX = (prevFromLeftX + prevToLeftX) / 2;
                    endLeftY = (prevFromLeftY + prevToLeftY) / 2;
                    endRightX = (prevFromRightX + prevToRightX) / 2;
                    endRightY = (prevFromRightY + prevToRightY) / 2;

                    // Each piece is closed separately; with WINDING fill, overlapping pieces fill
                    // as their union.
                    path.moveTo(fromX, fromY);
                    path.quadTo(prevFromLeftX, prevFromLeftY, endLeftX, endLeftY);
                    path.lineTo(endRightX, endRightY);
                    path.quadTo(prevFromRightX, prevFromRightY, fromRightX, fromRightY);
                    path.lineTo(fromX, fromY);
                    path.close();

                    fromX = endLeftX;
                    fromY = endLeftY;
                    fromRightX = endRightX;
                    fromRightY = endRightY;
                    prevFromRightX = prevToRightX;
                    prevFromRightY = prevToRightY;
                    prevFromLeftX = prevToLeftX;
                    prevFromLeftY = prevToLeftY;
                    prevX = x;
                    prevY = y;
                }
            }
            float lastX = ((Point) strokePoints.get(size - 1)).getX();
            float lastY = ((Point) strokePoints.get(size - 1)).getY();
            // The tip is a triangle from the last left and right end points to the final sample.
            path.moveTo(endLeftX, endLeftY);
            path.lineTo(lastX, lastY);
            path.lineTo(endRightX, endRightY);
            path.close();
            return path;
        }
        return null;
    }

    static PorterDuffXfermode getXfermode(int tool) {
        if (srcOverMode == null) {
            dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            srcOverMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        }
        // Tool 2 gets DST_OUT, which clears destination pixels where drawn; any other tool draws
        // normally with SRC_OVER. The null check rebuilds both modes after resetCaches.
        if (tool == 2) {
            return dstOutMode;
        } else {
            return srcOverMode;
        }
    }

    public static void logException(Throwable ex) {
        try {
            String path = new StringBuilder(String.valueOf(getStoragePath())).append("/log.txt").toString();
            File f = new File(path);
            if (f.exists())
                if (f.length() > 1024000) {
                    f.delete();
                }
            FileOutputStream fos = new FileOutputStream(f, true);
            PrintStream p = new PrintStream(fos);
            // The quoted literals wrap the timestamp in CRLFs, with " Exception:" before it.
            SimpleDateFormat format = new SimpleDateFormat("'\r\n Exception:'yyyy.MM.dd HH:mm:ss'\r\n'");
            p.print(format.format(new Date()));
            ex.printStackTrace(p);
            p.close();
        } catch (Throwable e) {
        }
    }

    static double distance(float x, float y, float fromX, float fromY) {
        float vectorX = fromX - x;
        float vectorY = fromY - y;
        return Math.sqrt(vectorX * vectorX + vectorY * vectorY);
    }

    static float offsetY(float py, float radius, double angle) {
        return py + (float) (radius * Math.sin(angle));
    }

    /**
     * Shared 1-pixel outline paint, created on first use.
     */
    static Paint getStrokePaint() {
        if (strokePaintCache != null) {
            return strokePaintCache;
        }
        strokePaintCache = new Paint();
        strokePaintCache.setStyle(Paint.Style.STROKE);
        strokePaintCache.setStrokeWidth(1);
        return strokePaintCache;
    }

    static void resetCaches() {
        srcOverMode = null;
        dstOutMode = null;
        fillPaintCache = null;
        strokePaintCache = null;
        extraPaint = null;
    }

    // Returns the first writable directory listed by "mount", or "/sdcard" if none is found.
    private static String getStoragePath() throws IOException {
        File file;
        Process process = null;
        BufferedReader reader = null;
        try {
            // Runs the "mount" command and takes the second whitespace-separated field of each
            // output line as a candidate directory.
            process = new ProcessBuilder().command("mount").start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            String[] parts;
            while (line != null) {
                parts = line.split("\\s+");
                file = new File(parts[1]);
                if (file.exists() && file.isDirectory()) {
                    if (file.canWrite()) {
                        return file.getPath();
                    }
                }
                line = reader.readLine();
            }
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } finally {
                if (process != null)
                    process.destroy();
            }
        }
        return "/sdcard";
    }
}
