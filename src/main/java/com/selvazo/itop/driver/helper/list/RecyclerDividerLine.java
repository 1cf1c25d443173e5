/*
 * Draws a divider after every item but the last of a linear list. getItemOffsets reserves the
 * divider's intrinsic height below each row (or its width to the right of each column), and onDraw
 * paints the drawable into exactly that gap, so the two must agree on orientation and on the skip
 * rule in isLast. Nothing is reserved or drawn until setDrawable supplies a drawable.
 */
package com.selvazo.itop.driver.helper.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Draws the given drawable as a line between rows (below each row but the last), or between
 * columns for a horizontal list.
 */
public class RecyclerDividerLine extends RecyclerView.ItemDecoration
{
	Drawable divider;
	int orientation;

	public RecyclerDividerLine(Context context, int orientation)
	{
		this.orientation = orientation;
	}

	public void setDrawable(Drawable divider)
	{
		this.divider = divider;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		// For example, a 2px-high divider adds 2px under each row except the last; with no
		// drawable every row keeps zero offsets.
		if (divider == null || isLast(view, parent, state)) return;
		if (orientation == LinearLayout.VERTICAL) outRect.bottom = divider.getIntrinsicHeight();
		else outRect.right = divider.getIntrinsicWidth();
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		if (divider == null) return;
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			View child = parent.getChildAt(i);
			if (isLast(child, parent, state)) continue;
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayout.VERTICAL)
			{
				// Starts at the row's bottom edge past its margin, and adds translationY so the
				// line moves with a row during item animations.
				int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
				divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
			}
			else
			{
				int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
				divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
			}
			divider.draw(c);
		}
	}

	private boolean isLast(View view, RecyclerView parent, RecyclerView.State state)
	{
		// Compares with the adapter's item count from state, not the number of attached children,
		// so only the true final item is skipped, not the last one on screen.
		return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
	}
}
