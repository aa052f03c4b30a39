/*
 * Draws the date header of the chat's topmost visible row as a fixed overlay after the
 * RecyclerView's children are drawn. On each draw pass it finds the child with the smallest top
 * edge and maps its adapter position to a header through the adapter's item list. It then draws
 * one reused header view, rebound only when the header object changes.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.HeaderListItem;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps the date header of the topmost visible message drawn at the top of the chat. The chat is
 * a reversed list, so a day's header has a higher position than the day's messages.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final MessengerChatAdapter adapter;
    /**
     * Inflated on the first draw that finds a header, then reused on every later frame.
     */
    private ViewDataBinding headerBinding;
    /**
     * Header last pushed into the binding, so an unchanged header skips rebinding.
     */
    private HeaderListItem boundHeader;

    public HeaderItemDecoration(@Nonnull MessengerChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDrawOver(@Nonnull Canvas canvas, @Nonnull RecyclerView parent, @Nonnull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        // Takes the child with the smallest top edge rather than assuming child index 0 is the
        // topmost.
        View topChild = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (topChild == null || child.getTop() < topChild.getTop()) {
                topChild = child;
            }
        }
        if (topChild == null) {
            return;
        }
        // Can be NO_POSITION for a child without a valid adapter position; findHeader then returns
        // null and nothing is drawn.
        int topPosition = parent.getChildAdapterPosition(topChild);
        HeaderListItem header = findHeader(topPosition);
        if (header == null) {
            return;
        }

        View headerView = getHeaderView(parent, header);
        // Save and restore keep any canvas state the header's drawing changes from reaching later
        // drawing.
        canvas.save();
        headerView.draw(canvas);
        canvas.restore();
    }

    /**
     * The first date header at or above (older than) the position.
     */
    @Nullable
    private HeaderListItem findHeader(int position) {
        List<BaseListItem> items = adapter.getItems();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        // Searches toward higher positions: if position 5 and 6 are messages and 7 is a header,
        // item 7 is returned.
        for (int i = position; i < items.size(); i++) {
            if (items.get(i) instanceof HeaderListItem) {
                return (HeaderListItem) items.get(i);
            }
        }
        return null;
    }

    @Nonnull
    private View getHeaderView(@Nonnull RecyclerView parent, @Nonnull HeaderListItem header) {
        if (headerBinding == null) {
            headerBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_header_message, parent, false);
        }
        // Compares by reference, so an equal but distinct header object still triggers a rebind.
        if (boundHeader != header) {
            boundHeader = header;
            headerBinding.setVariable(BR.header, header);
            headerBinding.executePendingBindings();
        }
        View view = headerBinding.getRoot();
        // Width is exactly the parent's width less horizontal padding, e.g. 1080 with 16+16
        // padding and MATCH_PARENT gives exactly 1048.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
        view.measure(childWidth, childHeight);
        // Laid out at the origin, so drawing puts it at the top-left corner of the canvas.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }
}
