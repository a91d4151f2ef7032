/*
 * Shows a web page inside the app. onCreateView fixes the orientation, reads the "url" and "title"
 * arguments into fields and then calls init, which picks a text or logo header, configures the
 * WebView and starts the load. A progress bar starts at 0 during the load and hides when progress
 * reaches 100 or the page finishes, whichever comes first. Tapping the left logo opens the side
 * menu.
 */
package com.vellelia.htv.presentation.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.tdg.htv.R;

import base.BaseFragment;

import util.FontLoader;

public class WebviewFragment extends BaseFragment implements OnClickListener {
	
//	Layout
	public WebView webview;
	public ProgressBar webprogress;
	public String url;
	public ImageView logo_left;
	public ImageView logo_cen;
	public TextView text_cen;
	/**
	 * Non-empty means a text title replaces the centre logo; onCreateView always sets it before
	 * init, using "" when no title is given.
	 */
	public String header="";
	
	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return CreationExtras.Empty.INSTANCE;
	}

	private void init(View main) {
		//Layout Center
		logo_left=(ImageView) main.findViewById(R.id.logo_left);
		logo_left.setVisibility(View.VISIBLE);
		logo_left.setBackgroundResource(R.drawable.each_left);
		logo_left.setOnClickListener(this);
		text_cen=(TextView) main.findViewById(R.id.text_cen);
		logo_cen=(ImageView) main.findViewById(R.id.logo_cen);
		// Text and logo exclude each other: the logo goes INVISIBLE and keeps its space when the
		// text shows, while the text goes GONE otherwise.
		if(!header.equals("")){
			text_cen.setTypeface(FontLoader.getTypeface(getActivity()));
			text_cen.setText(header);
			text_cen.setVisibility(View.VISIBLE);
			logo_cen.setVisibility(View.INVISIBLE);
		}else{
			text_cen.setVisibility(View.GONE);
			logo_cen.setVisibility(View.VISIBLE);
		}
		
		
		webprogress=(ProgressBar) main.findViewById(R.id.webprogress);
		
		//init webview
		webview=(WebView) main.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(PluginState.ON);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        // Pages are loaded from the network, not from the cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setVerticalScrollBarEnabled(false); 
        webview.setVerticalScrollbarOverlay(false); 
        webview.setScrollContainer(false);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setWebViewClient(new WebViewClient() {
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        		webprogress.setVisibility(View.GONE);
        	}
		});
        webview.setWebChromeClient(new WebChromeClient(){
        	@Override
        	public void onProgressChanged(WebView view, int newProgress) {
        		super.onProgressChanged(view, newProgress);
        		webprogress.setProgress(newProgress);
        		if(newProgress==100){
        			webprogress.setVisibility(View.GONE);
        		}
        		
        	}
        });

		// Reset and shown just before loadUrl, so the two listeners above have a visible bar to
		// advance and hide.
		webprogress.setProgress(0);
		webprogress.setVisibility(View.VISIBLE);
		webview.loadUrl(this.url);
      
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webview_activity, container, false);
		
		// Tablets may rotate freely with the sensor; other devices are locked to portrait.
		if(Boolean.parseBoolean(getActivity().getString(R.string.istablet))){
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		} else{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		//Init Zone
		this.url=getArguments().getString("url");
		this.header=getArguments().getString("title", "");
		this.init(view);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// Compares by reference, so only the logo bound in init opens the side menu.
		if(v==logo_left){
			toggleLeftMenu();
        }
		
	}	

}
