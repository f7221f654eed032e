/*
 * Takes search from the keyword screen to the result screen, and on to the detail and genre
 * screens, against the catalogue the server rule provides. search() types a keyword, fires the
 * send editor action and builds the result activity from the intent the search screen started.
 * await() idles the main looper between up to 200 checks, sleeping 50 ms each time, so background
 * requests have about 10 s to post their replies.
 */
package com.evrivex.manga.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.StubServer;
import com.evrivex.manga.view.business.module.manga.activity.CategoriesDetailActivity;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.search.activity.SearchActivity;
import com.evrivex.manga.view.business.module.search.activity.SearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Search against the stub server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Rule public StubServer stub = new StubServer();

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			// idle() runs only tasks already due and does not advance the clock, so work posted
			// with a delay is never run here.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(50);
		}
		// Throws an AssertionError when the condition never holds.
		fail("timed out");
	}

	private static SearchResultActivity search(SearchActivity from, String keyword) {
		from.searchInput.setText(keyword);
		from.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// Returns null when the editor action started nothing, as with an empty keyword.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
	}

	@Test
	public void keywordFindsMangaAndOpensItsDetail() throws InterruptedException {
		SearchActivity searchScreen = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// An empty keyword starts no result screen.
		assertNull(search(searchScreen, ""));
		SearchResultActivity results = search(searchScreen, "moon");
		await(() -> results.findViewById(R.id.searchResultLV) != null);
		ListView list = results.findViewById(R.id.searchResultLV);
		assertEquals(2, list.getAdapter().getCount()); // the "Ongoing" header and Moon Blade
		// Position 1 skips the header row at position 0; the clicked view can be null because the
		// test only checks the started intent.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(results).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the book's id as the long extra book.id, which is 1 here.
		assertEquals(1L, detail.getLongExtra("book.id", 0));
	}

	@Test
	public void keywordWithoutMatchShowsEmptyTextInEachTab() throws InterruptedException {
		// Builds the result screen directly with an input.criteria extra, without going through
		// the search screen.
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent().putExtra("input.criteria", "nothing like this")).setup().get();
		await(() -> results.findViewById(R.id.searchResultEmptyTxt) != null);
		// Each of the four tabs is clicked in turn, and the looper is idled so the tab's result is
		// shown before checking it.
		for (int tab : new int[] {R.id.searchResultFanwork, R.id.searchResultOriginal, R.id.searchResultFiction, R.id.searchResultManga}) {
			results.findViewById(tab).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			TextView empty = results.findViewById(R.id.searchResultEmptyTxt);
			assertEquals(View.VISIBLE, empty.getVisibility());
			// Every tab shows the same empty-result string.
			assertEquals(results.getString(R.string.search_result_empty), empty.getText().toString());
		}
	}

	@Test
	public void genreGridOpensAGenresBooks() throws InterruptedException {
		SearchActivity searchScreen = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView grid = searchScreen.findViewById(R.id.searchCategoriesGV);
		// Waits until the genre grid has at least one entry before clicking the first.
		await(() -> grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		Intent books = shadowOf(searchScreen).getNextStartedActivity();
		assertEquals(CategoriesDetailActivity.class.getName(), books.getComponent().getClassName());
		// The genre screen gets the same value as its title and as its category extra.
		assertEquals(books.getStringExtra("title"), books.getStringExtra("category"));
	}
}
