/*
 * Bitmap post-processors for the Universal Image Loader, each taking a decoded bitmap and
 * returning the processed one. The profile and thumbnail processors center-crop to a square. The
 * profile processor then clips that square to a circle and rings it with border strokes and an
 * optional shadow stroke. The logical processor rescales by display density and caps the width at
 * the screen width. The only state is the stroke settings fixed in the profile processor's
 * constructor.
 */
package com.dalrivik.shared.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import com.dalrivik.iflix.constant.Constant;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class ImageUtilDisplayers {

    public static class ProfilePicProcessor implements BitmapProcessor {

        /**
         * Ring width in pixels: it is the stroke width of the fill ring, and together with the two
         * 1-pixel strokes it sets how far in from the edge the image circle sits.
         */
        private float wBorder;
        private int borderStrokeColor, shadowColor, borderFillColor;

        public ProfilePicProcessor(int borderWidth, int borderStrokeColor, int borderFillColor, int shadowColor) {
            this.wBorder = borderWidth;
            this.borderStrokeColor = borderStrokeColor;
            this.shadowColor = shadowColor;
            this.borderFillColor = borderFillColor;
        }

        @Override
        public Bitmap process(Bitmap src) {
            int w = src.getWidth(),
                    h = src.getHeight();
            Bitmap croppedSrc;
            // Center-crop to the shorter side: for 200x100, x starts at 100-50=50 and a 100x100
            // square is taken.
            if (w > h) {
                croppedSrc = Bitmap.createBitmap(src, w/2 - h/2, 0, h, h);
            } else {
                croppedSrc = Bitmap.createBitmap(src, 0, h/2 - w/2, w, w);
            }
            int l = croppedSrc.getWidth();
            float c = l/2, wStroke = 1;

            // Radii step inward from the center c by the 1-pixel stroke: with l=100 and wBorder=4,
            // rShadow=49, rOuterStrokeBorder=48, rFillBorder=45, rInnerStrokeBorder=44 and
            // rImage=44, so the 4-pixel fill stroke spans 43 to 47.
            float rShadow = c - wStroke,
                    rOuterStrokeBorder = rShadow - wStroke,
                    rFillBorder = rOuterStrokeBorder - wBorder + wStroke,
                    rInnerStrokeBorder = rFillBorder - wStroke,
                    rImage = rInnerStrokeBorder; //ini dipakai untuk menentukan pinggir clip, sedangkan gambarnya sendiri rImage+wStroke

            Bitmap output = Bitmap.createBitmap(l, l, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            //potong img jadi lingkaran
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The default opaque paint marks the disc that SRC_IN keeps in the next draw;
            // anti-aliasing softens its edge.
            canvas.drawCircle(c, c, rImage, paint);

            //gambar img sbg lingkaran
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The crop is already l by l, so this copies it unscaled, and SRC_IN leaves only the
            // pixels that fall inside the disc.
            canvas.drawBitmap(croppedSrc, null, new Rect(0, 0, l, l), paint);


            final Paint strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(borderStrokeColor);
            strokePaint.setStrokeWidth(wStroke);
            // Strokes are centered on their radius, so these rings overlap the image edge by half
            // their width.
            canvas.drawCircle(c, c, rInnerStrokeBorder, strokePaint);

            strokePaint.setColor(borderFillColor);
            strokePaint.setStrokeWidth(wBorder);
            canvas.drawCircle(c, c, rFillBorder, strokePaint);

            // Passing -1 as the shadow color skips the outermost ring.
            if (shadowColor != -1) {
                strokePaint.setColor(shadowColor);
                strokePaint.setStrokeWidth(wStroke);
                canvas.drawCircle(c, c, rShadow, strokePaint);
            }
            return output;
        }
    }

    public static class ThumbnailProcessor implements BitmapProcessor {

        @Override
        public Bitmap process(Bitmap src) {
            int w = src.getWidth(),
                    h = src.getHeight();
            Bitmap croppedSrc;
            if (w > h) {
                croppedSrc = Bitmap.createBitmap(src, w/2 - h/2, 0, h, h);
            } else {
                croppedSrc = Bitmap.createBitmap(src, 0, h/2 - w/2, w, w);
            }
            return croppedSrc;
        }
    }

    public static class LogicalProcessor implements BitmapProcessor {

        @Override
        public Bitmap process(Bitmap src) {
            float w = src.getWidth(),
                    h = src.getHeight();

            // The source pixel sizes are treated as dp, converted to screen pixels and rounded.
            int wpx = Math.round(GeneralUtil.dipToPixels(Constant.context, w)),
                    hpx = Math.round(GeneralUtil.dipToPixels(Constant.context, h));

            //apply max
            WindowManager wm = (WindowManager) Constant.context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;
            // Only the width is capped, and the height is scaled by the same ratio, so 1200x900 on
            // a 1080-wide screen becomes 1080x810.
            if (wpx > screenWidth) {
                hpx = (int)(screenWidth * 1.0 / wpx * hpx);
                wpx = screenWidth;
            }
            return Bitmap.createScaledBitmap(src, wpx, hpx, true);
        }
    }
}
