// Stand-in for HListView (it.sephiroth.android.library.widget.HListView): a horizontal list. It is a
// row (LinearLayout) inside a HorizontalScrollView that holds one view per adapter item, made again
// whenever the adapter's data changes. A tap on an item goes to the item-click listener; the selected
// item is scrolled into view and has the selector drawn behind it.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;

public class HListView extends AdapterView<ListAdapter> {

    private final LinearLayout row;
    private ListAdapter adapter;
    private int selectedPosition = -1;
    private Drawable selector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    /**
     * Selects the item at position and scrolls it into view (once the row is laid out).
     */
    public void setSelection(int position) {
        selectedPosition = position;
        markSelected();
        // Smooth-scrolls after layout here, while the library's setSelection moves the item
        // straight to the left edge without animating.
        post(new Runnable() {
            @Override
            public void run() {
                if (selectedPosition >= 0 && selectedPosition < row.getChildCount()) {
                    smoothScrollTo(row.getChildAt(selectedPosition).getLeft(), 0);
                }
            }
        });
    }

    /**
     * The drawable (or colour) resource drawn behind the selected item.
     */
    public void setSelector(int resID) {
        selector = ContextCompat.getDrawable(getContext(), resID);
        invalidate();
    }

    private void fillRow() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Always passes a null convertView and builds every item at once, while the library's
            // HListView recycles views and creates only the visible ones.
            final View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(item, position, adapter.getItemId(position));
                }
            });
            row.addView(item);
        }
        markSelected();
    }

    private void markSelected() {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(i == selectedPosition);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (selector != null && selectedPosition >= 0 && selectedPosition < row.getChildCount()) {
            View item = row.getChildAt(selectedPosition);
            selector.setBounds(row.getLeft() + item.getLeft(), row.getTop() + item.getTop(),
                    row.getLeft() + item.getRight(), row.getTop() + item.getBottom());
            selector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
