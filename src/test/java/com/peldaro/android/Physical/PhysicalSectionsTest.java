/*
 * Checks the section list and the pages it opens, and offers helpers that PhysicalSearchTest also
 * uses. tapRow clicks a list row and returns the intent it started, and openSection builds
 * Physical from that intent. The section page, the image viewer and the asset check all use the
 * static essentials list that the list activity fills.
 */
package com.peldaro.android.Physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhysicalSectionsTest {

	/** Taps the list row at position and returns the intent that the tap started. */
	static Intent tapRow(int position) {
		// setupActivity runs the whole lifecycle, so the list and PhysicalEssentials.essentials
		// are filled before the click.
		PhysicalEssentials list = Robolectric.setupActivity(PhysicalEssentials.class);
		shadowOf((ListView) list.findViewById(R.id.lvEssentials)).performItemClick(position);
		return shadowOf(list).getNextStartedActivity();
	}

	/** Opens the section at list position as the list does. */
	static Physical openSection(int position) {
		return Robolectric.buildActivity(Physical.class, tapRow(position)).setup().get();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String loadedUrl(Physical page) {
		return shadowOf((WebView) page.findViewById(R.id.webkitWebView1)).getLastLoadedUrl();
	}

	@Test
	public void listShowsHeaderAndSectionsAndOpensTappedSection() {
		PhysicalEssentials list = Robolectric.setupActivity(PhysicalEssentials.class);
		ListView listView = (ListView) list.findViewById(R.id.lvEssentials);
		// 16 rows are one header plus 15 sections.
		assertEquals(16, listView.getAdapter().getCount());
		assertEquals(1, listView.getHeaderViewsCount());
		// Adapter positions count the header, so position 7 is the seventh section.
		View row = listView.getAdapter().getView(7, null, listView);
		assertEquals("Cardiovascular Exam", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());

		// Position 0 is the header, and tapping it starts nothing.
		shadowOf(listView).performItemClick(0);
		assertNull(shadowOf(list).getNextStartedActivity());
		shadowOf(listView).performItemClick(7);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(Physical.class.getName(), intent.getComponent().getClassName());
		// The extra is the position without the header: 7 − 1 = 6.
		assertEquals(6, intent.getIntExtra(PhysicalEssentials.PAGE_PHYSICAL_ESSENTIALS_PARM_ITEM_INDEX, -1));
	}

	@Test
	public void sectionShowsItsTitleAndLoadsItsPage() {
		Physical first = openSection(1);
		assertEquals("The Health History", text(first, R.id.tvTitle));
		assertEquals("file:///android_asset/reference/health_history.html", loadedUrl(first));

		Physical male = openSection(10);
		assertEquals("Male Exam and Hernias", text(male, R.id.tvTitle));
		assertEquals("file:///android_asset/reference/male.html", loadedUrl(male));

		// The last section, position 15, has an absolute web URL that is loaded as is instead of
		// an asset page.
		assertEquals("http://moreapps.example/droidapps/", loadedUrl(openSection(15)));
	}

	@Test
	public void sectionOpensWhenRestoredWithoutTheList() {
		Intent intent = tapRow(3);
		// Emptying the static list means Physical must rebuild it from the intent's index alone,
		// as it would when restored without the list activity.
		PhysicalEssentials.essentials.clear();
		Physical page = Robolectric.buildActivity(Physical.class, intent).setup().get();
		assertEquals("Skin and Nails", text(page, R.id.tvTitle));
	}

	@Test
	public void imageLinkOpensViewerWithImageAndTitle() {
		Physical page = openSection(9);
		WebView webView = (WebView) page.findViewById(R.id.webkitWebView1);
		// A '?' query ending in .png is taken as an image name and opens the viewer instead of
		// loading a page.
		assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView,
				"file:///android_asset/reference/abdominal_exam.html?murphys_sign.png"));
		Intent intent = shadowOf(page).getNextStartedActivity();
		PhysicalImageView viewer = Robolectric.buildActivity(PhysicalImageView.class, intent).setup().get();
		assertEquals("Murphy's Sign", text(viewer, R.id.tvTitle));
		BitmapDrawable image = (BitmapDrawable) ((ImageView) viewer.findViewById(R.id.ivImage)).getBackground();
		// The width is in pixels of the decoded asset and shows that the real image was loaded.
		assertEquals(120, image.getBitmap().getWidth());
	}

	@Test
	public void viewerTitlesSubfolderNamesByLastPartAndUnknownNamesAsGiven() {
		// For a name with a folder, only the last part is used for the title. A name without a
		// known title is shown unchanged.
		assertEquals("Cyanosis", text(viewImage("img/cyanosis"), R.id.tvTitle));
		assertEquals("no_such_image", text(viewImage("no_such_image"), R.id.tvTitle));
	}

	static PhysicalImageView viewImage(String name) {
		Intent intent = new Intent().putExtra(Physical.PAGE_PHYSICAL_PARM_IMAGE_NAME, name);
		return Robolectric.buildActivity(PhysicalImageView.class, intent).setup().get();
	}

	@Test
	public void everyListedPageAndLinkedImageIsInTheAssets() throws Exception {
		PhysicalEssentials list = Robolectric.setupActivity(PhysicalEssentials.class);
		// Captures the image name in links of the form href="?name.png".
		Pattern imageLink = Pattern.compile("href=\"\\?([^\"]+\\.png)\"");
		int images = 0;
		for (PhysicalEssentials.PysicalEssentialItem item : PhysicalEssentials.essentials) {
			// Absolute items are web URLs with no asset file to open.
			if (item.isAbsolute)
				continue;
			InputStream page = list.getAssets().open("reference/" + item.pageName);
			// The "\A" delimiter makes the whole stream a single token, so next() returns the
			// complete page.
			Matcher link = imageLink.matcher(new Scanner(page).useDelimiter("\\A").next());
			while (link.find()) {
				// open throws if the asset is missing, which fails the test. The stream is closed
				// at once because only its existence matters.
				list.getAssets().open("reference/" + link.group(1)).close();
				images++;
			}
		}
		// The total pins how many image links the pages hold, so a lost link also fails the test.
		assertEquals(54, images);
	}
}
