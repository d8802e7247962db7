/*
 * Backs list rows with a holder kept in the row view's tag. get() reuses the holder found on a
 * recycled row and updates its position, or inflates a new row with a fresh holder. Every lookup
 * goes through getView, which caches each findViewById result by id, so the setter helpers search
 * the row tree only once per id. Each setter returns the holder so calls can be chained.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvavan.master.views.MyListView;

/**
 * 通用 ViewHolder for CommonAdapter: kept as the row's tag, it caches the row's views by id and
 * knows the position the row shows now.
 */
public class ViewHolder {

    /**
     * Cache from view id to the found view; an id absent from the row is stored as null, and since
     * get also returns null for it, it is searched again on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mContext = context;
        mPosition = position;
        // Inflated with the parent so the layout's root params apply, but not attached (false);
        // the list that receives the row attaches it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() recognises this row when it comes back as convertView.
        mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row (convertView), or a new row inflated from layoutId.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled row with no ViewHolder tag is not reused; it is ignored and a new row is
        // inflated.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Only the position is refreshed: cached views and any listeners set earlier stay on the
        // row, so callers rebind every field for the new item.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException at the
     * caller's assignment, and an id missing from the row returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Same cached lookup, typed as MyListView for rows that nest one.
     */
    public MyListView getListView(int viewId) {
        return getView(viewId);
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * An int argument picks this overload by widening to long, so the number is shown as decimal
     * text instead of being taken as a string resource id.
     */
    public ViewHolder setText(int viewId, long number) {
        return setText(viewId, String.valueOf(number));
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * colorRes is a resource id resolved against the holder's context; setTextColor above takes
     * the colour value itself.
     */
    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        view.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * VISIBLE or GONE.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE rather than INVISIBLE, so a hidden view takes no space in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public int getVisibility(int viewId) {
        return getView(viewId).getVisibility();
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox, or the cast fails.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * The listener stays on the recycled view; if it is set before setChecked while rebinding, it
     * fires for the new item's state change.
     */
    public ViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }
}
