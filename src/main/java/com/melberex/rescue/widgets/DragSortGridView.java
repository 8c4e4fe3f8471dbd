/*
 * Adds drag reordering and tap deletion to a GridView whose adapter must be a GridViewSortAdapter,
 * since every touch path casts to it. dragPosition holds the cell under the finger during a drag
 * and INVALID_POSITION otherwise. This is what links the long-press callback to the touch events
 * that follow it.
 */
package com.melberex.rescue.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid of the selected categories. A long press picks the item up and is reported to its
 * OnItemLongClickListener; moving the finger over another cell moves the item there in the
 * GridViewSortAdapter's list; lifting drops it and tells the adapter. In the adapter's delete
 * mode a tap deletes.
 */
public class DragSortGridView extends GridView {
    public interface OnItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemLongClickListener onItemLongClickListener;
    private int dragPosition = INVALID_POSITION;

    public DragSortGridView(Context context) {
        super(context);
        init();
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The framework's listener slot is taken here. The public setter below takes this class's
        // own interface, so passing an AdapterView.OnItemLongClickListener would reach the
        // inherited setter instead and replace this drag start.
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(parent, view, position, id);
                }
                return true;
            }
        });
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Each move over a new cell shifts the item one step further. Dragging A from 0
                // over cell 2 in [A,B,C] gives [B,C,A], and dragPosition becomes 2, so later moves
                // start from there.
                if (position != INVALID_POSITION && position != dragPosition) {
                    ((GridViewSortAdapter) getAdapter()).move(dragPosition, position);
                    dragPosition = position;
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // CANCEL ends the drag the same way UP does, so an interrupted gesture still
                // reaches drop.
                dragPosition = INVALID_POSITION;
                ((GridViewSortAdapter) getAdapter()).drop();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        GridViewSortAdapter adapter = (GridViewSortAdapter) getAdapter();
        // In delete mode the tap is consumed here, and no item click listener runs.
        if (adapter.isDeletable()) {
            adapter.delete(position);
            return true;
        }
        return super.performItemClick(view, position, id);
    }
}
