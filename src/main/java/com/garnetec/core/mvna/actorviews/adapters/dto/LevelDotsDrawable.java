/*
 * Draws a vertical dotted line that links an achievement level row to the next one. The dots are
 * round and as wide as the configured dots width, laid along a path from the drawable's origin
 * downward. The paint and paths are rebuilt on every draw from resources and the current layout.
 */
package com.garnetec.core.mvna.actorviews.adapters.dto;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.drawable.ShapeDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnetec.core.R;

class LevelDotsDrawable extends ShapeDrawable {
    private final ViewGroup view;
    private final ImageView dotsImage;
    private Paint mPaint = new Paint();

    LevelDotsDrawable(ViewGroup view, ImageView dotsImage) {
        super();
        this.view = view;
        this.dotsImage = dotsImage;
    }

    @Override
    public void draw(Canvas canvas) {
        int pathWidth = view.getResources().getDimensionPixelSize(R.dimen.ala_stage_dots_width);

        mPaint.setColor(view.getResources().getColor(R.color.ala_level_dots_color));
        mPaint.setStrokeWidth(pathWidth);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setAntiAlias(true);

        Path dotPath = new Path();
        dotPath.addCircle(0, 0, pathWidth / 2f, Path.Direction.CW);
        // Each dot is a circle whose diameter is pathWidth, stamped every 2 × pathWidth along the
        // path. For example, 4 px dots start 8 px apart, leaving a 4 px gap.
        mPaint.setPathEffect(new PathDashPathEffect(dotPath, pathWidth * 2,
                0, PathDashPathEffect.Style.ROTATE));

        Path dotsPath = new Path();
        dotsPath.moveTo(0, 0);
        // The line length is the container's measured height minus the dots image's top and minus
        // its bottom margin. The image's layout params must be RelativeLayout.LayoutParams for
        // this cast.
        dotsPath.lineTo(0, view.getMeasuredHeight() -
                dotsImage.getTop() -
                ((RelativeLayout.LayoutParams) dotsImage.getLayoutParams()).bottomMargin);

        canvas.drawPath(dotsPath, mPaint);

    }
}
