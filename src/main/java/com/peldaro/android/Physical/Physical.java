/*
 * Shows one reference page from the shared topic list in a WebView and connects a single
 * PhysicalViewClient to the page, the drawer and the four search buttons. The topic index arrives
 * as an intent extra. The page loads from the bundled assets unless the topic is marked absolute.
 * While the drawer is open the page is disabled, and dispatchTouchEvent forwards touches so the
 * client can still close the drawer.
 */
package com.peldaro.android.Physical;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class Physical extends Activity {
	/**
	 * These intent extra keys are shared with PhysicalSearch and PhysicalImageView, and IMAGE_EXT
	 * is also used to recognise image links.
	 */
	public static String PAGE_PHYSICAL_PARM_URL = "url";
	public static String PAGE_PHYSICAL_PARM_TITLE = "title";
	public static String PAGE_PHYSICAL_PARM_IMAGE_NAME = "image";
	public final static String IMAGE_EXT = ".png";

	WebView physicalView;
	PhysicalViewClient physicalViewClient;
	/**
	 * The topic picked by the intent index; its pageName and isAbsolute decide which URL is
	 * loaded.
	 */
	PhysicalEssentials.PysicalEssentialItem pageItem;

	public TextView tvDescription;
	public Button btnGoogle;
	public Button btnGoogleImage;
	public Button btnWikipedia;
	public Button btnCancel;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// A missing extra gives index 0, the first topic.
		int itemIndex = this.getIntent().getIntExtra(
				PhysicalEssentials.PAGE_PHYSICAL_ESSENTIALS_PARM_ITEM_INDEX, 0);
		// Restored after the process was killed, this screen finds the list empty, so it fills it.
		if (PhysicalEssentials.essentials.isEmpty())
			PhysicalEssentials.initList();
		pageItem = PhysicalEssentials.essentials.get(itemIndex);

		// The client has to be built after setContentView, because its constructor looks up the
		// drawer and the progress bar in this layout.
		physicalViewClient = new PhysicalViewClient(this);

		tvDescription = (TextView) findViewById(R.id.slide_title);
		btnGoogle = (Button) findViewById(R.id.slide_button_google);
		// All four buttons share one listener, which tells them apart by comparing the clicked
		// view with these public fields.
		btnGoogle.setOnClickListener(physicalViewClient);
		
		btnGoogleImage = (Button) findViewById(R.id.slide_button_google_images);
		btnGoogleImage.setOnClickListener(physicalViewClient);
		
		btnWikipedia = (Button) findViewById(R.id.slide_button_wikipedia);
		btnWikipedia.setOnClickListener(physicalViewClient);
		
		btnCancel = (Button) findViewById(R.id.slide_button_cancel);
		btnCancel.setOnClickListener(physicalViewClient);

		// Change title
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(pageItem.pageTitle);
		loadContents();
	}

	public void loadContents() {

		physicalView = (WebView) this.findViewById(R.id.webkitWebView1);

		physicalView.getSettings().setJavaScriptEnabled(true);
		physicalView.setFocusableInTouchMode(false);
		// The client gets the page's touches so it can close the drawer, and its URL loads so it
		// can turn link queries into searches or image views.
		physicalView.setOnTouchListener(this.physicalViewClient);
		physicalView.setOnClickListener(this.physicalViewClient);
		physicalView.setWebViewClient(physicalViewClient);

		String url = pageItem.isAbsolute ? "" : "file:///android_asset/reference/";
		url += pageItem.pageName;
		physicalView.loadUrl(url);
	}

	/**
	 * A disabled view calls no touch listener, so while the open drawer disables the page, its
	 * touches reach the client from here, in the page's own coordinates.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!physicalView.isEnabled()) {
			int[] origin = new int[2];
			physicalView.getLocationInWindow(origin);
			// The copy is shifted by the page's window origin so its y is measured from the page's
			// top, as onTouch expects; the original event still goes through the normal dispatch
			// below.
			MotionEvent pageEvent = MotionEvent.obtain(ev);
			pageEvent.offsetLocation(-origin[0], -origin[1]);
			physicalViewClient.onTouch(physicalView, pageEvent);
			// Only the copy is recycled; the original event stays owned by the framework.
			pageEvent.recycle();
		}
		return super.dispatchTouchEvent(ev);
	}
}
