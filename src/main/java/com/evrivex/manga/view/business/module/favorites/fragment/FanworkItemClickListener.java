/*
 * Opens the detail screen for a tapped fanwork favourite, first saving the list's scroll position
 * into the fragment so it can be restored later. The detail activity receives the tapped book, a
 * wrapper book whose child is the whole list, the index and the update time. It is started for a
 * result that the fragment's onActivityResult handles.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.fanwork.activity.FanworkDetailActivity;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;

final class FanworkItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesFanworkFragment fragment;

    FanworkItemClickListener(FavoritesFanworkFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置保存
        fragment.savedFirstPosition = fragment.listView.getFirstVisiblePosition();
        View v = fragment.listView.getChildAt(0);
        // With no visible child the offset falls back to zero.
        fragment.savedTopOffset = (v == null) ? 0 : v.getTop();
        Intent intent = new Intent(fragment.context, FanworkDetailActivity.class);
        Bundle bundle = new Bundle();
        
        // The wrapper is rebuilt on each tap, so it always carries the fragment's current books
        // list.
        fragment.selectedBook = new BookTO();
        fragment.selectedBook.setChild(fragment.books);

        bundle.putBoolean("isFavorites", true);
        // The list position is one ahead of the books index, so tapping position 3 sends
        // books.get(2), and the same index is passed on as the position.
        bundle.putSerializable(IntentKeys.bookToKey, fragment.books.get(position - 1));
        bundle.putSerializable(IntentKeys.allFanworkBookToKey, fragment.selectedBook);
        bundle.putInt(IntentKeys.positionKey, position - 1);
        bundle.putString("updateTime", fragment.books.get(position - 1).getUpdateTime());
        intent.putExtras(bundle);

        fragment.startActivityForResult(intent, 1);
    }

}
