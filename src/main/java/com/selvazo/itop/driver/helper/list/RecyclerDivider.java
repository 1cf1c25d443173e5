/*
 * Adds item spacing to a RecyclerView. In horizontal mode, every item gets space on its left, top
 * and bottom. Otherwise each item gets space below it and only the first item gets space above it,
 * so vertical gaps are not doubled.
 */
package com.selvazo.itop.driver.helper.list;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerDivider extends RecyclerView.ItemDecoration
{
	int space;
	/**
	 * This is false when the one-argument constructor is used, which selects the vertical spacing.
	 */
	boolean isHorizontalLayout;
	
	public RecyclerDivider(int space)
	{
		this.space = space;
	}
	
	public RecyclerDivider(int space, boolean isHorizontalLayout)
	{
		this.space = space;
		this.isHorizontalLayout = isHorizontalLayout;
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		super.getItemOffsets(outRect, view, parent, state);
		
		if (isHorizontalLayout)
		{
			outRect.bottom = space;
			outRect.left = space;
			outRect.top = space;
		}
		else
		{
			outRect.bottom = space;

			// only the first item gets spacing above it
			if(parent.getChildAdapterPosition(view) == 0)
			{
				outRect.top = space;
			}
			else
			{
				outRect.top = 0;
			}
		}
	}
}
