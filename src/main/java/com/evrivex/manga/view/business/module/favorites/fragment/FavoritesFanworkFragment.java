/*
 * Shows favourited books of the fanwork type in a pull-to-refresh list and keeps it in step with
 * the store. onCreateView finds the views, builds the store, sets up the list and adapter, then
 * loads rows ordered by ID descending. The adapter must exist before retrieveData runs, because
 * retrieveData hands it the new list. The click listener and the retrieve callback read and write
 * the package-private fields books, listView, selectedBook and the saved scroll position, so they
 * share that state with this fragment. Pull and load gestures only refresh the timestamp, and a
 * detail screen returning result 101 rebuilds the list and reloads.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.common.listView.view.RefreshListView;
import com.evrivex.manga.view.business.constant.ActivityKeys;
import com.evrivex.manga.view.business.module.favorites.adapter.FavoritesFanworkAdapter;
import com.evrivex.manga.view.business.module.favorites.store.BookStore;
import com.evrivex.manga.view.business.module.favorites.store.impl.BookStoreImpl;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description: お気に入りー二次生成物
 * @ClassName: FavoritesFanworkFragment
 */
public class FavoritesFanworkFragment extends BaseFragment implements RefreshListView.RefreshListener {

    // 二次生成物リストView
    RefreshListView listView;
    // 二次生成物アダプター
    private FavoritesFanworkAdapter adapter;
    private BookStore bookStore;
    private TextView emptyView;
    // 二次生成物データリスト
    List<BookTO> books = new ArrayList<BookTO>();

    private LayoutInflater inflater;

    // 位置保存
    int savedFirstPosition;
    int savedTopOffset;

    /**
     * Made once per fragment instance, so it survives view recreation and reads the current books
     * field on every click.
     */
    private AdapterView.OnItemClickListener itemClickListener = new FanworkItemClickListener(this);

    BookTO selectedBook;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favorites_fanwork_fragment, null);
        this.inflater = inflater;
        initParams(rootView);
        initListView();

        retrieveData();
        return rootView;
    }

    private void initParams(View view) {
        listView = (RefreshListView) view.findViewById(R.id.favoritesFanworkLV);

        emptyView = (TextView) view.findViewById(R.id.emptyRecent);
        emptyView.setVisibility(View.GONE);

        this.bookStore = new BookStoreImpl(getActivity());
    }

    private void initListView() {
        // 上へ添えてフレームを設置
        listView.enablePullRefresh();
        // 下へ添えてフレームを設置
        listView.enablePullLoad();
        // リスナーを設置
        listView.setRefreshListener(this);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        listView.setRefreshTime(format.format(new Date()));

        // アダブター設置 (a recreated view gets the adapter that survived with the fragment)
        if (adapter == null) {
            adapter = new FavoritesFanworkAdapter(getActivity(), books);
            adapter.setListener(new FanworkRetrieveCallback(this));
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this.itemClickListener);
        // Restores the position the click listener saved before opening the detail screen; both
        // values start at zero, which shows the top of the list.
        listView.setSelectionFromTop(savedFirstPosition, savedTopOffset);
    }

    public void onLoadFinished() {
        listView.stopRefresh();
        listView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        listView.setRefreshTime(format.format(new Date()));
    }

    final void retrieveData() {
        // Only fanwork rows, highest ID first; the field is replaced by a new list, so the adapter
        // is handed that list right after.
        books = bookStore.queryBooksWhere("TYPE=?", new String[] { ActivityKeys.fanworkType }, "ID desc");
        adapter.setBooks(books);

        // A null result is treated like an empty one and shows the empty text.
        if (books == null || books.size() <= 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        new RefreshTask().execute(new Void[0]);
    }

    @Override
    public void onLoadMore() {
        new LoadMoreTask().execute(new Void[0]);
    }

    /**
     * The background step returns at once, so the task only defers onLoadFinished to the UI
     * thread, where it stops the refresh and load indicators and updates the time.
     */
    final class RefreshTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object... params) {
            return "";
        }

        @Override
        protected final void onPostExecute(Object result) {
            onLoadFinished();
        }
    }

    final class LoadMoreTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object... arg0) {
            return true;
        }

        @Override
        protected final void onPostExecute(Object result) {
            onLoadFinished();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 101:
                // Rebuilding the list before reloading reapplies the adapter and the saved scroll
                // position; any other result code leaves the list as it is.
                initListView();
                retrieveData();
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
