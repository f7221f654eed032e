/*
 * Drives the picture and text reader screens under Robolectric. Each test builds an activity from
 * an intent made by intent(), then uses await() to poll until the main looper has produced the
 * expected view state. It then checks views, the read-record and recent stores, or private fields
 * read by reflection. shown() finds a pager page or list row whose image holds a drawable,
 * matching the page by the public position field of the view's tag through position(); pageInfo()
 * reads the page counter text. Tests that use scroll mode write the preference before building the
 * activity.
 */
package com.evrivex.manga.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.StubServer;
import com.evrivex.manga.view.business.common.db.BookDao;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.module.manga.activity.CartoonTextActivity;
import com.evrivex.manga.view.business.module.manga.readrecord.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.recent.service.RecentRepository;
import com.evrivex.manga.view.business.util.AdvertHelper;
import com.evrivex.manga.view.business.util.SharedPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import server.ApiServer;

/** The reader: pages from the stub server in page and scroll mode, taps, retry, downloaded pages, text. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	/**
	 * A JUnit rule whose server field is the running server; the retry test stops it and puts a
	 * freshly started one in its place.
	 */
	@Rule
	public StubServer stub = new StubServer();
	/**
	 * The Robolectric application context, used by the DAO, the repository and the preference
	 * writes that the assertions depend on.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** A catalogue book with its chapters newest first, opened at its first chapter ("Chapter 1"). */
	private static Intent intent(String type, long bookId, long... chapterIds) {
		// The book extra carries the chapter list, and the title, id and position extras point at
		// the first chapter in argument order.
		JsonTO book = new JsonTO();
		book.setId(bookId);
		book.setType(type);
		book.setTitle("Book " + bookId);
		List<JsonTO> child = new ArrayList<JsonTO>();
		// Each chapter is inserted at index 0, so the list ends up newest first: ids 101, 102, 103
		// give [103 "Chapter 3", 102 "Chapter 2", 101 "Chapter 1"].
		for (long id : chapterIds) {
			JsonTO c = new JsonTO();
			c.setId(id);
			c.setType(type);
			// The size is read before the insert, so titles are numbered in argument order: the
			// first id gets "Chapter 1".
			c.setTitle("Chapter " + (child.size() + 1));
			child.add(0, c);
		}
		book.setChild(child);
		// The last element is the first chapter, so position is size - 1 (2 for three chapters);
		// with no chapter ids this get(-1) throws IndexOutOfBoundsException.
		JsonTO first = child.get(child.size() - 1);
		return new Intent().putExtra(IntentKeys.jsonToKey, book).putExtra(IntentKeys.positionKey, child.size() - 1)
				.putExtra(IntentKeys.titleKey, first.getTitle()).putExtra(IntentKeys.cartoonPictureTitleKey, book.getTitle())
				.putExtra(IntentKeys.idKey, first.getId()).putExtra(IntentKeys.typeKey, type);
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// Runs up to 300 rounds. Each round advances the main looper's clock by 50 ms and runs
		// what is due, then sleeps 50 ms of real time so background loads can post their results.
		// That allows about 15 s of simulated time and 15 s of real time before the
		// AssertionError.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // runs the layout frames too
			// The condition is checked after idling, so a state reached by work that was just run
			// counts at once.
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** The row or pager view showing page n whose image (R.id.cartoonContentItemImg) has a bitmap, or null. */
	private static View shown(ViewGroup group, int n) {
		// Only attached children are scanned, so a page not yet laid out, or already removed by
		// the pager, returns null.
		for (int i = 0; i < group.getChildCount(); i++) {
			View row = group.getChildAt(i);
			ImageView image = (ImageView) row.findViewById(R.id.cartoonContentItemImg);
			// The image must be visible and hold a drawable; a row that exists but is still
			// loading or has failed does not count.
			if (image != null && image.getVisibility() == View.VISIBLE && image.getDrawable() != null
					&& position(row.getTag()) == n) {
				return row;
			}
		}
		return null;
	}

	private static int position(Object holder) {
		try {
			// The tag must be an object with a public int field named position; a null tag or a
			// missing field surfaces as an AssertionError.
			return holder.getClass().getField("position").getInt(holder);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String pageInfo(CartoonPictureActivity a) {
		return ((TextView) a.findViewById(R.id.currentPageInfo)).getText().toString();
	}

	@Test
	public void chapterOpensInPageModeAndIsRecorded() throws Exception {
		final CartoonPictureActivity a = Robolectric.buildActivity(CartoonPictureActivity.class, intent("manga", 1, 101, 102, 103)).setup().get();
		// The first page is waited for before reading the counter, because the counter text is
		// only checked after a page has drawn.
		await(() -> a.viewPager != null && shown(a.viewPager, 0) != null);
		// Reads as chapter 1, page 1 of 4; later tests treat index 3 as this chapter's last page.
		assertEquals("chapter 1 - 1/4", pageInfo(a));
		// Both stores must name chapter 101, the chapter the intent opened, as soon as the first
		// page shows.
		assertEquals("101", new ReadBookChapterDao(new BookDao(context)).queryByBookId("1").get(0).getChapterID());
		assertEquals("101", new RecentRepository(context).findByTypeAndBookId("manga", "1").getChapterID());
	}

	@Test
	public void rightTapTurnsThePageAndPastTheLastOpensTheNextChapter() throws Exception {
		final CartoonPictureActivity a = Robolectric.buildActivity(CartoonPictureActivity.class, intent("manga", 1, 101, 102, 103)).setup().get();
		await(() -> a.viewPager != null && shown(a.viewPager, 0) != null);
		tapRight(shown(a.viewPager, 0));
		// One right tap moves the pager from item 0 to item 1.
		assertEquals(1, a.viewPager.getCurrentItem());
		// Jumps without animation to item 3, the last of four pages, and idles so the pager lays
		// out that page before it is looked up.
		a.viewPager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		await(() -> shown(a.viewPager, 3) != null);
		tapRight(shown(a.viewPager, 3));
		// A right tap on the last page loads the next chapter, whose counter reads page 1 of 3.
		await(() -> pageInfo(a).equals("chapter 2 - 1/3"));
	}

	/** A tap on the right of the page's web view (the page-mode touch listener). */
	private static void tapRight(View page) {
		// The tap goes to the page's web view, because that view carries the page-mode touch
		// listener.
		View web = page.findViewById(R.id.cartoonWebView);
		// An x at 90% of the display width lands in the right-hand part of the screen; for a 320
		// px wide display that is 288.
		float x = web.getResources().getDisplayMetrics().widthPixels * 0.9f;
		// A DOWN followed by an UP at the same point and time forms a complete tap; downTime,
		// eventTime and metaState are 0.
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50, 0));
	}

	@Test
	public void scrollModeShowsTheSameChapter() throws Exception {
		// Scroll mode is chosen by writing false to the left-right page-mode preference before the
		// activity is built.
		SharedPrefs.putShareData(context, PrefKeys.isReadPageModeLeftRightKey, false);
		final CartoonPictureActivity a = Robolectric.buildActivity(CartoonPictureActivity.class, intent("manga", 1, 101, 102, 103)).setup().get();
		await(() -> a.listView != null && shown(a.listView, 0) != null);
		// In scroll mode the pages appear in listView, and the pager container is gone.
		assertEquals(View.GONE, a.findViewById(R.id.cartoonContentvp).getVisibility());
	}

	@Test
	public void failedPageReloadsWithTheRetryButton() throws Exception {
		final CartoonPictureActivity a = Robolectric.buildActivity(CartoonPictureActivity.class, intent("manga", 1, 101, 102, 103)).setup().get();
		// Waits only for the pager to have a child, not for its image, so stopping the server next
		// makes page 0's load fail.
		await(() -> a.viewPager != null && a.viewPager.getChildCount() > 0);
		stub.server.stop();
		final View fail = a.viewPager.getChildAt(0).findViewById(R.id.cartoon_content_item_fail);
		// The page's own failure view appears once its load has failed.
		await(() -> fail.getVisibility() == View.VISIBLE);
		// A new server is started before the retry click so the reload can succeed.
		stub.server = ApiServer.start();
		fail.findViewById(R.id.picture_load_fail_refresh).performClick();
		await(() -> shown(a.viewPager, 0) != null);
		// After a successful reload the failure view is hidden again.
		assertEquals(View.GONE, fail.getVisibility());
	}

	@Test
	public void downloadedChapterOpensFromItsFilesWithoutNetwork() throws Exception {
		// Clearing the active network info makes the device look offline, so the pages must come
		// from the files.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		List<String> files = new ArrayList<String>();
		for (String name : Arrays.asList("0000.png", "0001.png")) {
			File file = new File(context.getFilesDir(), name);
			// Writes two 600x900 RGB PNG files into the app's files directory; their paths become
			// the chapter's page list.
			ImageIO.write(new BufferedImage(600, 900, BufferedImage.TYPE_INT_RGB), "png", file);
			files.add(file.getPath());
		}
		// The fromDownload extra marks the chapter as downloaded; it has a single chapter, 101.
		Intent intent = intent("manga", 1, 101).putExtra("fromDownload", true);
		((JsonTO) intent.getSerializableExtra(IntentKeys.jsonToKey)).setMangaContent(files);
		final CartoonPictureActivity a = Robolectric.buildActivity(CartoonPictureActivity.class, intent).setup().get();
		await(() -> shown(a.viewPager, 0) != null);
		// The counter shows 2 pages, the number of files written.
		assertEquals("chapter 1 - 1/2", pageInfo(a));
	}

	@Test
	public void aShownPageIsNoLongerPending() throws Exception {
		SharedPrefs.putShareData(context, PrefKeys.isReadPageModeLeftRightKey, false);
		final CartoonPictureActivity a = Robolectric.buildActivity(CartoonPictureActivity.class, intent("manga", 1, 101, 102, 103)).setup().get();
		await(() -> a.listView != null && shown(a.listView, 0) != null);
		// Private lists read by name through reflection; renaming either field in the activity
		// breaks this test.
		List<String> urls = ReflectionHelpers.getField(a, "pictureUrls");
		List<String> pending = ReflectionHelpers.getField(a, "pendingUrls");
		// The first page's URL must have left the pending list once its row shows an image.
		assertTrue(!pending.contains(urls.get(0)));
	}

	@Test
	public void pagerViewsLeftBehindAreKeptInThePool() throws Exception {
		final CartoonPictureActivity a = Robolectric.buildActivity(CartoonPictureActivity.class, intent("manga", 1, 101, 102, 103)).setup().get();
		await(() -> a.viewPager != null && shown(a.viewPager, 0) != null);
		// Visits items 2, 0 and 3 without animation, idling after each, so the pager creates and
		// destroys page views along the way.
		for (int page : new int[] { 2, 0, 3 }) {
			a.viewPager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Reads the adapter's private recycledViews map; after the jumps its size must equal the
		// number of views attached to the pager.
		Map<String, View> pool = ReflectionHelpers.getField(a.viewPager.getAdapter(), "recycledViews");
		assertEquals(pool.size(), a.viewPager.getChildCount());
	}

	/** The shown advert web view (R.id.cartoonAdvertWebView) among the rows or pager views, or null. */
	private static WebView advert(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			// Looks up the advert web view by id inside each child, since only the advert page or
			// row has it visible.
			WebView web = (WebView) group.getChildAt(i).findViewById(R.id.cartoonAdvertWebView);
			if (web != null && web.getVisibility() == View.VISIBLE) {
				return web;
			}
		}
		return null;
	}

	/** A saved "read" advert is the reader's last page or row; its link here is one that no app opens. */
	@Test
	public void anAdvertLinkThatNoAppOpensLeavesTheReaderOpen() throws Exception {
		// Builds a server-style reply holding one advert of type "read" whose single child is a
		// 600x160 image; saveReadAdvert stores it for the reader.
		JsonTO image = new JsonTO();
		image.setImageUrl("http://b.mangareader.example/advert/5.png");
		image.setWidth(600);
		image.setHeight(160);
		JsonTO advert = new JsonTO();
		advert.setType("read");
		advert.setTitle("house");
		advert.setViews("http://b.mangareader.example/advert/5");
		advert.setChild(new ArrayList<JsonTO>(Arrays.asList(image)));
		JsonTO reply = new JsonTO();
		reply.setChild(new ArrayList<JsonTO>(Arrays.asList(advert)));
		AdvertHelper.saveReadAdvert(context, reply);
		// With checkActivities on, Robolectric throws ActivityNotFoundException when a started
		// intent resolves to no activity, so the link below has no app to open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		final CartoonPictureActivity a = Robolectric.buildActivity(CartoonPictureActivity.class, intent("manga", 1, 101, 102, 103)).setup().get();
		// Five pager items are the four pages plus the saved advert as the last item.
		await(() -> a.viewPager != null && a.viewPager.getAdapter().getCount() == 5);
		// Item 4 is the advert page, the last item.
		a.viewPager.setCurrentItem(4, false);
		await(() -> advert(a.viewPager) != null);
		WebView pageAd = advert(a.viewPager);
		// The web view client must claim the unresolvable link, returning true, without the
		// exception reaching the test.
		assertTrue(shadowOf(pageAd).getWebViewClient().shouldOverrideUrlLoading(pageAd, "unknown-app:open"));
		// The second activity repeats the check in scroll mode, where the advert appears as a list
		// row.
		SharedPrefs.putShareData(context, PrefKeys.isReadPageModeLeftRightKey, false);
		final CartoonPictureActivity b = Robolectric.buildActivity(CartoonPictureActivity.class, intent("manga", 1, 101, 102, 103)).setup().get();
		await(() -> b.listView != null && shown(b.listView, 0) != null);
		b.listView.setSelection(b.listView.getCount() - 2); // the advert row, above the pull-to-refresh footer
		await(() -> advert(b.listView) != null);
		WebView rowAd = advert(b.listView);
		assertTrue(shadowOf(rowAd).getWebViewClient().shouldOverrideUrlLoading(rowAd, "unknown-app:open"));
	}

	@Test
	public void fictionChapterShowsItsText() throws Exception {
		// The text reader is opened on fiction book 11, whose first chapter is 1101.
		final CartoonTextActivity a = Robolectric.buildActivity(CartoonTextActivity.class, intent("fiction", 11, 1101, 1102)).setup().get();
		final TextView text = (TextView) a.findViewById(R.id.cartoonTextContent);
		// Waits for the chapter text to load; only its opening words are compared.
		await(() -> text.getText().toString().startsWith("The shop smelled"));
		a.findViewById(R.id.read_back).performClick();
		// The back button finishes the screen with result code 101.
		assertEquals(101, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}
