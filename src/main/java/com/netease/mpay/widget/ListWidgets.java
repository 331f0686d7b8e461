/*
 * Two list helpers. GenericListAdapter is a BaseAdapter over the caller's own List: it inflates
 * one layout per row and leaves filling the row to an ItemViewBinder. AutoLoadMoreHelper builds
 * that adapter, attaches it to an AdapterView, and, when given a LoadMoreListener, installs a
 * LoadMoreScrollListener. That listener sets the helper's loading flag when it starts a load and
 * requests no other load while the flag is true.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.List;

public class ListWidgets {

    public static class GenericListAdapter<T> extends BaseAdapter {

        public interface ItemViewBinder<T> {
            public void bind(View view, T data, int position);
        }

        private Context context;
        private LayoutInflater inflater;
        /**
         * The caller's list is kept by reference, so the adapter's mutators change the caller's
         * list and outside changes show up in the adapter.
         */
        private List<T> items;
        private int layoutResId;
        /**
         * The mutators notify only while this is true. It starts true and notifyDataSetChanged
         * sets it back to true.
         */
        private boolean autoNotify = true;
        private ItemViewBinder<T> binder;

        public GenericListAdapter(Context context, List<T> items, int layoutResId, ItemViewBinder<T> binder) {
            super();
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.layoutResId = layoutResId;
            this.items = items;
            this.binder = binder;
        }

        /**
         * A recycled convertView is reused as is, and a new one is inflated without attaching to
         * the parent. The binder runs on every call, recycled views included, so it must reset
         * every view field it sets.
         */
        private View getInflatedView(int position, View convertView,
                ViewGroup parent, int resId) {
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(resId, parent, false);
            }
            binder.bind(v, getItem(position), position);
            return v;
        }

        public void clear() {
            items.clear();
            if (autoNotify) {
                notifyDataSetChanged();
            }
        }

        public void remove(T object) {
            // List.remove(Object) removes only the first equal element.
            items.remove(object);
            if (autoNotify) {
                notifyDataSetChanged();
            }
        }

        public void addAll(List<T> objects) {
            items.addAll(objects);
            if (autoNotify) {
                notifyDataSetChanged();
            }
        }

        public List<T> getItems() {
            return items;
        }

        public int getCount() {
            return items.size();
        }

        public T getItem(int position) {
            return items.get(position);
        }

        /**
         * The id is just the position, so ids shift when items are added or removed before a row.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return getInflatedView(position, convertView, parent, layoutResId);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            autoNotify = true;
        }
    }

    public static class AutoLoadMoreHelper<D> {
        public interface LoadMoreHandle<D> {
        }

        public interface LoadMoreListener<D> {
            boolean shouldLoadMore(AdapterView<ListAdapter> parent,
                    int firstVisibleItem, int visibleItemCount, int totalItemCount);

            void onLoadMore(LoadMoreHandle<D> handle);
        }

        /**
         * Set by LoadMoreScrollListener when a load starts. While it is true, further load
         * requests are skipped.
         */
        boolean loading = false;

        private ListWidgets.GenericListAdapter<D> adapter;

        public AutoLoadMoreHelper(Context context, AdapterView<ListAdapter> listView,
                List<D> data, int layoutResId,
                ListWidgets.GenericListAdapter.ItemViewBinder<D> binder) {
            this(context, listView, data, layoutResId, binder, null);
        }

        /**
         * With a null listener, the list only gets the adapter. With a listener, the view must be
         * an AbsListView; otherwise a RuntimeException is thrown after the adapter has already
         * been set.
         */
        public AutoLoadMoreHelper(Context context, AdapterView<ListAdapter> listView, List<D> data,
                int layoutResId, ListWidgets.GenericListAdapter.ItemViewBinder<D> binder,
                LoadMoreListener<D> listener) {
            adapter = new ListWidgets.GenericListAdapter<D>(context, data, layoutResId, binder);
            listView.setAdapter(adapter);
            if(listener != null){
                loading = false;
                if (listView instanceof AbsListView) {
                    ((AbsListView)listView).setOnScrollListener(new LoadMoreScrollListener(this, listener, listView));
                } else {
                    throw new RuntimeException(
                            "auto-load-more feature only supports AdapterView descendent");
                }
            }
        }

        public ListWidgets.GenericListAdapter<D> getAdapter() {
            return adapter;
        }
    }
}
