/*
 * Handles the reference page's links, touches and search buttons. A link whose query part ends in
 * .png opens PhysicalImageView. Any other query is decoded into a keyword that opens the bottom
 * drawer and disables the page. Links starting with the market scheme open a view intent for the
 * package set on it, and other links load in place. A drawer button closes the drawer and opens
 * PhysicalSearch with a search URL built from the keyword, which is kept in fields between the
 * link click and the button click.
 */
package com.peldaro.android.Physical;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;

import java.net.URLDecoder;

public class PhysicalViewClient extends WebViewClient implements
		View.OnClickListener, View.OnTouchListener {
	private static final String GOOGLE_IMAGE_SEARCH_BASE_FORMAT_STR = "http://www.google.com/m/search?q=%s&site=images";
	private static final String GOOGLE_SEARCH_BASE_FORMAT_STR = "http://www.google.com/m?q=%s";
	private static final String WIKIPEDIA_SEARCH_BASE_FORMAT_STR = "http://en.m.wikipedia.org/wiki/Special:Search/%s";

	// Android market.
	private static final String MARKET_URL = "market://details?id=";
	private static final String MARKET_WEB_URL = "https://market.android.com/details?";
	
	public SlidingDrawer drawer;
	private Physical activity;
	String nativeKeyword;
	ProgressBar pbLoading;
	String keyword;
	

	/**
	 * The activity's layout must already be set, because the drawer and the progress bar are
	 * looked up here; the button fields are only read at click time.
	 */
	public PhysicalViewClient(Physical act) {
		activity = act;
		drawer = (SlidingDrawer) activity
				.findViewById(R.id.share_sliding_drawer);
		drawer.setOnTouchListener(this);
		
		pbLoading = (ProgressBar)activity.findViewById(R.id.pbLoading);

	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// While the drawer is open the page is disabled, and returning false lets the WebView load
		// the URL itself.
		if (!activity.physicalView.isEnabled())
			return false;

		if (url.startsWith(MARKET_URL)) {
			Uri marketUri = Uri.parse(url);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			marketIntent.setPackage("com.android.vending");
			marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(marketIntent);

		} else {
			// Example: "x.html?cataract.png" gives the keyword "cataract.png" and endPos 7, and
			// opens the image "cataract"; "x.html?heart%20sounds" decodes to "heart sounds" and
			// opens the drawer.
			int index = url.indexOf("?");
			if (index > 0) {
				keyword = url.substring(index + 1);
				int endPos = keyword.length()
						- Physical.IMAGE_EXT.length();
				if (keyword.startsWith(Physical.IMAGE_EXT, endPos)) {
					Intent intent = new Intent(activity, PhysicalImageView.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Physical.PAGE_PHYSICAL_PARM_IMAGE_NAME, keyword.substring(0, endPos));
					activity.startActivity(intent);
				} else {
					nativeKeyword = URLDecoder.decode(keyword);
					// The drawer's caption ends with "in", followed by the search buttons.
					activity.tvDescription.setText("search for '"+ nativeKeyword +"' in");
					showSlide(true);
				}
			} else {
				view.loadUrl(url);
			}
		}

		return true;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		pbLoading.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		pbLoading.setVisibility(View.GONE);
	}
	
	


	public void onLoadResource(WebView view, String url) {
	}

	@Override
	public void onClick(View v) {
		// Every click closes the drawer first, so the cancel button, or any view that matches no
		// search button, only closes it and returns.
		showSlide(false);
		String url ;
		// The decoded keyword is encoded again for the URL, so "heart sounds" becomes
		// "heart%20sounds".
		String query = Uri.encode(nativeKeyword);
		if (v == activity.btnGoogle) {
			url = String.format(GOOGLE_SEARCH_BASE_FORMAT_STR,query);
		} else if (v == activity.btnGoogleImage) {
			url = String.format(GOOGLE_IMAGE_SEARCH_BASE_FORMAT_STR,query);
		} else if (v == activity.btnWikipedia) {
			url = String.format(WIKIPEDIA_SEARCH_BASE_FORMAT_STR,query);
		}else{
			return;
		}
		
		Intent intent = new Intent(activity, PhysicalSearch.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Physical.PAGE_PHYSICAL_PARM_URL, url);
		intent.putExtra(Physical.PAGE_PHYSICAL_PARM_TITLE, nativeKeyword);
		activity.startActivity(intent);
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == activity.physicalView) {
			if (drawer.isOpened()) {
				// Closes the drawer only when the touch is more than 30 pixels above the drawer's
				// top, so touches near its edge leave it open.
				if (event.getY() + 30.0F < drawer
						.getTop()) {
					showSlide(false);
				}
			}
		}

		// Returning false leaves the event unconsumed, so normal touch handling continues.
		return false;
	}

	/**
	 * The page's enabled state follows the drawer: disabled while it is open and enabled once it
	 * closes, which Physical.dispatchTouchEvent relies on; opening animates, closing does not.
	 */
	private void showSlide(boolean show) {
		if (show) {
			activity.physicalView.setEnabled(false);
			if (!drawer.isOpened()) {
				drawer.animateOpen();
			}
		} else {
			activity.physicalView.setEnabled(true);
			drawer.close();
		}
	}
}
