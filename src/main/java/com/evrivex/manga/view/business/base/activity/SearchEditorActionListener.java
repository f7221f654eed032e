/*
 * Starts SearchResultActivity with the typed query and the activity's searchResultIndex when the
 * keyboard's send action or an Enter key arrives from BaseActivity's search field. This mirrors
 * the showSearchResult click in MenuItemClickListener.
 */
package com.evrivex.manga.view.business.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.search.activity.SearchResultActivity;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final BaseActivity activity;

    SearchEditorActionListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // keyEvent is null for plain IME actions, so it is checked before its key code is read.
        if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            Intent intent = new Intent(activity, SearchResultActivity.class);
            String input = activity.searchInput.getText().toString();
            Bundle mbundle = new Bundle();
            mbundle.putString(IntentKeys.inputCriteriaKey, input);
            if (input != null && !"".equals(input)) {
                mbundle.putInt(IntentKeys.indexKey, this.activity.searchResultIndex);
                intent.putExtras(mbundle);
                activity.startActivity(intent);
                return true;
            }
        }
        // An empty query, or any other action, returns false so the field's default handling still
        // runs.
        return false;
    }
}
