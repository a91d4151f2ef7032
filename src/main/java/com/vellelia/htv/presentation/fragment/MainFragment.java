/*
 * Hosts the live TV screen: onCreateView inflates the layout, binds the header views into static
 * fields, sizes the three tab buttons and gives the streaming container to a
 * TabStreamingViewHelper, which sets up the player. onResume logs the screen and refreshes that
 * helper's list. The header views, helper, handler and channel are static, so fullScreen and
 * exitFullScreen can be called without an instance. They work only after onCreateView has run,
 * because the getters return null until then. Both post to the shared handler to swap the window
 * flags and the header visibility, and they act on the views of whichever instance created its
 * view last.
 */
package com.vellelia.htv.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.vellelia.htv.presentation.viewhelper.TabStreamingViewHelper;
import com.vellelia.htv.presentation.viewhelper.TabStreamingViewTabletHelper;
import com.tdg.htv.R;

import model.Channel;

import base.BaseFragment;

import java.util.Locale;

import util.AnalyticsService;
import util.FontLoader;

public class MainFragment extends BaseFragment  implements OnClickListener{

	///Streaming layout
	private static LinearLayout streamingLayout;

	//Support TabStreaming
	private static TabStreamingViewHelper tabStreamingViewHelper;
	private static TabStreamingViewTabletHelper tabStreamingViewTabletHelper;

	///Tab Layout Button
	private static LinearLayout headerbuttonframe;
	private static RelativeLayout headerLayout;
	private static ImageView headerLayout_line;

	///Button Header
	public static Button btnStreaming,btnTVSociety,btnHClusive;

	public RelativeLayout whatNewsLayout;
	public RelativeLayout.LayoutParams relativeParam;
	public String title;

	//Left menu button
	private ImageView toggle;
	public ProgressBar pgb;

	/**
	 * Set true by fullScreen and false by exitFullScreen, and reset to false each time a view is
	 * created.
	 */
	public static Boolean isFullScreen = false;

	public static Boolean island = false;
	public static Boolean isTablet = false;

	public static Handler handler=new Handler();
	/**
	 * When non-null at view creation, it is passed to the streaming helper before setupPlayer;
	 * nothing in this class assigns it.
	 */
	public static Channel channel=null;

	//Language
	public String language;


	public MainFragment() {
	}




	/**
	 * Scales by the physical horizontal dpi (xdpi) over the 160 dpi baseline, not by the density
	 * bucket; for example xdpi 320 and dp 10 give round(2.0 * 10) = 20 px.
	 */
	public static int dpToPx(Context context,int dp) {
		float d = context.getResources().getDisplayMetrics().xdpi;
		float density  = DisplayMetrics.DENSITY_DEFAULT;
		return Math.round(d/density * dp);
	}


	/**
	 * The work runs when the handler's looper reaches the posted task, not before this returns. It
	 * clears FLAG_FULLSCREEN, forces the non-fullscreen flag, turns the header parent white and
	 * shows the header and its line. The header button frame is left as it is, which init keeps
	 * GONE. The context must be an Activity or the cast throws.
	 */
	public static void exitFullScreen(final Context mContext){
		handler.post(new Runnable() {
			@Override
			public void run() {
				isFullScreen=false;
				((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				((View)getHeaderLayout().getParent()).setBackgroundResource(R.color.white);
				getHeaderLayout().setVisibility(View.VISIBLE);
				getHeaderLayoutLine().setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Mirror of exitFullScreen: it swaps the two window flags the other way, turns the header
	 * parent black and hides the button frame, the header and its line.
	 */
	public static void fullScreen(final Context mContext){
		handler.post(new Runnable() {
			@Override
			public void run() {
				isFullScreen=true;
				((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				((View)getHeaderLayout().getParent()).setBackgroundResource(R.color.black);
				getHeaderButtonFrame().setVisibility(View.GONE);
				getHeaderLayout().setVisibility(View.GONE);
				getHeaderLayoutLine().setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Binds views from the inflated layout: the header views and buttons go into static fields,
	 * and the right-hand logo is handed to FontLoader.categoryButton.
	 */
	private void init(View v) {
		streamingLayout=(LinearLayout) v.findViewById(R.id.streamingLayout);
		headerbuttonframe=(LinearLayout) v.findViewById(R.id.headerbuttonframe);
		headerLayout=(RelativeLayout) v.findViewById(R.id.headerLayout);
		headerLayout_line=(ImageView) v.findViewById(R.id.headerLayout_line);
		//Header Button
		btnStreaming=(Button) v.findViewById(R.id.btn1);
		btnTVSociety=(Button) v.findViewById(R.id.btn2);
		btnHClusive=(Button) v.findViewById(R.id.btn3);
		TextView titleCatagory = (TextView) v.findViewById(R.id.titleCatagory);

		FontLoader.categoryButton=(ImageView) v.findViewById(R.id.logo_right);
		GoogleProgressBar imgRelist=(GoogleProgressBar) v.findViewById(R.id.imgRelist);
		toggle=(ImageView) v.findViewById(R.id.logo_left);
		ImageView logo_cen=(ImageView) v.findViewById(R.id.logo_cen);


		LinearLayout layout_right=(LinearLayout) v.findViewById(R.id.layout_right);
		//Type Face
		btnStreaming.setTypeface(FontLoader.getTypeface(getActivity()));
		btnTVSociety.setTypeface(FontLoader.getTypeface(getActivity()));
		btnHClusive.setTypeface(FontLoader.getTypeface(getActivity()));
		//Fit tab titles into a third of the screen width
		float width = (getActivity().getResources().getDisplayMetrics().widthPixels/3)-20;
		FontLoader.fitText(getActivity(), btnStreaming, width,getString(R.string.tab1));
		FontLoader.fitText(getActivity(), btnTVSociety, width,getString(R.string.tab2));
		FontLoader.fitText(getActivity(), btnHClusive, width,getString(R.string.tab3));
		// The tab row starts hidden; fullScreen also hides it, and exitFullScreen never shows it
		// again.
		headerbuttonframe.setVisibility(View.GONE);
		toggle.setImageResource(R.drawable.each_left);
		toggle.setVisibility(View.VISIBLE);
		//set event
		toggle.setOnClickListener(this);


		relativeParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pgb = (ProgressBar) v.findViewById(R.id.progressBar);
	}

	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return CreationExtras.Empty.INSTANCE;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.logo_left:
				toggleLeftMenu();
				break;
			default:
				break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Requires arguments that carry "title", as SpringboardChildFragment provides; without any
		// arguments, getArguments() returns null and this line throws.
		title=getArguments().getString("title");
		View v=inflater.inflate(R.layout.activity_main, container, false);

		// The istablet resource counts as true only if it reads "true", ignoring case.
		isTablet = Boolean.parseBoolean(getActivity().getString(R.string.istablet));
		isFullScreen = false;
		//Init View and Event
		init(v);
		// Streaming is the tab shown first, so only its button is marked selected.
		btnStreaming.setSelected(true);
		btnTVSociety.setSelected(false);
		btnHClusive.setSelected(false);

		language= Locale.getDefault().getDisplayLanguage();

		tabStreamingViewHelper = new TabStreamingViewHelper(streamingLayout, getActivity());
		if(channel!=null){
			tabStreamingViewHelper.setTv(channel);
		}

		tabStreamingViewHelper.setupPlayer(this);


		return v;

	}


	@Override
	public void onDestroy() {
		// The streamingLayout used here is the static field, so if another MainFragment has
		// created its view since, that newer layout is the one emptied.
		super.onDestroy();

		// Detach the player views
		streamingLayout.removeAllViewsInLayout();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the foreground logs the "Live TV" screen and refreshes the helper's list;
		// the helper already exists because onCreateView runs before onResume.
		AnalyticsService.AnalyticsSession.INSTANCE.trackScreen("Live TV");
		tabStreamingViewHelper.refreshList();


	}



	public static RelativeLayout getHeaderLayout() {
		return headerLayout;
	}

	public static ImageView getHeaderLayoutLine() {
		return headerLayout_line;
	}


	public static LinearLayout getHeaderButtonFrame() {
		return headerbuttonframe;
	}






}
