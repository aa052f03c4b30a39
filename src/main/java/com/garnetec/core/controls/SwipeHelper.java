/*
 * Extends ItemTouchHelper's swipe callback so that a left swipe on a RecyclerView row slides the
 * row only as far as the total width of its buttons and paints those buttons in the uncovered
 * strip. While a row is drawn in swipe state, onChildDraw asks the subclass for that position's
 * buttons once, caches them in buttonsBuffer, scales dX and lays the buttons out from right to
 * left. onSwiped then makes that position's list the tappable one. A touch listener on the
 * RecyclerView feeds touches on the swiped row to a GestureDetector, whose confirmed single tap
 * hit-tests the buttons, runs the listener and queues the row to be swiped back.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.annotation.Nonnull;

/**

 Draws underlay buttons behind RecyclerView items swiped to the left. The buttons of an item are created in instantiateUnderlayButton() and drawn by their onDraw().
 A tap on a drawn button calls the button's click listener and swipes the item back.

 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerView recyclerView;
    /**
     * Buttons of the row in currentSwipedPosition, taken from buttonsBuffer in onSwiped; only
     * these are hit-tested on a tap.
     */
    private List<UnderlayButton> buttons;
    private GestureDetector gestureDetector;
    // swiped position
    private int currentSwipedPosition = -1;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Button lists built while drawing swipes, keyed by adapter position, so
     * instantiateUnderlayButton runs once per position; emptied on every onSwiped, so the next
     * swipe builds fresh buttons.
     */
    private Map<Integer, List<UnderlayButton>> buttonsBuffer;
    /**
     * Positions waiting to be swiped back; the add override in the constructor drops a position
     * that is already queued.
     */
    private Queue<Integer> recoverQueue;
    /**
     * Width in pixels that each button gets when the row is fully swiped.
     */
    private int buttonWidth;
    /**
     * dX of the last drawn swipe frame, shared by all rows; comparing against it tells whether a
     * row is moving further left or back.
     */
    private float previousDx;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Buttons are checked in list order, and the first one whose last drawn rectangle
            // contains the tap handles it; the rest are skipped.
            for (UnderlayButton button : buttons) {
                if (button.onClick(e.getX(), e.getY())) {
                    break;
                }
            }

            return true;
        }
    };

    public SwipeHelper(Context context, RecyclerView recyclerView, int buttonWidth) {
        // Dragging is disabled and LEFT is the only swipe direction.
        super(0, ItemTouchHelper.LEFT);
        setParams(context, recyclerView, buttonWidth);
        // Because add skips a position already in the queue, a row that is queued both by a tap
        // and by a new swipe is recovered once.
        this.recoverQueue = new LinkedList<Integer>() {

            @Override
            public boolean add(Integer o) {
                if (contains(o)) {
                    return false;
                } else {
                    return super.add(o);
                }
            }
        };
    }

    /**
     * Rebuilds the button list, gesture detector, touch listener and cache for the given
     * RecyclerView, then attaches the ItemTouchHelper. The RecyclerView must already have an
     * adapter, since its notifyDataSetChanged is called at the end.
     */
    public void setParams(Context context, RecyclerView recyclerView, int buttonWidth) {
        this.buttonWidth = buttonWidth;
        this.recyclerView = recyclerView;
        buttons = new ArrayList<>();
        gestureDetector = new GestureDetector(context, gestureListener);
        this.recyclerView.setOnTouchListener(new SwipeOnTouchListener());

        buttonsBuffer = new HashMap<>();
        attachSwipe();
        this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@Nonnull RecyclerView recyclerView, @Nonnull RecyclerView.ViewHolder viewHolder, @Nonnull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@Nonnull RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();

        // A swipe on a new row queues the previously swiped one for recovery; when nothing was
        // swiped before, -1 is queued, and recoverSwipedItem skips it.
        if (pos != currentSwipedPosition) {
            recoverQueue.add(currentSwipedPosition);
            currentSwipedPosition = pos;
        }

        // The buttons drawn for this row while swiping become the tappable ones; if none were
        // built, the old list is cleared in place.
        if (buttonsBuffer.containsKey(currentSwipedPosition)) {
            buttons = buttonsBuffer.get(currentSwipedPosition);
        } else {
            buttons.clear();
        }

        // The list now held in buttons survives the clear; only the cache entries go, so the next
        // swipe of any row calls instantiateUnderlayButton again.
        buttonsBuffer.clear();
        recoverSwipedItem();
    }

    @Override
    public void onChildDraw(@Nonnull Canvas c, @Nonnull RecyclerView recyclerView, @Nonnull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {

        int pos = viewHolder.getAdapterPosition();
        View itemView = viewHolder.itemView;
        float newDx = dX;


        // Only swipe frames get buttons; in other action states dX is passed on unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            List<UnderlayButton> buttonList = new ArrayList<>();
            if (!buttonsBuffer.containsKey(pos)) {
                instantiateUnderlayButton(viewHolder, buttonList);
                buttonsBuffer.put(pos, buttonList);
            } else {
                buttonList = buttonsBuffer.get(pos);
            }
            // dX at or left of the previous frame means the row is opening or held in place.
            if (dX <= 0 && dX <= previousDx) {
                // Scales the drag so that a full-width swipe exposes exactly the buttons: with 2
                // buttons, buttonWidth 200 and a 1000 px row, dX -500 gives 2 * -500 * 200 / 1000
                // = -200, and dX -1000 gives -400.
                newDx = buttonList.size() * dX * buttonWidth / itemView.getWidth();
                drawButtons(c, itemView, buttonList, pos, newDx);
                previousDx = dX;
            } else if (dX <= 0 && dX > previousDx) {
                // A row that is back at zero no longer counts as swiped, so the touch listener
                // stops forwarding taps for it.
                if (dX == 0F) {
                    if (currentSwipedPosition == pos) {
                        currentSwipedPosition = -1;
                    }
                } else {
                    newDx = buttonList.size() * dX * buttonWidth / itemView.getWidth();
                    drawButtons(c, itemView, buttonList, pos, newDx);
                }
                previousDx = dX;
            }
        }

        // The row is translated by the scaled newDx rather than the raw drag distance; for
        // positive dX no buttons are drawn and dX is used as is.
        super.onChildDraw(c, recyclerView, viewHolder, newDx, dY, actionState, isCurrentlyActive);
    }

    /**
     * Empties the whole queue at once and posts one task for each non-negative position to the
     * main looper, so the ItemTouchHelper calls run after the current callback returns.
     */
    private synchronized void recoverSwipedItem() {
        while (!recoverQueue.isEmpty()) {
            final int pos = recoverQueue.poll();

            if (pos > -1) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A row that is no longer laid out has no view and is skipped.
                        View v = recyclerView.getLayoutManager().findViewByPosition(pos);
                        if (v == null) {
                            return;
                        }
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                        // startSwipe followed by onChildViewDetachedFromWindow on the same view is
                        // what swipes the row back.
                        itemTouchHelper.startSwipe(viewHolder);
                        itemTouchHelper.onChildViewDetachedFromWindow(v);
                    }
                });
            }
        }
    }

    /**
     * Splits the exposed width -dX evenly and lays the buttons out from the row's right edge
     * leftward, so the first button in the list is the rightmost. With dX -400 and two buttons the
     * rectangles span right-200 to right and right-400 to right-200. An empty list draws nothing.
     */
    private void drawButtons(Canvas c, View itemView, List<UnderlayButton> buttons, int pos, float dX) {
        float right = itemView.getRight();
        float dButtonWidth = (-1) * dX / buttons.size();

        for (UnderlayButton button : buttons) {
            float left = right - dButtonWidth;
            button.onDraw(
                    c,
                    new RectF(
                            left,
                            itemView.getTop(),
                            right,
                            itemView.getBottom()
                    ),
                    pos
            );

            right = left;
        }
    }

    /**
     * Implement this method and use the {@code UnderlayButton} for each {@code ViewHolder}
     */
    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder,
                                                   List<UnderlayButton> underlayButtons);

    /**
     * Creates the {@link ItemTouchHelper} once and attaches it to the RecyclerView
     */
    public void attachSwipe() {
        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(this);
        }

        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Creates underlay icon button for swipe items
     */
    public class UnderlayIconButton extends UnderlayButton {

        /**
         * Fixed icon; not used when iconBitmapSelector is set.
         */
        private Bitmap buttonIconBitmap;
        private UnderlayButtonIconBitmapSelector iconBitmapSelector;


        /**
         * UnderlayIconButton constructor with custom icon button size resolution (size * size px)
         *
         * @param buttonIconBitmap   icon bitmap
         * @param size               icon button size (width = height);
         * @param backgroundColor    button background color
         * @param clickListener      button click listener
         */
        public UnderlayIconButton(@Nonnull Bitmap buttonIconBitmap,
                                  int size,
                                  int backgroundColor,
                                  UnderlayButtonClickListener clickListener) {
            // The icon is scaled to size * size px.
            this.buttonIconBitmap = Bitmap.createScaledBitmap(buttonIconBitmap, size, size, true);
            this.backgroundColor = backgroundColor;
            this.clickListener = clickListener;
        }

        /**
         * UnderlayIconButton constructor with original icon button size resolution
         *
         * @param buttonIconBitmap original icon bitmap
         * @param backgroundColor  button background color
         * @param clickListener    button click listener
         */
        public UnderlayIconButton(@Nonnull Bitmap buttonIconBitmap, int backgroundColor,
                                  UnderlayButtonClickListener clickListener) {
            this.buttonIconBitmap = buttonIconBitmap;
            this.backgroundColor = backgroundColor;
            this.clickListener = clickListener;
        }

        /**
         * Picks the icon for each adapter position at every draw instead of using a fixed bitmap.
         */
        public UnderlayIconButton(@Nonnull UnderlayButtonIconBitmapSelector buttonIconBitmapSelector,
                                  int backgroundColor,
                                  UnderlayButtonClickListener clickListener) {
            this.iconBitmapSelector = buttonIconBitmapSelector;
            this.backgroundColor = backgroundColor;
            this.clickListener = clickListener;
        }

        @Override
        public void onDraw(Canvas c, RectF rect, int pos) {
            Paint p = new Paint();

            // Draw background
            p.setColor(backgroundColor);
            c.drawRect(rect, p);

            Bitmap localButtonIconBitmap = buttonIconBitmap;
            if (iconBitmapSelector != null) {
                localButtonIconBitmap = iconBitmapSelector.selectIconBitmap(pos);
            }
            // Draw icon
            float cy = (rect.height() - localButtonIconBitmap.getHeight()) / 2;
            // Centers the icon: a 200 x 100 rectangle and a 48 x 48 icon give cx 76 and cy 26.
            float cx = (rect.width() - localButtonIconBitmap.getWidth()) / 2;
            c.drawBitmap(localButtonIconBitmap, rect.left + cx, rect.top + cy, new Paint());

            // onClick tests and reports the rectangle and position from the last draw, so a button
            // that has not been drawn yet ignores taps.
            clickRegion = rect;
            this.pos = pos;
        }
    }

    /**
     * Creates text button for swipe items
     */
    public class UnderlayTextButton extends UnderlayButton {

        private int textSize;
        private int textColor;
        private String text;

        public UnderlayTextButton(String text, int textSize, int textColor, int backgroundColor,
                                  UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.textSize = textSize;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.clickListener = clickListener;
        }

        @Override
        public void onDraw(Canvas c, RectF rect, int pos) {
            Paint p = new Paint();

            // Draw background
            p.setColor(backgroundColor);
            c.drawRect(rect, p);

            // Draw Text
            p.setColor(textColor);
            p.setTextSize(textSize);

            Rect r = new Rect();
            float height = rect.height();
            float width = rect.width();
            p.setTextAlign(Paint.Align.LEFT);
            p.getTextBounds(text, 0, text.length(), r);
            // Centers the glyph bounds rather than the baseline, since r.left and r.bottom are
            // offsets from the drawing origin. With height 100 and bounds from -30 to 6, y = 50 +
            // 18 - 6 = 62, so the glyphs span 32 to 68.
            float x = (width / 2) - (r.width() / 2f) - r.left;
            float y = (height / 2) + (r.height() / 2f) - r.bottom;
            c.drawText(text, rect.left + x, rect.top + y, p);

            clickRegion = rect;
            this.pos = pos;
        }
    }

    /**
     * Item button for {@code SwipeHelper}
     */
    public abstract class UnderlayButton {

        /**
         * Adapter position and rectangle from the last onDraw; clickRegion stays null until the
         * first draw.
         */
        protected int pos;
        protected RectF clickRegion;
        protected int backgroundColor;
        protected UnderlayButtonClickListener clickListener;


        /**
         * Counts as a hit only inside the last drawn rectangle; a hit calls the listener with the
         * drawn position and swipes that row back at once.
         */
        public boolean onClick(float x, float y) {
            if (clickRegion != null && clickRegion.contains(x, y)) {
                clickListener.onClick(pos);
                // Recover swiped item immediately
                recoverQueue.add(pos);
                recoverSwipedItem();

                return true;
            }

            return false;
        }

        public abstract void onDraw(Canvas c, RectF rect, int pos);
    }

    /**
     * Click listener for each button
     */
    public interface UnderlayButtonClickListener {

        /**
         * Called when a button of the item at {@code position} is clicked
         */
        void onClick(int position);
    }


    /**
     * Forwards touches on the swiped row to gestureDetector and always returns false, so the
     * RecyclerView and ItemTouchHelper still receive every event.
     */
    private class SwipeOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Nothing is swiped, so there are no buttons to tap.
            if (currentSwipedPosition < 0) {
                return false;
            }

            // Get absolute coordinates of the touched point
            Point point = new Point((int) event.getRawX(), (int) event.getRawY());
            // Get the view of the currently swiped item
		    /* The ViewHolder is not null if the swiped item
		    is currently displayed on the screen otherwise null*/
            RecyclerView.ViewHolder swipedViewHolder = recyclerView.findViewHolderForAdapterPosition(currentSwipedPosition);

            // The swiped row is scrolled off screen.
            if (swipedViewHolder == null) {
                return false;
            }

            View swipedItem = swipedViewHolder.itemView;
            Rect rect = new Rect();
            // Store the view coordinates in a rectangle object
            swipedItem.getGlobalVisibleRect(rect);

            // If action down event or action up event or action move event.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                /* If the touch is within the vertical bounds
                of the swiped item*/
                if (rect.top < point.y && rect.bottom > point.y) {
			    	/* Check if the user touched the button
			    	 and launch the onClick() method in the GestureListener class*/
                    gestureDetector.onTouchEvent(event);
                }
            }
            // Runs for every event that passes the early returns, whether or not it falls inside
            // the row.
            v.performClick();
            return false;
        }
    }

    public interface UnderlayButtonIconBitmapSelector {

        /**
         * onDraw reads the returned bitmap's size, so it must not be null.
         */
        Bitmap selectIconBitmap(int position);
    }
}
