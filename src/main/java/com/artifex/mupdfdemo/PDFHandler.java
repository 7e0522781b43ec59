/*
 * Runs the page-navigation bar around a MuPDF reader view and remembers the last page shown for
 * each file. setup finds the first, previous, next and full-screen buttons and the "Page X of Y"
 * label inside the container, reads the page total from the core and wires each button to a
 * method. Every navigation step moves the reader view, then goes through setDisplayedPageNumber,
 * which clamps the page, updates the label, stores the zero-based index in pageNumber and writes
 * the one-based page to SharedPreferences, keyed by the file name. setup must run before any
 * navigation or success call, because it sets mtext and totalPages.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.shared.util.HttpCallback;

import java.io.File;

public class PDFHandler implements HttpCallback{
	LinearLayout container;
	Context context;
	/**
	 * Holds the zero-based index of the shown page once setup has run, even though it starts at 1.
	 */
	int pageNumber = 1;
	int totalPages = 0;
	TextView mtext;
	public static int Loops=0;
	private int ViewSize = 0;
	MuPDFReaderView mDocView;
	String url,path;
	File file;
	private HttpCallback callback ;
	private MuPDFCore core;

	public PDFHandler(LinearLayout cont, Context _context,MuPDFCore _core,MuPDFReaderView docView, String path) {
		container = cont;
		context = _context;
		core = _core;
		mDocView = docView;
		this.path = path;
		callback = this;
		
	}
	
	public void setup() {
		ImageView firstPageView = (ImageView) container
				.findViewById(R.id.pdf_firstpage);
		
		ImageView nextPageView = (ImageView) container
				.findViewById(R.id.pdf_nextpage);
		
		ImageView prevPageView = (ImageView) container
				.findViewById(R.id.pdf_prevpage);
		
		ImageView fullPageView = (ImageView) container
				.findViewById(R.id.pdf_fullscreen);
		
		core.countPages();
		
		totalPages = core.getNumPages();
		mtext = (TextView) container.findViewById(R.id.txtPageNumber);

		// The reader view's index is zero-based, hence the +1 in the label; index 0 shows "Page 1
		// of N".
		this.pageNumber = mDocView.getDisplayedViewIndex();

		mtext.setText("Page " + (pageNumber+1) + " of " + totalPages);
		
		prevPageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prevPage();
			}
		});
		
		nextPageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextPage();
			}
		});
		mtext.setText("Page " + (pageNumber+1) + " of " + totalPages);
		
		fullPageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fullScreen();
			}
		});
		
		firstPageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current one-based page to the reader view, then resets the label and
				// the saved page to 1.
				mDocView.smartMoveBackwardsToBegin(pageNumber+1);
				setDisplayedPageNumber(1);
			}
		});
		

	}

	public void nextPage(){
		
		mDocView.smartMoveForwards();
		// pageNumber is zero-based, so +1 gives the current page and a further +1 the next one.
		// For example, index 2 (page 3) gives page 4, and on the last page the clamp keeps it at
		// totalPages. The label comes from this field, not from the reader view.
		setDisplayedPageNumber(pageNumber+1 + 1);
	}
	
	public void prevPage(){
		mDocView.smartMoveBackwards();
		// pageNumber + 1 - 1 is the previous one-based page; at index 0 this gives 0, which the
		// clamp raises to 1.
		setDisplayedPageNumber(pageNumber+1 - 1);
	}
	
	public void fullScreen(){
		// The path is passed as the intent data and pageNumber as a zero-based extra.
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
		Uri uri = Uri.parse(path);
		Intent myIntent = new Intent(context,MuPDFActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.setAction(Intent.ACTION_VIEW);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.setData(uri);
		myIntent.putExtra("pageNumber",pageNumber);
		
		context.startActivity(myIntent);
	}


	/**
	 * Takes a one-based page and clamps it to 1..totalPages before moving the view. For example, 0
	 * becomes 1, and totalPages + 5 becomes totalPages, shown at view index totalPages - 1.
	 */
	public void goToDisplayedPageNumber(int displayedPageNumber){
		if (displayedPageNumber < 1)
			displayedPageNumber = 1;
		else if (displayedPageNumber > totalPages)
			displayedPageNumber = totalPages;
		mDocView.setDisplayedViewIndex(displayedPageNumber-1);
		setDisplayedPageNumber(displayedPageNumber);
	}

	/**
	 * Clamps again because nextPage and prevPage pass unchecked values. If totalPages is still 0,
	 * any page above 0 becomes 0, and pageNumber becomes -1.
	 */
	private void setDisplayedPageNumber(int displayedPageNumber) {
		if (displayedPageNumber < 1)
			displayedPageNumber = 1;
		else if (displayedPageNumber > totalPages)
			displayedPageNumber = totalPages;

		mtext.setText("Page " + displayedPageNumber + " of " + totalPages);
		
		pageNumber = displayedPageNumber-1;
		saveDisplayedPageNumber(displayedPageNumber);
	}
	
	/**
	 * Static and based on Constant.context, so it can save without an instance; commit writes
	 * synchronously before returning.
	 */
	public static void saveDisplayedPageNumber(String _filename, final int _currDisplayedPage){
		  SharedPreferences sp = Constant.context.getSharedPreferences("PdfHandler_CurrentDisplayedPageNumber", 0);
		  SharedPreferences.Editor spe = sp.edit();
		  spe.putInt(_filename, _currDisplayedPage);
		  spe.commit();
	  }
	/**
	 * Returns 1 for a file name never saved, matching the one-based pages that are stored.
	 */
	public static  int retrieveDisplayedPageNumber(String _filename){
		  SharedPreferences sp = Constant.context.getSharedPreferences("PdfHandler_CurrentDisplayedPageNumber", 0);
		  int result = sp.getInt(_filename, 1);
		  return result;
	  }
	private void saveDisplayedPageNumber(final int _currDisplayedPage){
			// the page is stored under the file name part of the path
			int lastPos = path.lastIndexOf('/');
			// For "/sdcard/docs/a.pdf" the key is "a.pdf"; a path with no '/' is used whole. Files
			// with the same name in different folders share one entry.
			String filename = path.substring(lastPos == -1 ? 0 : (lastPos + 1));
			saveDisplayedPageNumber(filename,_currDisplayedPage);
	  }

	@Override
	public void success(Object object) {
		// Passes the reader view's getmCurrent value straight in as a displayed page number, so
		// the clamp, label update and save all apply to it.
		setDisplayedPageNumber(mDocView.getmCurrent());
	}

	@Override
	public void failure(String FailureMessage) {
		
	}

}
