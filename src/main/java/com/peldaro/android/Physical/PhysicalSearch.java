/*
 * Shows a web search result in an embedded browser with back and forward buttons and a loading
 * indicator. The start URL and the title text come as intent extras set by PhysicalViewClient. The
 * inner WebViewClient keeps every followed link inside this view and refreshes the buttons when a
 * page finishes, so their state follows the view's history.
 */
package com.peldaro.android.Physical;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PhysicalSearch extends Activity implements View.OnClickListener {

	String title;
	String url;
	WebView searchView;
	TextView titleView;
	ProgressBar pbLoading;
	PhysicalSearchViewClient searchViewClient;
	Button btnBack;
	Button btnGoForward;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);
        // Both extras come from PhysicalViewClient.onClick.
        url = this.getIntent().getStringExtra(Physical.PAGE_PHYSICAL_PARM_URL);
        title = this.getIntent().getStringExtra(Physical.PAGE_PHYSICAL_PARM_TITLE);
        
        btnBack = (Button)this.findViewById(R.id.btnBack);
        btnGoForward = (Button)this.findViewById(R.id.btnForward);
        
        titleView = (TextView)this.findViewById(R.id.tvTitle);
        pbLoading = (ProgressBar)this.findViewById(R.id.pbLoading);
        titleView.setText(title);
        
        btnBack.setOnClickListener(this);
        btnGoForward.setOnClickListener(this);
        
        searchView = (WebView)this.findViewById(R.id.wvSearch);
        searchView.getSettings().setJavaScriptEnabled(true);
        searchView.setFocusableInTouchMode(false);
        
        searchViewClient = new PhysicalSearchViewClient();
        searchView.setWebViewClient(searchViewClient);
        searchView.loadUrl(url);
        
        // Nothing has loaded yet, so both buttons normally start disabled; onPageFinished
        // refreshes them later.
        updateUI();
    }
	
	/**
	 * Each button's enabled state and its image are changed together, based on the WebView's back
	 * and forward history.
	 */
	private void updateUI(){
		if(searchView.canGoBack()){
			btnBack.setBackgroundResource(R.drawable.btn_prev_normal);
			btnBack.setEnabled(true);
		}
		else{
			btnBack.setBackgroundResource(R.drawable.btn_prev_disable);
			btnBack.setEnabled(false);
		}
		
		if(searchView.canGoForward()){
			btnGoForward.setEnabled(true);
			btnGoForward.setBackgroundResource(R.drawable.btn_next_normal);
		}
		else{
			btnGoForward.setEnabled(false);
			btnGoForward.setBackgroundResource(R.drawable.btn_next_disable);
		}
	}
	
	public class PhysicalSearchViewClient extends WebViewClient {
		/**
		 * Loading the URL here and returning true keeps navigation in this view, and shows the
		 * indicator at once.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			pbLoading.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			pbLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Refreshing once loading finishes lets the buttons reflect the history that now
			// includes the new page.
			updateUI();
			pbLoading.setVisibility(View.GONE);
		}
		
	}


	@Override
	public void onClick(View v) {
		if(v == btnBack){
			searchView.goBack();
		}
		else if(v == btnGoForward){
			searchView.goForward();
		}
		// The buttons are refreshed right after the call and again by onPageFinished once the page
		// has loaded.
		updateUI();
	}
}
