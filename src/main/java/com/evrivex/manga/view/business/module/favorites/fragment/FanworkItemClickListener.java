package com.evrivex.manga.view.business.module.favorites.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.fanwork.activity.FanworkDetailActivity;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;

/**
 * Opens the fan-work detail screen for the tapped row and hands over the whole favorites list with
 * it.
 */
final class FanworkItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesFanworkFragment frament;

    FanworkItemClickListener(FavoritesFanworkFragment frament){
        this.frament = frament;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置保存
        frament.savedFirstPosition = frament.listView.getFirstVisiblePosition();
        View v = frament.listView.getChildAt(0);
        // When no row is visible, the saved offset falls back to 0.
        frament.savedTopOffset = (v == null) ? 0 : v.getTop();
        Intent intent = new Intent(frament.context, FanworkDetailActivity.class);
        Bundle bundle = new Bundle();
        
        // A fresh wrapper BookTO whose child list is the full favorites list, so the detail screen
        // receives every fan-work book.
        frament.selectedBook = new BookTO();
        frament.selectedBook.setChild(frament.books);

        bundle.putBoolean("isFavorites", true);
        // The book index is position - 1, so this relies on one row sitting ahead of the first
        // book. Position 0 would give index -1.
        bundle.putSerializable(IntentKeys.bookToKey, frament.books.get(position - 1));
        bundle.putSerializable(IntentKeys.allFanworkBookToKey, frament.selectedBook);
        bundle.putInt(IntentKeys.positionKey, position - 1);
        bundle.putString("updateTime", frament.books.get(position - 1).getUpdateTime());
        intent.putExtras(bundle);

        // Request code 1 is sent, but onActivityResult in the fragment matches only the result
        // code.
        frament.startActivityForResult(intent, 1);
    }

}
