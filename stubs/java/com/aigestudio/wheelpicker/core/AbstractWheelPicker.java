// Stand-in for AigeStudio WheelPicker's AbstractWheelPicker (com.aigestudio.wheelpicker.core): a
// picker of text values. Instead of a drawn wheel it is a vertical list about five rows high; a tap
// on a row selects that value and tells the OnWheelChangeListener. The marked row (the value the
// wheel centres on) is also told to a listener when it is set and when the data changes, so an
// untouched wheel gives the value it shows.
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelPicker extends ListView {

    private static final int VISIBLE_ROWS = 5;
    private static final int ROW_HEIGHT_DP = 48;

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float deltaX, float deltaY) {
        }

        @Override
        public void onWheelSelected(int index, String data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    private final List<String> data = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnWheelChangeListener listener;

    protected AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, data);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setItemChecked(position, true);
                if (listener != null) {
                    listener.onWheelSelected(position, data.get(position));
                }
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listener != null) {
                    listener.onWheelScrollStateChanged(scrollState);
                }
            }

            // onScroll is left empty, so onWheelScrolling is never called in this stub, unlike the
            // library's wheel, which reports the scroll distances while it is dragged.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Fills the picker and marks the row at currentIndex, scrolled into view.
     */
    protected void setData(List<String> values, int currentIndex) {
        data.clear();
        data.addAll(values);
        adapter.notifyDataSetChanged();
        if (currentIndex >= 0 && currentIndex < data.size()) {
            setItemChecked(currentIndex, true);
            setSelection(currentIndex);
        }
        tellShown();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
        tellShown();
    }

    private void tellShown() {
        int shown = getCheckedItemPosition();
        if (listener != null && shown >= 0 && shown < data.size()) {
            listener.onWheelSelected(shown, data.get(shown));
        }
    }

    /** Without a fixed height the picker is about five rows high, like a wheel. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int height = (int) (VISIBLE_ROWS * ROW_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
