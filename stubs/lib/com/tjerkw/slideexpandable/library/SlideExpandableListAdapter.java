// Stand-in for the unserved SlideExpandableListView library: wraps a ListAdapter so that tapping
// a row's toggle view shows or hides that row's expandable view (one open row at a time).
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class SlideExpandableListAdapter implements ListAdapter {

    private final ListAdapter wrapped;
    private final int toggleButtonId;
    private final int expandableViewId;

    private int openPosition = -1;
    private View openView; // expandable view of the open row, while it still shows that row

    public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
        this.wrapped = wrapped;
        this.toggleButtonId = toggleButtonId;
        this.expandableViewId = expandableViewId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = wrapped.getView(position, convertView, parent);
        final View expandable = row.findViewById(expandableViewId);
        View toggle = row.findViewById(toggleButtonId);
        if (expandable == null || toggle == null) {
            return row;
        }

        if (position == openPosition) {
            expandable.setVisibility(View.VISIBLE);
            openView = expandable;
        } else {
            expandable.setVisibility(View.GONE);
            if (openView == expandable) {
                openView = null; // recycled for another row
            }
        }

        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == openPosition) {
                    expandable.setVisibility(View.GONE);
                    openPosition = -1;
                    openView = null;
                } else {
                    if (openView != null) {
                        openView.setVisibility(View.GONE);
                    }
                    // Rows open and close at once through visibility, while the library animates
                    // the expandable view sliding open and shut.
                    expandable.setVisibility(View.VISIBLE);
                    openPosition = position;
                    openView = expandable;
                }
            }
        });
        return row;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }
}
