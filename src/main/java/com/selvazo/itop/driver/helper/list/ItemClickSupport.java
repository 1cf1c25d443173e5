/*
 * Turns taps on RecyclerView rows into position callbacks. addTo wraps a RecyclerView and
 * registers a child attach listener that gives every row, as it attaches, the one shared
 * onClickListener. That listener looks up the row's adapter position and forwards it to whatever
 * listener setOnItemClickListener last stored. Taps before a listener is set, or on rows with no
 * adapter position, do nothing.
 */
package com.selvazo.itop.driver.helper.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row clicks for a RecyclerView: every row attached to it reports its adapter position.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            // NO_POSITION comes back for a row being removed or not yet bound after a data change,
            // so such taps are dropped rather than reported as -1.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION)
                onItemClickListener.onItemClicked(recyclerView, position, v);
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            // The click listener stays on a detached row; attaching it again simply sets the same
            // listener once more.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
