// Stand-in for the StickyGridHeaders library's StickyGridHeadersGridView: the grid that shows a
// StickyGridHeadersBaseAdapter. Each header is a full-width row, followed by the items of that
// header in rows of android:numColumns cells; the headers scroll with the rows (not pinned). An
// item click reports the item's position in the adapter, as the library does.
package com.mm.android.ui.stickygridheaders;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class StickyGridHeadersGridView extends ListView {
    private final int numColumns;
    private OnItemClickListener onItemClickListener;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
        // A numColumns of auto_fit gives a single column in this stub, unlike the library's grid,
        // which fits as many columns as the width allows.
        numColumns = Math.max(1, a.getInt(0, 1));
        a.recycle();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new Rows((StickyGridHeadersBaseAdapter) adapter));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** The adapter's headers and items as list rows: a header, or up to numColumns items. */
    private class Rows extends BaseAdapter {
        private final StickyGridHeadersBaseAdapter adapter;
        /** per row: {header, -1} for a header row, {header, first item, end of the header's items} */
        private final List<int[]> rows = new ArrayList<>();

        Rows(StickyGridHeadersBaseAdapter adapter) {
            this.adapter = adapter;
            int position = 0;
            for (int header = 0; header < adapter.getNumHeaders(); header++) {
                rows.add(new int[]{header, -1});
                int end = position + adapter.getCountForHeader(header);
                for (; position < end; position += numColumns)
                    rows.add(new int[]{header, position, end});
            }
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int row) {
            return rows.get(row);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int row) {
            return rows.get(row)[1] < 0 ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int row) {
            return false;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            int[] r = rows.get(row);
            if (r[1] < 0)
                return adapter.getHeaderView(r[0], null, parent);
            LinearLayout line = new LinearLayout(getContext());
            for (int column = 0; column < numColumns; column++) {
                final int position = r[1] + column;
                View cell = position < r[2] ? adapter.getView(position, null, line) : new View(getContext());
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                if (position < r[2])
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null)
                                onItemClickListener.onItemClick(StickyGridHeadersGridView.this, v,
                                        position, adapter.getItemId(position));
                        }
                    });
            }
            return line;
        }
    }
}
