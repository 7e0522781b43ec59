/*
 * Runs a paged search against a remote learning API and shows the hits in a list whose footer
 * holds previous and next arrows and a page label. A submitted query, a page arrow or a restored
 * state each calls doSearch, which fetches one page on a background thread and then, on the UI
 * thread, hands the hits to SearchAdapter and sets the arrows from the total-count header. The
 * fields page and searchText are the state the listeners share, and dialog is shared by both
 * background tasks. Tapping a row routes by resource type: an online course opens the dashboard
 * when a local or server enrollment is found and the course page otherwise, while classroom and
 * reading-material hits open the reading-material screen.
 */
package com.dalrivik.iflix.view.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SearchView;

import com.bumptech.glide.Glide;
import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.databinding.ActivitySearchBinding;
import com.dalrivik.iflix.view.dashboard.DashboardActivity;
import com.dalrivik.iflix.webservice.parser.MyCourseParser;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.dalrivik.shared.view.CTextView;
import com.bravenix.dalrivik.MultipartItemInTag;
import com.bravenix.dalrivik.MultipartItemInTagDao;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;
import com.bravenix.dalrivik.Tag;
import com.bravenix.dalrivik.TagDao;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends NewTemplateActivity
{
	/**
	 * Current 1-based results page. A new query resets it to 1, and the previous arrow never takes
	 * it below 1.
	 */
	private int page = 1;
	
	/**
	 * Both background tasks assign a fresh instance here before showing it.
	 */
	public ProgressDialog dialog;
	private SearchView searchView;
	/**
	 * Last submitted query, reused by the page arrows and saved across recreation.
	 */
	private String searchText;
	private SearchAdapter sAdapter;
	private List<DetailedSearchDocument> listDSD;
	private Activity activity = this;
	private ImageView prevPage;
	private ImageView nextPage;
	
	private CTextView pageNumberText;
	/**
	 * Pager footer, kept detached until a search completes so that an empty list shows no arrows.
	 */
	private View footerView;
    private ActivitySearchBinding binding;

	@Override
	public void init(Bundle savedInstanceState)
	{
		binding = DataBindingUtil.setContentView(this, R.layout.activity_search);

		activity = this;
		listDSD = new ArrayList<>();
		sAdapter = new SearchAdapter(this, listDSD);
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer_search, null, false);
		// The footer is attached before setAdapter and detached again further down, so
		// onPostExecute can re-add it once results exist.
		binding.listViewDSD.addFooterView(footerView);
		binding.listViewDSD.setAdapter(sAdapter);
		
		prevPage = (ImageView)footerView.findViewById(R.id.prevSearch);
		nextPage = (ImageView)footerView.findViewById(R.id.nextSearch);

		pageNumberText = (CTextView)footerView.findViewById(R.id.pageNumber);
		
		// Multiplying by the grey tints both arrow images grey.
		prevPage.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);
		nextPage.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);
		
		page = 1;

		binding.backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		tracker = new TimeUtil("Android_SearchController");
		tracker.startTracking();
		
		if (binding.listViewDSD.getFooterViewsCount() > 0)
			binding.listViewDSD.removeFooterView(footerView);
		
		searchView = (SearchView) findViewById(R.id.searchBar);
		searchView.requestFocus();
		
		Intent intent = getIntent();
		
		// Query passed under the "search" extra. A search only runs here when state is being
		// restored, which replaces this value, so otherwise the list stays empty until a submit.
		searchText = intent.getStringExtra("search");
				
		if (savedInstanceState != null) {
			searchText = savedInstanceState.getString("Query");
			// The saved query and page are fetched again, so the user returns to the same page.
			page = savedInstanceState.getInt("page");
			doSearch(searchText, this, page);
		}
	}
	
	@Override
	public void onResume ()
	{
		super.onResume();
		
		activity = this;
		
		// These guards recreate the list and adapter if either is null. The listeners below are
		// registered on every resume, replacing the previous ones.
		if (listDSD == null)
			listDSD = new ArrayList<>();
		
		if (sAdapter == null)
			sAdapter = new SearchAdapter(this, listDSD);
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String txtResString) {
				// A new query always restarts at page 1.
				page = 1;
				
				searchText = txtResString;
				
				doSearch(txtResString, activity, page);

				
				InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				
			    // The keyboard is hidden only while the input method is taking text, and clearing
			    // focus keeps it from reopening.
			    if (in.isAcceptingText()) 
			    {
			         in.hideSoftInputFromWindow(
			        		 getCurrentFocus().getWindowToken(), 0);
			    }
				
				searchView.clearFocus();
				
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning false keeps the default typing behaviour, so searching happens only on
				// submit.
				return false;
			}
		});
		
		prevPage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Stops at page 1; otherwise the same query is re-run for the previous page.
				if (page != 1)
				{
					page--;
					doSearch(searchText, activity, page);
				}
			}
		});
		
		nextPage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// No upper bound is checked here, because onPostExecute hides this arrow on the
				// last page.
				page++;
				doSearch(searchText, activity, page);
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{		
		// These keys match the ones read in init.
		savedInstanceState.putString("Query", searchText);
		savedInstanceState.putInt("page", page);
		
		super.onSaveInstanceState(savedInstanceState);
	}
	
	/**
	 * Fetches one page of hits for searchCriteria in an AsyncTask. The parameters page and
	 * activity shadow the fields of the same names, so the request, the page label and the arrow
	 * visibility all use the values passed in.
	 */
	private void doSearch(String searchCriteria, Activity activity, int page)
	{
		new AsyncTask<String, String, Pair<List<DetailedSearchDocument>, Integer>>()
		{
			@Override
			public void onPreExecute()
			{
				dialog = new ProgressDialog(activity);
				dialog.setMessage("Loading...");
				dialog.show();
			}

			@Override
			public Pair<List<DetailedSearchDocument>, Integer> doInBackground(
					String... params)
			{
				List<DetailedSearchDocument> listResult = new ArrayList<>();
				// Defaults to 1, so if the request fails before the header is read, page 1 gives 1
				// * 10 >= 1 and the next arrow is hidden.
				Integer numArticles = 1;
				try
				{
					HttpRequest req = new HttpRequest();

					// The three resourceType parameters cover the types the row click handler
					// routes. The query is URL-encoded as UTF-8 so that spaces and symbols
					// survive.
					String url = "https://learning.example/api/search?&resourceType=course/online&resourceType=course/readingmaterial&resourceType=course/classroom&ApiKey=" +
							Constant.AccessApiKey + "&query=" + URLEncoder.encode(searchCriteria, "UTF-8") + "&page=" + page;
					// The body comes back as first and the response headers as second.
					Pair<String, Map<String, List<String>>> result = req.GetWithHeader(url);
					
					// total hit count comes from the response header
					numArticles = Integer.parseInt(result.second.get("X-EstimatedTotalCount").get(0));

					// The body is a JSON array with one object per hit. Any exception ends the
					// loop, but the hits parsed so far are still returned.
					JSONArray jsonArray = new JSONArray(result.first);
					int len = jsonArray.length();
					for (int i = 0; i < len; i++)
					{
						listResult.add(DetailedSearchDocument.parseDSD
								(jsonArray.getJSONObject(i)));
					}
					
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				
				return Pair.create(listResult, numArticles);
			}

			@Override
			public void onPostExecute(Pair<List<DetailedSearchDocument>, Integer> result)
			{	
				// The field and the adapter end up holding the same new list reference.
				listDSD = result.first;
				sAdapter.updateList(listDSD);
				dialog.dismiss();
				
				// The footer is re-attached only when it is absent, which happens once, after the
				// first completed search.
				if (binding.listViewDSD.getFooterViewsCount() == 0)
					binding.listViewDSD.addFooterView(footerView);
				
				pageNumberText.setText("Page " + page);
				
				if (page == 1)
					prevPage.setVisibility(View.INVISIBLE);
				else
					prevPage.setVisibility(View.VISIBLE);
				
				// Ten hits per page are assumed. With a total of 25, page 2 gives 20 < 25 and
				// shows next, while page 3 gives 30 >= 25 and hides it.
				if (page * 10 >= result.second)
					nextPage.setVisibility(View.INVISIBLE);
				else
					nextPage.setVisibility(View.VISIBLE);
				
				searchView.clearFocus();
				
				binding.listViewDSD.smoothScrollToPosition(0);
			}
		}.execute();
	}	
	
	/**
	 * Maps the current hit list to rows. As an inner class it can use the activity's layout
	 * inflater, startActivity and shared dialog field.
	 */
	public class SearchAdapter extends BaseAdapter
	{

		private Activity activity;
		private List<DetailedSearchDocument> listDSD;

		public SearchAdapter(Activity activity,
				List<DetailedSearchDocument> listDSD)
		{
			this.activity = activity;
			this.listDSD  = listDSD;
		}

		@Override
		public int getCount()
		{
			return listDSD.size();
		}

		@Override
		public Object getItem(int position)
		{
			return listDSD.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row id is the hit's resource id, which getView also uses for the tag lookup.
			return listDSD.get(position).getResourceId();
		}

		@Override
		public View getView(final int position, View row, ViewGroup viewGroup)
		{
			final DetailedSearchDocument dsd = listDSD.get(position);
			SearchHolder searchHolder;

			// Rows are recycled. A new row stores a fresh holder in its tag and a recycled row
			// reuses that holder, so every view below must be set or reset each time.
			if (row == null)
			{
				row = getLayoutInflater().inflate(R.layout.row_search_result, null);
				searchHolder = new SearchHolder(row);
				row.setTag(searchHolder);
			} else
			{
				searchHolder = (SearchHolder) row.getTag();
			}

			// The thumbnail URL goes through prepareUrl before Glide loads it into the holder's
			// image.
			Glide.with(activity)
					.load(SharedAccessSignatureUtil.prepareUrl(dsd.getThumbnailUrl()))
					.into(searchHolder.thumbnailImage);
			
			searchHolder.htmlTitle.setText(Html.fromHtml(dsd.getHtmlTitle()));
			searchHolder.htmlBody.setText(Html.fromHtml(dsd.getHtmlBody()));

			// Finds the non-deleted tag links for this resource; only the first link's tag is
			// shown.
			List<MultipartItemInTag> mpTag = Dao.daoSession.getMultipartItemInTagDao().queryBuilder().where(
                    MultipartItemInTagDao.Properties.IsDeleted.eq(false),
                    MultipartItemInTagDao.Properties.MultipartItemId.eq(getItemId(position))
            ).list();

			// Both no-tag branches hide the label, which matters because a recycled row keeps the
			// previous row's visibility.
			if (!mpTag.isEmpty()) {
				Tag tag = Dao.daoSession.getTagDao().queryBuilder().where(TagDao.Properties.Id.eq(mpTag.get(0).getTagId())).unique();

				if (tag != null) {
					searchHolder.tagString.setVisibility(View.VISIBLE);
					searchHolder.tagString.setText(tag.getName());
					// Only the low 24 bits of the color are kept and formatted as six hex digits.
					// For example, 0xFF3366CC becomes "#3366CC", which parses as an opaque color.
					searchHolder.tagString.setBackgroundColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & tag.getColor()))));
				}
				else
					searchHolder.tagString.setVisibility(View.GONE);
			}
			else
				searchHolder.tagString.setVisibility(View.GONE);

			row.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					switch (dsd.getResourceType())
					{
						case "course/online":

							// A local enrollment is a row for this course whose DisenrollUtc
							// equals the epoch date.
							MyCourse myCourse = Dao.daoSession.getMyCourseDao().queryBuilder().where(
                                    MyCourseDao.Properties.DisenrollUtc.eq(new Date(0)),
                                    MyCourseDao.Properties.CourseId.eq(dsd.getResourceId())).unique();

							if (myCourse != null)
							{
								Intent intent = new Intent(activity, DashboardActivity.class);
								intent.putExtra("com.dalrivik.extras.COURSE_ID", dsd.getResourceId());
								intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourse.getId());

								startActivity(intent);
							}
							else
							{
								// not enrolled locally: look the course up on the server first
								new AsyncTask<String, String, Boolean>()
								{
									// Id of the enrollment to open. It is set in doInBackground
									// and read in onPostExecute.
									Long myCourseId;

									@Override
									public void onPreExecute()
									{
										dialog = new ProgressDialog(activity);
										dialog.setMessage("Loading...");
										// The user cannot dismiss this dialog, so it stays up
										// until the lookup finishes.
										dialog.setCancelable(false);
										dialog.show();

									}

									@Override
									public Boolean doInBackground(String... params)
									{
										Boolean found = false;
										try
										{
											// The server-side filter asks for non-deleted,
											// non-disenrolled enrollment records of this course.
											String url = "https://learning.example/api/mycourse?ApiKey=" +
													Constant.AccessApiKey +
													"&$filter=IsDeleted eq false and DisenrollUtc eq null and CourseId eq " + 
													dsd.getResourceId();

											HttpRequest req = new HttpRequest();

											String result = req.Get(url);

											JSONArray jsonArray = new JSONArray(result);

											int len = jsonArray.length();
											for (int i = 0; i < len; i++)
											{
												MyCourse myCourse = MyCourseParser.setupEnt
														(jsonArray.getJSONObject(i));

												// Stores the row only when no enrolled local row for
												// this course exists, so repeated server hits do not
												// duplicate it. found becomes true for any returned row.
												MyCourse existing = Dao.daoSession.getMyCourseDao().queryBuilder().where(
                                                        MyCourseDao.Properties.DisenrollUtc.eq(new Date(0)),
                                                        MyCourseDao.Properties.CourseId.eq(dsd.getResourceId())).unique();
												if (existing == null)
													Dao.daoSession.getMyCourseDao().insertOrReplace(myCourse);
												// This is overwritten on every pass, so after the
												// loop it holds the value from the last returned
												// row's pass.
												myCourseId = existing == null ? myCourse.getId() : existing.getId();

												found = true;
											}
										} catch (Exception e)
										{
											e.printStackTrace();
										}

										return found;
									}

									@Override
									public void onPostExecute(Boolean result)
									{
										if (dialog != null && dialog.isShowing())
											dialog.dismiss();

										if (result)
										{
											// This loads the enrolled row chosen during the server
											// lookup.
											MyCourse myCourse = Dao.daoSession.getMyCourseDao().load(myCourseId);

											Intent intent = new Intent(activity, DashboardActivity.class);
											intent.putExtra("com.dalrivik.extras.COURSE_ID", dsd.getResourceId());
											intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourse.getId());

											startActivity(intent);
										} 
										else
										{
											// Reached when no row came back or the request failed;
											// the course page opens with only the course id.
											Intent intent = new Intent(activity, OnlineCourseActivity.class);
											intent.putExtra("com.dalrivik.extras.COURSE_ID", dsd.getResourceId());

											startActivity(intent);
										}
									}
								}.execute();
							}

							break;

						// Classroom and reading-material hits share one screen, keyed by course
						// id.
						case "course/classroom":
						case "course/readingmaterial":
							Intent intent = new Intent(activity, ReadingMaterialActivity.class);
							intent.putExtra("com.dalrivik.extras.COURSE_ID", dsd.getResourceId());
							
							startActivity(intent);
							break;
						// Other resource types do nothing on tap.
						default:
							break;
					}
				}
			});
			return row;
		}
		
		/**
		 * Replaces the backing list by reference and redraws the rows.
		 */
		public void updateList(List<DetailedSearchDocument> newList)
		{
			listDSD = newList;
			notifyDataSetChanged();
		}
		
	}

	/**
	 * Caches the four child views of a result row, so findViewById runs once per inflated row.
	 */
	static class SearchHolder
	{
		ImageView thumbnailImage;
		CTextView htmlTitle;
		CTextView htmlBody;
		CTextView tagString;

		public SearchHolder(View view)
		{
			thumbnailImage = (ImageView) view.findViewById(R.id.thumbnailImage);
            htmlTitle = (CTextView) view.findViewById(R.id.htmlTitle);
            htmlBody = (CTextView) view.findViewById(R.id.htmlBody);
            tagString = (CTextView) view.findViewById(R.id.tagString);
        }
	}
	
	/**
	 * One search hit as parsed from the API's JSON.
	 */
	private static class DetailedSearchDocument
	{
		String resourceType;
		String thumbnailUrl;
		String htmlTitle;
		String htmlBody;
		Long   resourceId;

		
		/**
		 * Reads the keys in a fixed order and swallows failures, so a missing key leaves that
		 * field and every later one null. Without "HtmlBody", for example, resourceType,
		 * resourceId and htmlTitle are set while htmlBody and thumbnailUrl stay null. The object
		 * is returned either way.
		 */
		public static DetailedSearchDocument parseDSD(JSONObject obj)
		{
			DetailedSearchDocument dsd = new DetailedSearchDocument();
			try
			{
				dsd.resourceType = obj.getString("ResourceType");
				dsd.resourceId = obj.getLong("ResourceId");
				dsd.htmlTitle = obj.getString("HtmlTitle");
				dsd.htmlBody = obj.getString("HtmlBody");
				dsd.thumbnailUrl = obj.getString("ThumbnailUrl");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return dsd;
		}

		public String getResourceType()
		{
			return resourceType;
		}

		public String getThumbnailUrl()
		{
			return thumbnailUrl;
		}

		public String getHtmlTitle()
		{
			return htmlTitle;
		}

		public String getHtmlBody()
		{
			return htmlBody;
		}

		public Long getResourceId()
		{
			return resourceId;
		}
	}

}
