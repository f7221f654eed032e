/*
 * Replaces the fragment in mangaContent with the one getInstanceById returns for the checked tab
 * id. It uses a plain commit, so a tab change that arrives after the activity's state has been
 * saved throws IllegalStateException rather than being applied.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.evrivex.manga.view.R;

final class MangaTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final MangaActivity activity;

    MangaTabCheckListener(final MangaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        final Fragment newFragment = activity.getInstanceById(checkedId);
        final FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        transaction.replace(R.id.mangaContent, newFragment);
        transaction.commit();
    }

}
