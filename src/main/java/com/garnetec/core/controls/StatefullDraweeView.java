/*
 * Keeps one colour filter on the image in step with the view's drawable state: setColorStateList
 * and every drawable-state change both call updateTint.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

import javax.annotation.Nullable;

/**
 * A SimpleDraweeView whose image is tinted by a colour state list, so it follows the view's state
 * (selected, pressed) like a text colour does.
 */
public class StatefullDraweeView extends SimpleDraweeView {
    /**
     * Null means no tint, and updateTint then clears any filter.
     */
    private ColorStateList colorStateList;

    public StatefullDraweeView(Context context) {
        super(context);
    }

    public StatefullDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefullDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColorStateList(@Nullable ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
        updateTint();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Re-tinting on each state change, such as press or selection, keeps the colour matched to
        // the current state.
        updateTint();
    }

    private void updateTint() {
        if (colorStateList == null) {
            clearColorFilter();
            return;
        }
        // Uses the colour for the current state, or the list's default when no entry matches.
        // SRC_IN keeps only the image's alpha shape, so a white icon whose pressed colour is red
        // draws fully red while pressed.
        setColorFilter(colorStateList.getColorForState(getDrawableState(), colorStateList.getDefaultColor()), PorterDuff.Mode.SRC_IN);
    }
}
