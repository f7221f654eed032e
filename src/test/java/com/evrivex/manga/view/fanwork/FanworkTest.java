/*
 * Tests the fan-work list and detail screens against the stub server. openFirst() opens the list,
 * waits for the first page of three, clicks the first entry and builds the detail activity from
 * the started intent, storing the list activity in the list field for rows() and title(). The
 * pull-to-refresh view wraps the real ListView and a header view wraps the adapter, so positions
 * passed to clicks are one higher than the data positions. Detail content is read back through the
 * WebView shadow's last loadDataWithBaseURL call, and toasts through their custom text view.
 */
package com.evrivex.manga.view.fanwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.StubServer;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.fanwork.activity.FanworkActivity;
import com.evrivex.manga.view.business.module.fanwork.activity.FanworkDetailActivity;
import com.evrivex.manga.view.business.module.fanwork.adapter.FanworkListAdapter;
import com.evrivex.manga.view.business.module.favorites.store.impl.BookStoreImpl;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The fan-work list and detail against the stub server (fan works 32, 31, 33 on page 1, 34 on page 2). */
@RunWith(RobolectricTestRunner.class)
public class FanworkTest {
	@Rule public StubServer stub = new StubServer();

	/**
	 * Polls up to 200 times with 50 ms sleeps, idling the main looper each time, and fails the
	 * test on timeout.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/**
	 * Returns "" when no toast has been shown, so callers can compare or call startsWith without
	 * null checks.
	 */
	private static String toast() {
		return ShadowToast.getLatestToast() == null ? ""
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToast)).getText().toString();
	}

	/**
	 * Set by openFirst(); rows() and title() read it, so they need openFirst() to have run first.
	 */
	private FanworkActivity list;

	private ListView rows() {
		return ((PullToRefreshListView) list.findViewById(R.id.fanworkLV)).getRefreshableView();
	}

	private String title(int row) {
		// Unwraps the header adapter, so row is a data position: 0 is the first fan work.
		return ((JsonTO) ((HeaderViewListAdapter) rows().getAdapter()).getWrappedAdapter().getItem(row)).getTitle();
	}

	private static String html(FanworkDetailActivity detail) {
		WebView web = detail.findViewById(R.id.fanworkDetailContent);
		// An empty string stands for "nothing loaded yet" so polling with contains() never meets
		// null.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private FanworkDetailActivity openFirst() throws InterruptedException {
		list = Robolectric.buildActivity(FanworkActivity.class).setup().get();
		await(() -> ((HeaderViewListAdapter) rows().getAdapter()).getWrappedAdapter().getCount() == 3);
		// Position 1 skips the header, opening data row 0, fan work 32 "Rocket Cats Poster".
		rows().performItemClick(null, 1, 1);
		FanworkDetailActivity detail = Robolectric.buildActivity(FanworkDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		await(() -> html(detail).contains("Rocket Cats Poster"));
		return detail;
	}

	@Test
	public void listShowsFirstPageAndAppendsTheNext() throws InterruptedException {
		openFirst();
		assertEquals("Rocket Cats Poster", title(0));
		// the list's own refresh listener, as a pull released at the list's end calls it
		PullToRefreshListView pull = list.findViewById(R.id.fanworkLV);
		// Reads the private refresh listener by reflection and calls it directly, the same call a
		// pull released at the list end makes.
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ListView>>getField(pull, "mOnRefreshListener").onRefresh(pull);
		// Page 2 adds fan work 34, so the list grows from 3 to 4.
		await(() -> ((HeaderViewListAdapter) rows().getAdapter()).getWrappedAdapter().getCount() == 4);
		assertEquals("Snow Fox Inn Guests", title(3));
	}

	@Test
	public void listRowsBindSummariesWithoutAPicture() {
		List<JsonTO> items = new ArrayList<JsonTO>();
		// The four summaries cover null, plain text, a line break with no image and an image tag;
		// the test passes as long as binding each one throws nothing.
		for (String summary : new String[] {null, "text only", "text<br>no picture",
				"text<br><img src=\"http://b.mangareader.example/image/cover/fanwork/32.png\">"}) {
			JsonTO item = new JsonTO();
			item.setSummary(summary);
			items.add(item);
		}
		FanworkActivity activity = Robolectric.buildActivity(FanworkActivity.class).setup().get();
		FanworkListAdapter adapter = new FanworkListAdapter(activity, items);
		for (int i = 0; i < items.size(); i++) {
			// Binding uses a throwaway FrameLayout parent, so the adapter is exercised without
			// being attached to a list.
			adapter.getView(i, null, new FrameLayout(activity));
		}
	}

	@Test
	public void detailMovesBetweenTopicsWithOwnImages() throws InterruptedException {
		FanworkDetailActivity detail = openFirst();
		ListView images = detail.findViewById(R.id.fanworkDetailImgList);
		detail.findViewById(R.id.fanworkDetailBottomBack).performClick();
		// Back moves to a neighbouring topic, which brings its own image list of 1 entry.
		await(() -> html(detail).contains("Moon Blade: Tide Sketches"));
		assertEquals(1, images.getAdapter().getCount());
		detail.findViewById(R.id.fanworkDetailBottomForward).performClick();
		await(() -> html(detail).contains("Rocket Cats Poster"));
		// Forward past the last topic stays put and shows the no-more-topic toast.
		detail.findViewById(R.id.fanworkDetailBottomForward).performClick();
		assertEquals(detail.getString(R.string.prompt_no_more_topic), toast());
	}

	@Test
	public void favoriteThenUnfavorite() throws InterruptedException {
		FanworkDetailActivity detail = openFirst();
		BookStoreImpl store = new BookStoreImpl(detail);
		detail.findViewById(R.id.fanworkDetailAddFavorites).performClick();
		// The favorite is stored under type "fanwork", id 32 and the FANWORK module, matching the
		// opened topic.
		assertEquals(1, store.queryBooks("fanwork", "32", BookTO.BookModuleType.FANWORK).size());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.fanworkDetailUnFavorites).getVisibility());
		detail.findViewById(R.id.fanworkDetailUnFavorites).performClick();
		assertEquals(0, store.queryBooks("fanwork", "32", BookTO.BookModuleType.FANWORK).size());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.fanworkDetailAddFavorites).getVisibility());
	}

	@Test
	public void savingAnImageInsertsItIntoTheMediaStore() throws InterruptedException {
		FanworkDetailActivity detail = openFirst();
		WebView web = detail.findViewById(R.id.fanworkDetailContent);
		// The hit test result makes the long click see an image at that URL.
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
				"http://b.mangareader.example/image/cover/fanwork/32.png"));
		shadowOf(web).getOnLongClickListener().onLongClick(web);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alertDialogYes).performClick();
		await(() -> toast().startsWith(detail.getString(R.string.save_successed)));
		assertTrue(shadowOf(detail.getContentResolver()).getInsertStatements().get(0).getUri().toString().startsWith("content://media/"));
	}
}
