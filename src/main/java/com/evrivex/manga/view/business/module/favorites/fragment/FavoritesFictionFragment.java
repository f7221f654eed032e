/*
 * Lists favourited books of the fiction type and switches between a list and a grid that share one
 * layout and one books field. newInstance stores the starting mode in the arguments, onCreate
 * reads it, onCreateView finds the views and builds the store, and onActivityCreated creates the
 * adapter callback. Adapters are only built in onResume or changeView, which run after that, so
 * they receive a non-null callback. On every resume the fragment rebuilds the adapter for the
 * current mode and reloads the data in the sort order saved in shared preferences. Listeners in
 * this package read books, listView, the saved scroll position and callback directly.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.favorites.adapter.FavoritesMangaGridAdapter;
import com.evrivex.manga.view.business.module.favorites.adapter.FavoritesMangaListAdapter;
import com.evrivex.manga.view.business.module.favorites.callback.FavoritesCallback;
import com.evrivex.manga.view.business.module.favorites.store.BookStore;
import com.evrivex.manga.view.business.module.favorites.store.impl.BookStoreImpl;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.FavoritesManager;
import com.evrivex.manga.view.business.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: お気に入りー小説
 * @ClassName: FavoritesFictionFragment
 */
public class FavoritesFictionFragment extends BaseFragment {

    ListView listView;
    // 小説リストグリッドView
    private GridView gridView;
    // お気に入りー小説アダプター
    private FavoritesMangaListAdapter listAdapter;
    private FavoritesMangaGridAdapter gridAdapter;
    private BookStore bookStore;
    private TextView emptyView;
    // 小説データリスト
    List<BookTO> books = new ArrayList<BookTO>();

    private LayoutInflater inflater;

    // Boolean型でListView/GridView切換を確認
    private boolean isListView;

    private Map<String, BookTO> bookMap = new HashMap<String, BookTO>();
    // 位置保存
    int savedFirstPosition;
    int savedTopOffset;

    /**
     * One instance serves both the list and the grid, so a tap in either view goes through the
     * same detail launch.
     */
    private AdapterView.OnItemClickListener itemClickListener = new FictionItemClickListener(this);
    FavoritesCallback callback;

    /**
     * 
     * @Title: newInstance
     * 
     * @Description: タブが作る時に、ListView/GridView切換フラグを渡す
     * 
     * @param isListView
     */
    public static FavoritesFictionFragment newInstance(boolean isListView) {
        FavoritesFictionFragment favoritesFictionFragment = new FavoritesFictionFragment();

        Bundle args = new Bundle();
        // The flag travels in the arguments, which the system keeps when it recreates the
        // fragment.
        args.putBoolean("isListView", isListView);
        favoritesFictionFragment.setArguments(args);

        return favoritesFictionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the grid is shown first, because false makes onResume call
        // initGridView.
        isListView = false;

        if (getArguments() != null) {
            isListView = getArguments().getBoolean("isListView", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favorites_manga_fragment, null);
        this.inflater = inflater;
        initParams(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callback = new FictionFavoritesCallback(this);
    }

    /**
     * 
     * @Title: initParams
     * 
     * @Description: parameterを初期
     */
    private void initParams(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.favoritesMangaLV);
        // 小説グリッドを初期
        gridView = (GridView) rootView.findViewById(R.id.favoritesMangaGV);

        emptyView = (TextView) rootView.findViewById(R.id.emptyRecent);
        // The layout is shared with the manga and original tabs, so the fiction empty message is
        // set here.
        emptyView.setText(this.getResources().getString(R.string.noFavoritedFiction));
        emptyView.setVisibility(View.GONE);

        this.bookStore = new BookStoreImpl(getActivity());
    }

    /**
     * @Title: initListView
     * 
     * @Description: listViewとアダブター設置
     */
    private void initListView() {
        // A new adapter is built on every call around the current books list and given the
        // callback created in onActivityCreated.
        listAdapter = new FavoritesMangaListAdapter(books, getActivity());

        listAdapter.setListener(callback);
        gridView.setVisibility(android.view.View.GONE);
        listView.setVisibility(android.view.View.VISIBLE);

        // 新しいアダブター設置
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this.itemClickListener);
        listView.setOnItemLongClickListener(new FictionListLongClickListener(this));
        // Restores the position the item click listener saved before opening the detail screen.
        listView.setSelectionFromTop(savedFirstPosition, savedTopOffset);

    }

    private void initGridView() {
        gridAdapter = new FavoritesMangaGridAdapter(books, getActivity());

        gridAdapter.setListener(callback);

        gridView.setOnItemClickListener(this.itemClickListener);
        gridView.setOnItemLongClickListener(new FictionGridLongClickListener(this));
        gridView.setAdapter(gridAdapter);
        gridView.setVisibility(android.view.View.VISIBLE);
        listView.setVisibility(android.view.View.GONE);

    }

    final void showDialog(int position) {

        // position indexes books directly, so it must fall within the current list; the dialog
        // gets the book at that index and a fiction dialog callback.
        DownloadAlertDialog downloadDialog = new DownloadAlertDialog(activity, books.get(position));
        downloadDialog.setCallback(new FictionDialogCallback(this));
        // Unlike the manga and original tabs, the download button and chapters divider are not
        // made visible here.
        downloadDialog.chapters.setVisibility(android.view.View.VISIBLE);
        downloadDialog.titleDivider.setVisibility(android.view.View.VISIBLE);
        downloadDialog.delete.setVisibility(android.view.View.VISIBLE);
        downloadDialog.downloadDivider.setVisibility(android.view.View.VISIBLE);

    }

    @SuppressLint("DefaultLocale")
    final void retrieveData() {
        initList();
        // Checked after initList so the empty text follows the freshly queried list; null counts
        // as empty.
        if (books == null || books.size() <= 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * @Title: initList
     * 
     * @Description: 小説データを読み込み、アダブターに設置
     */
    public void initList() {
        // The sort choice is stored as an integer preference, and when none is saved the A to Z
        // string resource id serves as the default.
        int sorter = (Integer) SharedPrefs.getShareData(context, PrefKeys.favoritesSortKey,
                Integer.valueOf(R.string.favorites_sort_atoz));
        // books is replaced rather than filled, so each adapter that already exists is handed the
        // new list; an adapter built later takes it from the field.
        books = FavoritesManager.queryBooks(bookStore, IntentKeys.fictionType, sorter);

        if (listAdapter != null) {
            listAdapter.setBooks(books);
        }
        if (gridAdapter != null) {
            gridAdapter.setBooks(books);
        }

    }

    /**
     * @Title: changeView
     * 
     * @Description: ListView/GridView切換　TRUEのときは、GridView FALSEのときはListView
     */
    public void changeView(boolean isList) {
        this.isListView = isList;
        if (isList) {
            // アダブター設置
            initGridView();
        } else {
            // アダブター設置
            initListView();
        }
        // changeView(true) builds the grid and changeView(false) the list; the flag is then set to
        // the opposite of the argument, which onResume maps back to the same view, e.g. true
        // leaves isListView false and onResume calls initGridView.
        this.isListView = !isList;
        // Reloads so the newly built adapter and the empty text match the store.
        retrieveData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // true rebuilds the list and false the grid, then the data is reloaded so changes made on
        // other screens show up.
        if (isListView) {
            initListView();
        } else {
            initGridView();
        }
        retrieveData();
    }

}
