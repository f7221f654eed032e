/*
 * Lists favourited books of the original type as a chapter list or a grid, both bound to one books
 * field in a layout shared with the other favourites tabs. newInstance puts the starting mode in
 * the arguments, onCreate reads it, onCreateView finds the views and the store, and
 * onActivityCreated builds the callback the adapters receive. Because adapters are only made in
 * onResume or changeView, which follow onActivityCreated, the callback is set when they get it.
 * Each resume rebuilds the adapter for the stored mode and reloads in the sort order kept in
 * shared preferences. Listeners in this package share books, listView, callback and the saved
 * scroll position.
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
import com.evrivex.manga.view.business.module.favorites.adapter.FavoritesMangaChapterListAdapter;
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
 * @Description: お気に入りーオリジナル
 * @ClassName: FavoritesOriginalFragment
 */
@SuppressWarnings("boxing")
public class FavoritesOriginalFragment extends BaseFragment {
    ListView listView;
    // オリジナルリストグリッドView
    private GridView gridView;
    // お気に入りーオリジナルアダプター
    private FavoritesMangaChapterListAdapter listAdapter;
    private FavoritesMangaGridAdapter gridAdapter;
    private BookStore bookStore;
    private TextView emptyView;
    // オリジナルデータリスト
    List<BookTO> books = new ArrayList<BookTO>();

    private LayoutInflater inflater;

    // Boolean型でListView/GridView切換を確認
    private boolean isListView;

    private Map<String, BookTO> bookMap = new HashMap<String, BookTO>();
    // 位置保存
    int savedFirstPosition;
    int savedTopOffset;

    /**
     * A single listener handles taps from both the list and the grid.
     */
    private AdapterView.OnItemClickListener itemClickListener = new OriginalItemClickListener(this);
    FavoritesCallback callback;

    /**
     * 
     * @Title: newInstance
     * 
     * @Description: タブが作る時に、ListView/GridView切換フラグを渡す
     * 
     * @param isListView
     */
    public static FavoritesOriginalFragment newInstance(boolean isListView) {
        FavoritesOriginalFragment favoritesOriginalFragment = new FavoritesOriginalFragment();

        Bundle args = new Bundle();
        // Stored in the arguments so the mode is restored when the system recreates the fragment.
        args.putBoolean("isListView", isListView);
        favoritesOriginalFragment.setArguments(args);

        return favoritesOriginalFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave the flag false, so the grid shows first.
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

    /**
     * 
     * @Title: initParams
     * 
     * @Description: parameterを初期
     */
    private void initParams(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.favoritesMangaLV);

        gridView = (GridView) rootView.findViewById(R.id.favoritesMangaGV);
        emptyView = (TextView) rootView.findViewById(R.id.emptyRecent);
        // The tab-specific empty message replaces whatever the shared layout holds.
        emptyView.setText(this.getResources().getString(R.string.noFavoritedOriginalManga));
        emptyView.setVisibility(View.GONE);

        this.bookStore = new BookStoreImpl(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than with the views; adapters built in onResume and changeView read
        // it afterwards.
        callback = new OriginalFavoritesCallback(this);
    }

    /**
     * @Title: initListView
     * 
     * @Description: listViewとアダブター設置
     */
    private void initListView() {
        // A fresh chapter list adapter is made on each call over the current books list.
        listAdapter = new FavoritesMangaChapterListAdapter(books, getActivity());
        listAdapter.setListener(callback);

        gridView.setVisibility(android.view.View.GONE);
        listView.setVisibility(android.view.View.VISIBLE);

        // 新しいアダブター設置
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(new OriginalListLongClickListener(this));
        // Restores the scroll position the item click listener saved when a row was opened.
        listView.setSelectionFromTop(savedFirstPosition, savedTopOffset);

    }

    private void initGridView() {
        gridAdapter = new FavoritesMangaGridAdapter(books, getActivity());
        gridAdapter.setListener(callback);
        

        gridView.setOnItemClickListener(itemClickListener);
        gridView.setAdapter(gridAdapter);
        // The grid gets its own long click listener, distinct from the one on the list.
        gridView.setOnItemLongClickListener(new OriginalGridLongClickListener(this));

        gridView.setVisibility(android.view.View.VISIBLE);
        listView.setVisibility(android.view.View.GONE);

    }

    final void showDialog(int position) {
        // position indexes books directly and must be within the current list; the dialog receives
        // that book and an original dialog callback.
        DownloadAlertDialog downloadDialog = new DownloadAlertDialog(activity, books.get(position));
        downloadDialog.setCallback(new OriginalDialogCallback(this));
        downloadDialog.chapters.setVisibility(android.view.View.VISIBLE);
        downloadDialog.titleDivider.setVisibility(android.view.View.VISIBLE);
        // Download and delete are shown together with chapters and all their dividers, as on the
        // manga tab.
        downloadDialog.download.setVisibility(android.view.View.VISIBLE);
        downloadDialog.chaptersDivider.setVisibility(android.view.View.VISIBLE);
        downloadDialog.delete.setVisibility(android.view.View.VISIBLE);
        downloadDialog.downloadDivider.setVisibility(android.view.View.VISIBLE);
    }

    @SuppressLint("DefaultLocale")
    final void retrieveData() {
        initList();
        // Evaluated after initList so the empty text follows the new query; null is handled like
        // an empty list.
        if (books == null || books.size() <= 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * @Title: initList
     * 
     * @Description: オリジナルデータを読み込み、アダブターに設置
     */
    public void initList() {
        // The sort order is an integer preference whose default is the A to Z string resource id.
        int sorter = (Integer) SharedPrefs.getShareData(context, PrefKeys.favoritesSortKey,
                Integer.valueOf(R.string.favorites_sort_atoz));
        // The field is replaced with a new list, so any adapter that already exists is handed it;
        // an adapter created later reads the field.
        books = FavoritesManager.queryBooks(bookStore, IntentKeys.originalType, sorter);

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
            initGridView();
        } else {

            // アダブター設置
            initListView();
        }
        // The value set at the start of the method is overwritten here with the opposite of the
        // argument, which onResume maps to the same view: changeView(true) builds the grid, leaves
        // isListView false, and onResume then calls initGridView.
        this.isListView = !isList;
        // Requeries so the new adapter and the empty text match the store.
        retrieveData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // true rebuilds the list and false the grid before the data is reloaded.
        if (isListView) {
            initListView();
        } else {
            initGridView();
        }
        retrieveData();
    }

}
