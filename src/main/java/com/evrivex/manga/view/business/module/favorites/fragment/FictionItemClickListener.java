/*
 * Opens the detail screen for a tapped fiction favourite after saving the list's scroll position
 * into the fragment for the next list setup. The adapter position indexes books directly, and the
 * detail screen receives the book ID as a long together with the book's type.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class FictionItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesFictionFragment fragment;

    FictionItemClickListener(FavoritesFictionFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置保存
        fragment.savedFirstPosition = fragment.listView.getFirstVisiblePosition();
        View v = fragment.listView.getChildAt(0);
        fragment.savedTopOffset = (v == null) ? 0 : v.getTop();
        BookTO bookTO = fragment.books.get(position);
        Bundle bundle = new Bundle();
        // The stored ID is a string: "42" becomes 42L, and Long.parseLong throws
        // NumberFormatException for text that is not a decimal number.
        bundle.putLong(IntentKeys.bookIdKey, Long.parseLong(bookTO.getBookID()));
        bundle.putString(IntentKeys.typeKey, bookTO.getType());
        // intentを作成
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);

    }

}
