// Stand-in for the StickyGridHeaders library's StickyGridHeadersBaseAdapter: the adapter
// contract for a grid split into sections with headers.
package com.mm.android.ui.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {
    int getNumHeaders();

    int getCountForHeader(int header);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
