package com.melberex.rescue.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.CategoryResp.NewsCategory;

import java.util.List;

/**
 * Adapter of the selected-category grid over a live list, in its current order. Hot categories
 * show tag_name, the others name. In delete mode every item shows a delete mark, and a tap on an
 * item is passed to the OnDelListener, and the drop that ends a drag to the OnDropListener.
 */
public class GridViewSortAdapter extends BaseAdapter {
    public interface OnDelListener {
        void onClick(int position);
    }

    public interface OnDropListener {
        void onDrop();
    }

    private final DragSortGridView gridView;
    private final Context context;
    private final List<NewsCategory> datas;
    private boolean deletable;
    private OnDelListener onDelListener;
    private OnDropListener onDropListener;

    public GridViewSortAdapter(DragSortGridView gridView, Context context, List<NewsCategory> datas) {
        this.gridView = gridView;
        this.context = context;
        this.datas = datas;
    }

    public void setOnDelListener(OnDelListener onDelListener) {
        this.onDelListener = onDelListener;
    }

    public void setOnDropListener(OnDropListener onDropListener) {
        this.onDropListener = onDropListener;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        notifyDataSetChanged();
    }

    boolean isDeletable() {
        return deletable;
    }

    void delete(int position) {
        if (onDelListener != null) {
            onDelListener.onClick(position);
        }
    }

    void drop() {
        if (onDropListener != null) {
            onDropListener.onDrop();
        }
    }

    /** Moves the item at from to to, shifting the ones between. */
    void move(int from, int to) {
        datas.add(to, datas.remove(from));
        notifyDataSetChanged();
    }

    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(NewsCategory newsCategory) {
        datas.add(newsCategory);
        notifyDataSetChanged();
    }

    public List<NewsCategory> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_sort, gridView, false);
        }
        NewsCategory newsCategory = datas.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(newsCategory.getNewsType() == NewsCategory.HOT ? newsCategory.getTag_name() : newsCategory.getName());
        convertView.findViewById(R.id.iv_del).setVisibility(deletable ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
