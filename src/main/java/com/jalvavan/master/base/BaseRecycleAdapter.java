/*
 * Generic RecyclerView adapter. onCreateViewHolder inflates getLayoutId() for every row,
 * onBindViewHolder passes the holder and position to bindData, and the row count follows datas.
 * Each BaseViewHolder registers itself as its row's click and long-click listener and caches child
 * lookups by id. As an inner class, the holder reads the adapter's listener at click time, so
 * setOnItemClickListener also covers rows already on screen.
 */
package com.jalvavan.master.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvavan.master.views.MyItemClickListener;

import java.util.List;

/**
 * RecyclerView 适配器基类
 * One row layout (getLayoutId()) per item of datas, bound by bindData. A click or long click on a
 * row goes to the MyItemClickListener, if one is set, with the row's position.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleAdapter<T>.BaseViewHolder> {

    /**
     * The caller's list is held as given, not copied; after changing it, callers must notify the
     * adapter so the rows refresh.
     */
    protected List<T> datas;
    private MyItemClickListener mItemClickListener;

    public BaseRecycleAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract int getLayoutId();

    protected abstract void bindData(BaseViewHolder holder, int position);

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches it; viewType is ignored, so every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Per-holder cache from id to view; it stays valid while the holder is reused for other
         * items, because the row's view tree does not change.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * The view with that id in the row, looked up once.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (V) view;
        }

        public View getRootView() {
            return itemView;
        }

        public BaseViewHolder setText(int viewId, CharSequence text) {
            TextView textView = getView(viewId);
            textView.setText(text);
            return this;
        }

        /**
         * An int argument picks this overload, so the number is shown as text instead of being
         * taken as a string resource id.
         */
        public BaseViewHolder setText(int viewId, long number) {
            return setText(viewId, String.valueOf(number));
        }

        public BaseViewHolder setImageResource(int viewId, int resId) {
            ImageView imageView = getView(viewId);
            imageView.setImageResource(resId);
            return this;
        }

        /**
         * Makes a view inside the row report its own clicks to the item listener (with that view
         * and the row's position), as the whole row does.
         */
        public void onClick(ImageView imageView) {
            // After this, a click on the image reaches onClick(View) with the image as v, while a
            // row click passes itemView, so the listener can tell the two apart by v.
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position is looked up at click time rather than kept from binding, so it stays
            // correct after inserts or moves; clicks during removal or a pending layout give
            // NO_POSITION and are dropped.
            int position = getAdapterPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemLongClick(v, position);
                // Returning true consumes the long press so no click follows; with no listener it
                // returns false and the press goes on to default handling.
                return true;
            }
            return false;
        }
    }
}
