/*
 * Each test opens a screen against the stub server and uses await to drive the main looper until
 * the asynchronous replies have filled the list. Paging is checked by count. Page 1 gives 3 books,
 * page 2 adds 2 for 5, and a third request shows the end-of-list toast. Lists with header or
 * footer rows are read through their wrapped adapter.
 */
package com.evrivex.manga.view.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.StubServer;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.pla.adapter.WaterfallAdapter;
import com.evrivex.manga.view.business.common.pla.view.XListView;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.fiction.activity.FictionActivity;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.CategoriesDetailActivity;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The manga tabs, a genre's books and the fiction list against the stub server (3 books a page). */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	@Rule public StubServer stub = new StubServer();

	/**
	 * Runs pending main-thread work, then polls up to 200 times at 50 ms, about 10 seconds, before
	 * failing.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	private static MangaActivity manga(int tab) {
		// The index extra picks MangaActivity's starting tab; these tests use 0 for updates, 1 for
		// popular and 2 for genres.
		return Robolectric.buildActivity(MangaActivity.class, new Intent().putExtra(IntentKeys.indexKey, tab)).setup().get();
	}

	private static ListView rows(BaseActivity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.mangaPopLV)).getRefreshableView();
	}

	private static ListAdapter books(BaseActivity activity) {
		// The pull-to-refresh list wraps the book adapter in a HeaderViewListAdapter for its extra
		// rows, so positions here count books only.
		return ((HeaderViewListAdapter) rows(activity).getAdapter()).getWrappedAdapter();
	}

	private static String title(BaseActivity activity, int row) {
		return ((JsonTO) books(activity).getItem(row)).getTitle();
	}

	/** A pull at the list's end, as the list reports it to its listener. */
	@SuppressWarnings("unchecked")
	private static void pull(BaseActivity activity) {
		PullToRefreshListView list = activity.findViewById(R.id.mangaPopLV);
		((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(list, "mOnRefreshListener")).onRefresh(list);
	}

	@Test
	public void updatesShowTheLatestBooksAndLoadPage2AtTheEnd() throws InterruptedException {
		MangaActivity activity = manga(0);
		XListView list = activity.findViewById(R.id.plaList);
		// The adapter is set before the data arrives, so the wait also needs more than 2 rows in
		// the list.
		await(() -> list.getAdapter() != null && list.getCount() > 2);
		WaterfallAdapter adapter = (WaterfallAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals("Moon Blade", adapter.getData().get(0).getTitle());
		// Selecting the last row reaches the list's end, which requests page 2; 3 books plus 2
		// give 5.
		list.setSelection(list.getCount() - 1);
		await(() -> adapter.getCount() == 5);
		assertEquals("Snow Fox Inn", adapter.getData().get(4).getTitle());
		// The updates fragment keeps its banner in the private headerLayout field, read here by
		// reflection.
		ViewGroup banner = ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentById(R.id.mangaContent), "headerLayout");
		assertEquals(1, banner.getChildCount());
	}

	@Test
	public void popularAppendsTheNextPageThenEndsTheList() throws InterruptedException {
		MangaActivity activity = manga(1);
		await(() -> activity.findViewById(R.id.mangaPopLV) != null && books(activity).getCount() == 3);
		assertEquals("Iron Garden", title(activity, 0));
		pull(activity);
		await(() -> books(activity).getCount() == 5);
		assertEquals("Rocket Cats", title(activity, 4));
		// The stub has no third page, so this pull only shows the end-of-list toast, read from its
		// custom textToast view.
		pull(activity);
		await(() -> ShadowToast.getLatestToast() != null && activity.getString(R.string.end_of_list).equals(
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToast)).getText().toString()));
		assertEquals(5, books(activity).getCount());
		FragmentManager fragments = activity.getSupportFragmentManager();
		Fragment popular = fragments.findFragmentById(R.id.mangaContent);
		// Detaching and reattaching the fragment rebuilds its view, which loads page 1 again, back
		// to 3 books.
		fragments.beginTransaction().detach(popular).commitNow();
		fragments.beginTransaction().attach(popular).commitNow();
		await(() -> books(activity).getCount() == 3);
		assertEquals("Iron Garden", title(activity, 0));
	}

	@Test
	public void aGenreOpensItsBooks() throws InterruptedException {
		MangaActivity activity = manga(2);
		await(() -> activity.findViewById(R.id.mangaCategoriesGV) != null
				&& ((GridView) activity.findViewById(R.id.mangaCategoriesGV)).getCount() > 0);
		GridView grid = activity.findViewById(R.id.mangaCategoriesGV);
		assertEquals("action", ((JsonTO) grid.getAdapter().getItem(0)).getTitle());
		// Taps the first genre, "action".
		grid.performItemClick(null, 0, 0);
		CategoriesDetailActivity genre = Robolectric.buildActivity(CategoriesDetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// The stub's action genre lists 2 books, in this order.
		await(() -> books(genre).getCount() == 2);
		assertEquals("Moon Blade", title(genre, 0));
		assertEquals("Iron Garden", title(genre, 1));
	}

	@Test
	public void theFictionListOpensAFictionBooksDetail() throws InterruptedException {
		FictionActivity fiction = Robolectric.buildActivity(FictionActivity.class).setup().get();
		await(() -> books(fiction).getCount() == 3);
		// The click must start DetailActivity for book 13, typed "fiction".
		rows(fiction).performItemClick(null, 1, 1);
		Intent detail = shadowOf(fiction).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(13L, detail.getLongExtra(IntentKeys.bookIdKey, 0));
		assertEquals("fiction", detail.getStringExtra(IntentKeys.typeKey));
	}
}
