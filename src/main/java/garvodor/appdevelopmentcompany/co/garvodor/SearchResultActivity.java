/*
 * Runs a paged query on the Parse class "user_data" with the filters passed by SearchActivity and
 * lists the rows, loading more as the user scrolls to the bottom. onCreate reads the extras and
 * starts the first query before creating parseObjects, so that list must exist by the time the
 * asynchronous callback appends to it. Each non-empty page advances the skip offset by 100.
 * loadingMore blocks a second request while one is in flight. An empty page or an error shows a
 * toast and removes the scroll listener, which ends paging.
 */
package garvodor.appdevelopmentcompany.co.garvodor;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import garvodor.appdevelopmentcompany.co.garvodor.adapter.SearchResultListAdapterTemp;
import garvodor.appdevelopmentcompany.co.garvodor.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    private ListView rvSearchResult;
    private Toolbar toolbar;
    /**
     * start is the number of rows the next query skips; it grows by 100 per non-empty page, e.g.
     * 0, then 100, then 200.
     */
    private int startAge, endAge, start=0;
    private String country, sex;
    private ImageView ivShare;
    private SearchResultListAdapterTemp adapter;
    /**
     * True from the moment a query is sent until a page has been added to the list; the scroll
     * listener checks it before requesting again.
     */
    private boolean loadingMore = false ;
    /**
     * Holds every page received so far; the adapter is built from this same list and is refreshed
     * with it after each page.
     */
    private ArrayList<ParseObject> parseObjects;
    private ArrayList<HashMap<Integer, ParseObject>>data;
    private void loadAd() {
        AdView mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        assert mAdView != null;
        mAdView.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        setWidgetReference();
        initialization();
        getAndSetData();


        parseObjects=new ArrayList<ParseObject>();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareMessage(SearchResultActivity.this,getString(R.string.share_message));
            }
        });
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.BLACK);
        }
        loadAd();
    }

    private void initialization() {
        progressDialog = new ProgressDialog(this);
        // getExtras() is dereferenced directly, so this activity must be started with all four
        // extras, as SearchActivity does.
        startAge=getIntent().getExtras().getInt("startAge");
        endAge=getIntent().getExtras().getInt("endAge");
        sex=getIntent().getExtras().getString("sex");
        country=getIntent().getExtras().getString("country");
        data=new ArrayList<>();
    }

    private void getAndSetData() {
        loadingMore= true;
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        ParseQuery<ParseObject> query=new ParseQuery<ParseObject>("user_data");
        // Bounds are inclusive: 16 and 20 keep ages 16 through 20, while the "All" pair of 0 and 0
        // adds no age constraint.
        if (startAge != endAge) {
            query.whereGreaterThanOrEqualTo("age", startAge);
            query.whereLessThanOrEqualTo("age", endAge);
        }
        // "Both" for sex and "All" for country, compared case-insensitively, leave that field
        // unfiltered.
        if (!sex.equalsIgnoreCase("Both")){
            query.whereEqualTo("sex",sex);
        }
        if (!country.equalsIgnoreCase("All")){
            query.whereEqualTo("country",country);
        }
        query.orderByDescending("updatedAt");
        // No limit is set, so each query returns at most Parse's default of 100 rows, which
        // matches the step of 100 added to start.
        query.setSkip(start);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> pageObjects, ParseException e) {
                // The dialog is dismissed whatever the outcome, so the error branch needs no
                // dismiss of its own.
                progressDialog.dismiss();
                if (e==null && !pageObjects.isEmpty()){
                    start=start+100;
                    // The adapter is null only on the first non-empty page, so the adapter and
                    // scroll listener are set up once; later pages take the else branch.
                    if(adapter == null){
                        parseObjects.addAll(pageObjects);
                        adapter=new SearchResultListAdapterTemp(parseObjects,SearchResultActivity.this);
                        rvSearchResult.setAdapter(adapter);
                        loadingMore = false ;
                        // Load the next page when the end of the list is reached
                        rvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView absListView, int i) {

                            }

                            @Override
                            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // The last row is visible when this equals totalItemCount, e.g.
                                // first 90, 10 visible, 100 total triggers the next page.
                                int lastInScreen = firstVisibleItem + visibleItemCount ;
                                if (( lastInScreen == totalItemCount ) && (! (loadingMore) )){
                                    getAndSetData();
                                }
                            }
                        });
                    }else {
                        parseObjects.addAll(pageObjects);
                        adapter.updateAdapter(parseObjects);
                        loadingMore = false ;
                    }
                }else{
                    // This branch also runs when a later page comes back empty, so the toast
                    // appears at the end of a list that has rows. Detaching the listener stops
                    // further requests, and loadingMore stays true.
                    Toast.makeText(SearchResultActivity.this,R.string.not_available, Toast.LENGTH_SHORT).show();
                    rvSearchResult.setOnScrollListener(null);
                    if (e!=null)
                        e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(getClass().getName());
    }
    private void setWidgetReference() {
        ivShare=findViewById(R.id.ivShare);
        rvSearchResult=findViewById(R.id.rvSearchResult);
        toolbar=findViewById(R.id.toolbar);
    }
}
