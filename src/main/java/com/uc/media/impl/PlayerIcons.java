/*
 * Draws the player's white vector icons into new ARGB_8888 bitmaps chosen by a string name, and
 * caches them per name. getIcon holds a lock on the static cache and either returns a stored
 * bitmap or calls renderIcon. renderIcon picks the bitmap size, then the stroke width and style,
 * then draws that name's shape with Canvas primitives and with paths built by createPath and
 * appendPoints. Unknown names yield null, which is not cached.
 */
package com.uc.media.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import com.uc.media.util.DisplayUtil;

import java.util.HashMap;

public abstract class PlayerIcons {

	private static final HashMap iconCache = new HashMap();
	
	private static Path createPath(float... points) {
		return appendPoints(new Path(), points);
	}
	
	// Integer.MIN_VALUE in the point list starts a new sub-path at the following point
	private static Path appendPoints(Path path, float... points) {
	    path.moveTo(points[0], points[1]);
        int len = points.length - 1;
        // Example: (0,0, 10,0, MIN_VALUE, 20,20, 30,20) gives moveTo(0,0), lineTo(10,0),
        // moveTo(20,20), lineTo(30,20); a marker uses three slots because the extra i += 1 adds to
        // the loop's step of 2.
        for (int i = 2; i < len; i+=2) {
            float x = points[i];
            if (x == Integer.MIN_VALUE) {
                path.moveTo(points[i+1], points[i+2]);
                i += 1;
            } else {
                path.lineTo(x, points[i+1]);
            }
        }	    
	    return path;
	}
	
	/**
	 * Returns a newly drawn bitmap for a known name, or null otherwise; the Context is used only
	 * to turn dp sizes into pixels for close.
	 */
	private static Bitmap renderIcon(Context ctx, String type) {
		Path tip = null;
		// The canvas is 128x128 by default; the overlay and loading icons use 192, seekbarThumb
		// uses 26x53, and close uses 16dp plus 10dp of padding on each side.
		int w = 128, h = 128;
		Paint.Style style;
		int strokeWidth;
		//image size && style
		if ("overlayPlay".equals(type) || "overlayPause".equals(type) || "loading".equals(type)) {
			w = 192;
			h = 192;
		} else if ("seekbarThumb".equals(type)){
			w = 26;
			h = 53;
		} else if ("close".equals(type)) {
		    w = DisplayUtil.dpToPx(ctx, 16) + DisplayUtil.dpToPx(ctx, 10) * 2;
		    h = DisplayUtil.dpToPx(ctx, 16) + DisplayUtil.dpToPx(ctx, 10) * 2;
		}
		
		// Default stroke settings, which several branches below override; names not listed here,
		// such as the full-screen and overlay icons, get width 9 with STROKE.
		if ("volumeOff".equals(type) || "volumeOn".equals(type)) {
			strokeWidth = 5;
			style = Paint.Style.FILL_AND_STROKE;
		} else if ("bn".equals(type) || "fb".equals(type) || "ff".equals(type)) {
			strokeWidth = 5;
			style = Paint.Style.STROKE;
		} else if ("back".equals(type)) {
			strokeWidth = 9;
			style = Paint.Style.STROKE;
		} else if ("lk".equals(type) || "ulk".equals(type)) {
			strokeWidth = 4;
			style = Paint.Style.STROKE;
		} else if ("rotateScreen".equals(type) || "rotateScreenHtoP".equals(type)) {
			strokeWidth = 6;
			style = Paint.Style.STROKE;
		} else if ("close".equals(type)) {
		    strokeWidth = 5;
		    style = Paint.Style.STROKE;
		} else if ("pause".equals(type) || "start".equals(type) || "seekbarThumb".equals(type)) {
			strokeWidth = 1;
			style = Paint.Style.FILL_AND_STROKE;
		} else {
			strokeWidth = 9;
			style = Paint.Style.STROKE;
		}
		
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint p = new Paint();
        p.setStrokeWidth(strokeWidth);
        p.setStyle(style);
        p.setAntiAlias(true);
        p.setColor(0xFFFFFFFF);
        p.setAntiAlias(true);
        
        // draw icon
        if ("overlayPause".equals(type)) {
            p.setColor(0xFFFFFFFF);
            p.setStyle(Paint.Style.FILL);
            p.setAntiAlias(true);
            c.drawCircle(96, 96, 80, p);
            p.setColor(0xFF000000);
            p.setStyle(Paint.Style.FILL);
        } else if ("overlayPlay".equals(type)) {
            p.setColor(0xFFFFFFFF);
            p.setStyle(Paint.Style.FILL);
            p.setAntiAlias(true);
            c.drawCircle(96, 96, 80, p);
            p.setColor(0xFF000000);
            p.setStyle(Paint.Style.FILL);
        }
        
		if ("start".equals(type) || "overlayPlay".equals(type)) {
            // Example for start at 128: left = (128-42)/2 = 43 and top = (128-60)/2 = 34, giving
            // the triangle (43,34), (43,94), (95,64); overlayPlay at 192 gives (75,66), (75,126),
            // (127,96).
            w -= 42;int left = w / 2;
            h -= 60; int top = h / 2;
            p.setStrokeWidth(strokeWidth = 3);
            tip = createPath(left, top, left, top + 60, left + 52, top + 30);
            ((Path)tip).close();
        } else if ("pause".equals(type) || "overlayPause".equals(type)) {
            p.setColor("overlayPause".equals(type) ? 0xFF000000 : 0xFFFFFFFF);
            p.setStyle(Paint.Style.FILL);
            w -= 42;int left = w / 2;
            h -= 50; int top = h / 2;
            // At 128 the first bar spans x 43..51 and y 39..89 and is drawn here; it is then
            // shifted by 42 - 8 = 34 on x only, giving the second bar at 77..85, which the final
            // drawPath paints.
            float[] pack = new float[] {
                left,  top,
                left,  top + 50,
                left + 8, top +50,
                left + 8, top
            };
            tip = createPath(pack);
            ((Path)tip).close();
            c.drawPath((Path)tip, p);
            for (int i  = 0; i< 8; i+=2) {
                pack[i] = 42 + pack[i] - 8;
            }
            tip = createPath(pack);
            ((Path)tip).close();
        } else if ("bn".equals(type)) {
            // At 128: centre x 64, ring radius 21, spoke length arc = 42/3 = 14, and spokes start
            // 8 px outside the ring, at radius 29.
            int right = w / 2;
            int left = w / 6;
            float arc = left * 2 / 3.f;

            tip = createPath(right + left + 8, h / 2, right + left + 8 + arc, h / 2);
            appendPoints((Path)tip, right - left - 8, h / 2, right - left - 8 - arc, h / 2);
            appendPoints((Path)tip, right, h/2 + left + 8, right, h/2 + left + 8 + arc);
            appendPoints((Path)tip, right, h/2 - left - 8, right, h/2 - left - 8 - arc);
            
            // Diagonal spokes divide by 1.4, close to the square root of two, so their per-axis
            // offsets are 29/1.4 ≈ 20.7 and 14/1.4 = 10.
            float l1 = 1.4f;
            float l2 = arc / l1;
            float leftTotal = left + 8;
            float bias = leftTotal / l1;
            appendPoints((Path)tip, right + bias, h / 2 + bias, right + bias + l2, h / 2 + bias + l2);
            appendPoints((Path)tip, right - bias, h / 2 - bias, right - bias - l2, h / 2 - bias - l2);
            appendPoints((Path)tip, right + bias, h / 2 - bias, right + bias + l2, h / 2 - bias - l2);
            appendPoints((Path)tip, right - bias, h / 2 + bias, right - bias - l2, h / 2 + bias + l2);
            c.drawPath((Path)tip, p);
            c.drawCircle(right, h / 2, left, p);
        } else if ("fb".equals(type)) {
            int right = w / 2;
            int left = h / 2;
            
            // len = w/3 uses integer division, giving 42 at 128; deep = 1.732*len/2 ≈ 36.4 is the
            // height of an equilateral triangle with side len.
            float len = w / 3;
            float deep = 1.732f * len / 2.f;
            float right1 = right - deep;
            float right2 = right1 + deep;
            float top = left - len / 2;
            float bottom = len + top;
            
            // This builds two left-pointing triangles with apexes at x ≈ 27.6 and 64, bases at 64
            // and ≈ 100.4, spanning y 43..85.
            tip = createPath(right1, left, right2, top, right2, bottom, right1, left);
            appendPoints((Path)tip, right, left, right + deep, top, right + deep, bottom, right, left);
            
            c.drawPath((Path)tip, p);
        } else if ("ff".equals(type)) {
            int right = w / 2;
            int left = h / 2;
            
            float len = w / 3;
            float deep = 1.732f * len / 2.f;
            float right1 = right - deep;
            float top = left - len / 2;
            float bottom = len + top;
            float middleTop = bottom - len / 2;
            
            tip = createPath(right1, top, right1, bottom, right1 + deep, middleTop, right1, top);
            appendPoints((Path)tip, right, top, right, bottom, right + deep, middleTop, right, top);
            
            c.drawPath((Path)tip, p);
        } else if ("volumeOff".equals(type) || "volumeOn".equals(type)) {
            int dw = 52;
            int rw = 64;
            Path speaker = createPath(26, 51, 42, 51, 64, 26, 64, 102, 42, 77, 26, 77, 26, 51);
            // At 128, startX = 64 is the vertical centre used for the arcs, startY = 38 is the
            // outer arc radius and length = 19 is the inner one.
            int startX = h / 2;
            int startY = (w - dw) / 2;
            int length = startY / 2;
            speaker.close();
            c.drawPath(speaker, p);
            
            p.setStyle(Paint.Style.STROKE);
            // Each arc pair is mirrored about the horizontal line through (64,64): ±70° for the
            // outer arc and ±47° for the inner one.
            c.drawArc(new RectF(rw - startY, startX - startY, rw + startY, startX + startY), 0, 70, false, p);
            c.drawArc(new RectF(rw - startY, startX - startY, rw + startY, startX + startY), -70, 70, false, p);
            c.drawArc(new RectF(rw - length, startX - length, rw + length, startX + length), 0, 47, false, p);
            c.drawArc(new RectF(rw - length, startX - length, rw + length, startX + length), -47, 47, false, p);
            
            if (!"volumeOn".equals(type)) {
                // strike-through line for the muted icon
                w -= 26;
                h -= 26;
                p.setStrokeWidth(10);
                c.drawLine(26, 26, w, h, p);
            }
        } else if ("back".equals(type)) {
            // At 128, right becomes 128 - 51 = 77 and left is 34, so the chevron runs (77,34),
            // (51,64), (77,94).
            int right = (w - 26) / 2;
            int left = (h - 60) / 2;
            right = w - right;
            tip = createPath(right, left, (w-26) / 2, h/2, right, h - left);
        } else if ("lk".equals(type) || "ulk".equals(type)) {
            // At 128: len = 38.4, w4 = 19.2, c4 = 9.6, basePadding = 2.4 and lockTop = 60.8; the
            // translucent disc is centred at x = len with radius len.
            float len = w * 1.0f/ 4 * 1.2f; //在缩放一些
            float w4 = len /2;
            float c4 = w4 /2;
            float basePadding = w4 / 8;
            
            float w2 = len *1.6f;
            float hc = h / 3.0f * 1.2f;
            float lockTop = hc + c4;
            
            Paint.Style style1 = Paint.Style.FILL_AND_STROKE;
            Paint bp = new Paint();
            bp.setStrokeWidth(1);
            bp.setStyle(style1);
            bp.setAntiAlias(true);
            bp.setColor(0x40000000);
            bp.setAntiAlias(true);
            
            c.drawCircle(len, w2, len, bp);
            c.drawCircle(len, lockTop + c4, basePadding, p);
            c.drawRoundRect(new RectF(len - w4 + basePadding, lockTop, len + w4 - basePadding, lockTop + w4), basePadding, basePadding,  p);
            
            float l1 = len - c4;
            float l2 = lockTop - c4;
            // The shackle is a left leg up to y = 51.2, then a half arc over the top ending at
            // (48, 51.2), then a right leg that reaches lockTop for lk but only basePadding for
            // ulk, leaving it open.
            tip = createPath(l1, lockTop, l1, l2);
            ((Path)tip).addArc(new RectF(l1, lockTop - w4, len + c4, lockTop), -180, 180);
            if ("lk".equals(type)) {
                appendPoints((Path)tip, len + c4, l2, len + c4, lockTop);
            } else {
                appendPoints((Path)tip, len + c4, l2, len + c4, l2 + basePadding);
            }
            c.drawPath((Path)tip, p);
        } else if ("close".equals(type)) {
            // Two diagonals inset by the 10dp padding form an X at alpha 150.
            int padding = DisplayUtil.dpToPx(ctx, 10);
            p.setAlpha(150);//半透明
            c.drawLine(padding, padding, w - padding, h - padding, p);
            c.drawLine(padding, h - padding, w - padding, padding, p);
        }
        else if ("loading".equals(type)) {
            
            p.setStrokeWidth(5);
            p.setStyle(Paint.Style.STROKE);
            // The gradient sweeps around (96,96) from white through grey back to white, so the
            // ring's shade changes with angle.
            p.setShader(new SweepGradient(96, 96, new int[] {0xFFFFFFFF, 0xFF4f4f4f, 0xFFFFFFFF}, null));
            
            c.drawCircle(96, 96, 80, p);
           
        } else if ("seekbarThumb".equals(type)){
            // At 26x53 this is a circle of radius 13 at (13,26).
            c.drawCircle(w/2, h/2, w/2, p);
        } else if ("rotateScreen".equals(type) || "rotateScreenHtoP".equals(type)){
            // At 128 with stroke 6 this draws an upright rounded box (21,29)-(64,99) with a short
            // bar at y 87, and beside it three sides of a lying box from x 70 to 107 between y 72
            // and 99.
            int baseStrokeWidth = strokeWidth / 2;//描边的中间位置
            
            int baseLimit =  43;//box base width size
            int left = (w - 2 * baseLimit) / 2;
            w -= 70;
            int top = w / 2;
            int boxRight = left + baseLimit;
            int boxBottom = top + 70;
            float arc = strokeWidth; //圆角半径

            tip = new Path();
            //box background
            ((Path)tip).addRoundRect(new RectF(left, top, boxRight, boxBottom), arc, arc, Path.Direction.CW);
            float icoTop = boxBottom - strokeWidth * 2;
            appendPoints((Path)tip, 10 + left, icoTop, left + 28, icoTop);
            
            float wl = boxRight + strokeWidth;
            int hl = top + baseLimit;
            float ct = hl;
            int outerRight = left + 2 * baseLimit;
            int wr = outerRight - baseStrokeWidth;
            float wrf = wr;
            appendPoints((Path)tip, wl, ct, wrf, ct);
            //first round corner
            float cl = outerRight - strokeWidth;
            float cr = outerRight;
            ((Path)tip).arcTo(new RectF(cl, ct, cr, hl + strokeWidth), 0, -90, true);
            float cb = boxBottom - baseStrokeWidth;
            appendPoints((Path)tip, cr, hl + baseStrokeWidth, cr, cb);
            
            ((Path)tip).arcTo(new RectF(cl, boxBottom - strokeWidth, cr, boxBottom), 0, 90, true);
            
            appendPoints((Path)tip, wrf, boxBottom, wl, boxBottom);
            
            // The oval is (24,32)-(104,96); the arc starts at -13° and sweeps 60°
            // counter-clockwise toward the top.
            RectF oval = new RectF(left + baseStrokeWidth, top + baseStrokeWidth, wrf, cb);
            float startAngle = -13;
            float sweepAngle = -60;

            ((Path)tip).arcTo(oval, startAngle, sweepAngle, true);
            //弧线尾部箭头
            if ("rotateScreen".equals(type)) {
                // rotateScreen places the arrowhead at (93,55), (105,57), (104,45), near the arc's
                // start; rotateScreenHtoP places it at (88,31), (76,33), (82,45), near its end.
                int cy = hl - baseStrokeWidth;
                appendPoints((Path)tip, wr - 11, cy - 14, wr + 1, cy - 12, wr, cy - 24);
            } else {
                int cx = boxRight + baseStrokeWidth;
                appendPoints((Path)tip, cx + 21, top + 2, cx + 9, top + 4, cx + 15, top + 16);
            }
        } else if ("enterFullScreen".equals(type)) {// four corner brackets pointing outwards
            // At 128 the brackets hug the corners of the square 34..94, with each leg 18 long.
            int dw = 60;
            w -= dw; int left = w / 2;
            float ws = left + 18;
            float top = left;
            float ww = left + 60;
            float wwm = left + 42;
            tip = createPath(ws, top, top, top, top, ws,
                    Integer.MIN_VALUE, ws, ww, top, ww, top, wwm,
                    Integer.MIN_VALUE, wwm, top, ww, top, ww, ws,
                    Integer.MIN_VALUE, wwm, ww, ww, ww, ww, wwm
                    );
        } else if ("exitFullScreen".equals(type)) {// four corner brackets pointing inwards
            // At 128 the square is 29..99, and each bracket's corner sits 21 inside a corner of
            // it, at 50 or 78.
            int dw = 70;
            w -= dw; int left = w / 2;
            float ws = left + 21;
            float top = left;
            float ww = left + 70;
            float wwm = left + 49;
            tip = createPath(ws, top, ws, ws, top, ws,
                    Integer.MIN_VALUE, ws, ww, ws, wwm, top, wwm,
                    Integer.MIN_VALUE, wwm, top, wwm, ws, ww, ws,
                    Integer.MIN_VALUE, wwm, ww, wwm, wwm, ww, wwm
                    );
        }
        else {
			return null;
		}
        
		if (tip != null) {
		    c.drawPath((Path)tip, p);
		}
		return bitmap;
	}	
	
	/**
     * Returns the icon bitmap for the given name (eg. start|fb|ff|pause|bn), rendering and caching it on first use.
     */
    public static Bitmap getIcon(Context ctx, String iconName) {
        final HashMap localCache = iconCache;
        Bitmap bitmap;
        // The lock means each name renders at most once, even with concurrent callers. Null
        // results are not stored, so unknown names render again on every call, and a cached close
        // icon keeps the dp size from the first caller's Context.
        synchronized(localCache) {
            if (localCache.containsKey(iconName)) {
                bitmap = (Bitmap)localCache.get(iconName);
            } else {
                bitmap = renderIcon(ctx, iconName);
                if (bitmap != null) {
                    localCache.put(iconName, bitmap);
                }
            }
        }
        return bitmap;
    }
}
