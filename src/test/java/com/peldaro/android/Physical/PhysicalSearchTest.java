/*
 * Checks the section page's link handling on the cardiovascular section. A search link opens a
 * share drawer and disables the page. Drawer buttons start PhysicalSearch with an engine URL.
 * Store links go to the store, and other links load in place. A last test checks the back and
 * forward buttons in PhysicalSearch. JUnit makes a new instance for each test, so each test starts
 * from a freshly opened page.
 */
package com.peldaro.android.Physical;

import static com.peldaro.android.Physical.PhysicalSectionsTest.loadedUrl;
import static com.peldaro.android.Physical.PhysicalSectionsTest.openSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SlidingDrawer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PhysicalSearchTest {
	/**
	 * The asset page that openSection(7) loads. A query after '?' turns a link on this page into a
	 * search link.
	 */
	static final String PAGE = "file:///android_asset/reference/cardiovascular.html";

	/**
	 * List position 7 is the cardiovascular section, because position 0 is the list header.
	 */
	Physical page = openSection(7);
	WebView webView = (WebView) page.findViewById(R.id.webkitWebView1);
	SlidingDrawer drawer = (SlidingDrawer) page.findViewById(R.id.share_sliding_drawer);

	/** A link tap on the page, as the WebView hands it to its client. */
	boolean tapLink(String url) {
		// The client returns true when it deals with the URL itself instead of letting the WebView
		// load it.
		boolean handled = webView.getWebViewClient().shouldOverrideUrlLoading(webView, url);
		// Lets whatever the tap posted on the main looper run before the caller checks state.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return handled;
	}

	/**
	 * Adds the WebView's top in the window to a y value measured on the page, then sends the touch
	 * to the activity so that its dispatchTouchEvent sees it. x is fixed at 10.
	 */
	void touchPage(float pageY) {
		int[] origin = new int[2];
		webView.getLocationInWindow(origin);
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, origin[1] + pageY, 0));
	}

	@Test
	public void searchLinkOpensDrawerAndDisablesPage() {
		// The query after '?' is the URL-encoded keyword, so "%20" appears as a space in the
		// drawer's description.
		assertTrue(tapLink(PAGE + "?heart%20sounds"));
		assertEquals("search for 'heart sounds' in", page.tvDescription.getText().toString());
		assertTrue(drawer.isOpened());
		assertFalse(webView.isEnabled());
		// While the drawer is open, a second search link is not handled and leaves the first
		// keyword in place.
		assertFalse(tapLink(PAGE + "?heart%20murmurs"));
		assertEquals("search for 'heart sounds' in", page.tvDescription.getText().toString());
	}

	@Test
	public void drawerButtonsOpenSearchWithKeyword() {
		// Buttons and URLs pair up by index. Each URL puts the keyword into that engine's query,
		// still encoded as "%20".
		Button[] buttons = { page.btnGoogle, page.btnGoogleImage, page.btnWikipedia };
		String[] urls = { "http://www.google.com/m?q=heart%20sounds",
				"http://www.google.com/m/search?q=heart%20sounds&site=images",
				"http://en.m.wikipedia.org/wiki/Special:Search/heart%20sounds" };
		for (int i = 0; i < buttons.length; i++) {
			// The drawer is opened again on every pass because a button click closes it and
			// enables the page again, as the check at the end of the loop shows.
			tapLink(PAGE + "?heart%20sounds");
			buttons[i].performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			Intent intent = shadowOf(page).getNextStartedActivity();
			assertEquals(PhysicalSearch.class.getName(), intent.getComponent().getClassName());
			assertEquals(urls[i], intent.getStringExtra(Physical.PAGE_PHYSICAL_PARM_URL));
			assertEquals("heart sounds", intent.getStringExtra(Physical.PAGE_PHYSICAL_PARM_TITLE));
			assertTrue(webView.isEnabled());
		}
	}

	@Test
	public void cancelAndTouchAboveDrawerCloseIt() {
		tapLink(PAGE + "?heart%20sounds");
		page.btnCancel.performClick();
		assertFalse(drawer.isOpened());
		assertTrue(webView.isEnabled());
		// Cancel only closes the drawer and starts no activity.
		assertNull(shadowOf(page).getNextStartedActivity());

		tapLink(PAGE + "?heart%20sounds");
		// The two touches are one pixel apart and pin the boundary: 30 above the drawer's top
		// keeps it open, and 31 above closes it.
		touchPage(drawer.getTop() - 30);
		assertTrue(drawer.isOpened());
		touchPage(drawer.getTop() - 31);
		assertFalse(drawer.isOpened());
		assertTrue(webView.isEnabled());
	}

	@Test
	public void storeLinksGoToStoreAndPlainLinksLoadInPlace() {
		// A market: link is handed to the store app's package as an ACTION_VIEW intent and is not
		// loaded in the page.
		assertTrue(tapLink("market://details?id=com.example.app"));
		Intent store = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.app", store.getDataString());
		assertEquals("com.android.vending", store.getPackage());

		// Another asset page is handled by loading it into the same WebView, and no activity is
		// started.
		assertTrue(tapLink(PAGE.replace("cardiovascular", "general_survey")));
		assertEquals(PAGE.replace("cardiovascular", "general_survey"), loadedUrl(page));
		assertNull(shadowOf(page).getNextStartedActivity());

		View progress = page.findViewById(R.id.pbLoading);
		// The page callbacks are called directly, because they are what show and hide the loading
		// bar.
		webView.getWebViewClient().onPageStarted(webView, PAGE, null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		webView.getWebViewClient().onPageFinished(webView, PAGE);
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void searchBrowserFollowsHistoryWithBackAndForward() {
		// The raw space is kept as given. The browser loads the extra unchanged, as the first
		// check shows.
		String url = "http://www.google.com/m?q=heart sounds";
		Intent intent = new Intent().putExtra(Physical.PAGE_PHYSICAL_PARM_URL, url)
				.putExtra(Physical.PAGE_PHYSICAL_PARM_TITLE, "heart sounds");
		PhysicalSearch browser = Robolectric.buildActivity(PhysicalSearch.class, intent).setup().get();
		WebView searchView = (WebView) browser.findViewById(R.id.wvSearch);
		ShadowWebView shadow = shadowOf(searchView);
		Button back = (Button) browser.findViewById(R.id.btnBack);
		Button forward = (Button) browser.findViewById(R.id.btnForward);
		assertEquals(url, shadow.getLastLoadedUrl());
		assertEquals("heart sounds", PhysicalSectionsTest.text(browser, R.id.tvTitle));
		assertFalse(back.isEnabled());
		assertFalse(forward.isEnabled());

		// Every link in the search browser is handled by loading it into the same view.
		assertTrue(searchView.getWebViewClient().shouldOverrideUrlLoading(searchView, "http://example.org/a"));
		assertEquals("http://example.org/a", shadow.getLastLoadedUrl());
		// Two history entries, the search page and then the link, give back-possible and
		// forward-impossible once onPageFinished refreshes the buttons.
		shadow.pushEntryToHistory(url);
		shadow.pushEntryToHistory("http://example.org/a");
		searchView.getWebViewClient().onPageFinished(searchView, "http://example.org/a");
		assertTrue(back.isEnabled());
		assertEquals(R.drawable.btn_prev_normal, shadowOf(back.getBackground()).getCreatedFromResId());
		assertFalse(forward.isEnabled());

		// Back moves to the first entry, which disables back and enables forward. Forward then
		// returns, and back is enabled again.
		back.performClick();
		assertFalse(back.isEnabled());
		assertTrue(forward.isEnabled());
		assertEquals(R.drawable.btn_next_normal, shadowOf(forward.getBackground()).getCreatedFromResId());
		forward.performClick();
		assertTrue(back.isEnabled());
	}
}
