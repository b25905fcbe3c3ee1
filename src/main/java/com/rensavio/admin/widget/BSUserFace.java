/*
 * An ImageView that can draw its image as a circle over a white disk, and that overlays a badge
 * bitmap when type is 1. onDraw handles both: circled mode replaces the normal drawing, and the
 * badge is drawn afterwards in either mode.
 */
package com.rensavio.admin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rensavio.admin.JCAApplication;
import com.rensavio.admin.R;
import com.rensavio.admin.utils.MediaUtil;
import com.rensavio.admin.utils.ViewUtil;

public class BSUserFace extends ImageView {


    public BSUserFace(Context context) {
        super(context);
    }

    public BSUserFace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BSUserFace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Shared by every instance; the badge bitmap is decoded once from the application context when
     * the class loads.
     */
    static Paint paint = new Paint();
    static Bitmap vipBitmap = BitmapFactory.decodeResource(JCAApplication.appContext.getResources(),
            R.drawable.ic_user_vip);
    int type;

    public boolean isCircled() {
        return circled;
    }

    public void setCircled(boolean circled) {
        this.circled = circled;
    }

    boolean circled;

    @Override
    protected void onDraw(Canvas canvas) {
        if (circled) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(1);
            // The circle's center and radius come only from the width, so it fits a square view.
            canvas.drawCircle(getWidth() / 2, getWidth() / 2,
                    getWidth() / 2, paint);

            // The drawable must be a BitmapDrawable; its bitmap is copied as a mutable ARGB_8888
            // bitmap, and that copy is what goes to MediaUtil.croppedBitmap.
            Bitmap sourceBitmap = ((BitmapDrawable) drawable).getBitmap();

            if (sourceBitmap != null) {
                sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

                // The inset comes from the width: a 300 px view passes 10 to ViewUtil.pixelFromDp,
                // and the cropped image is drawn that much narrower and offset by half of it on
                // each axis.
                float padding= ViewUtil.pixelFromDp(getWidth()/30);

                int w=(int) (getWidth() - padding);

                Bitmap roundBitmap=MediaUtil.croppedBitmap(sourceBitmap,w);
                canvas.drawBitmap(roundBitmap, (float) (padding / 2.0),
                        (float) (padding / 2.0), null);

            }
        } else {
            super.onDraw(canvas);
        }

        if(type==1){
            float padding= ViewUtil.pixelFromDp(getWidth()/30);
            // x and y are the same, so the badge sits on the diagonal at the bottom-right of a
            // square view, pulled in by half the inset.
            float left=(float)(getWidth()-vipBitmap.getWidth())-(float)(padding/2.0);
            canvas.drawBitmap(vipBitmap, left,left, null);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
