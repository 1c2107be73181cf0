/*
 * Turns the choices in three spinners (age range, sex, country) into a search request and opens
 * SearchResultActivity with them as intent extras. onCreate looks up the views, attaches
 * listeners, wires the toolbar's back arrow, blackens the status bar on Lollipop and later, and
 * loads a banner ad. A single onClick serves both the submit button and the share icon by
 * comparing the clicked view with the stored fields. The age label becomes a numeric
 * startAge/endAge pair, and the results screen applies an age filter only when the two differ.
 */
package garvodor.appdevelopmentcompany.co.garvodor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import garvodor.appdevelopmentcompany.co.garvodor.util.Utils;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {
    private Spinner spnAge, spnCountry, spnSex;
    private Button btnSubmit;
    private Toolbar toolbar;
    private ImageView ivShare;
    /**
     * Requests a banner for ad_view in the current layout, so it must run after setContentView, or
     * findViewById finds nothing.
     */
    private void loadAd() {
        AdView mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        assert mAdView != null;
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view under the fully qualified class name on every resume, including
        // returns from the results screen.
        AppController.getInstance().trackScreenView(getClass().getName());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Must run before bindWidgetReference and the toolbar listener below, since both
        // dereference the fields it fills.
        setWidgetReference();
        bindWidgetReference();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.BLACK);
        }

        loadAd();
    }

    private void bindWidgetReference() {
        btnSubmit.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    private void setWidgetReference() {
        spnAge=findViewById(R.id.spnAge);
        spnCountry=findViewById(R.id.spnCountry);
        spnSex=findViewById(R.id.spnSex);
        btnSubmit=findViewById(R.id.btnSubmit);
        toolbar=findViewById(R.id.toolbar);
        ivShare=findViewById(R.id.ivShare);
    }

    @Override
    public void onClick(View view) {
        if (view==btnSubmit){
            // Matching is case-insensitive, but the labels below use an en dash, so only labels
            // with that exact character match a range; any other text falls to the final branch.
            String age=spnAge.getSelectedItem().toString();
            int startAge;
            int endAge;
            // Equal start and end ages mean no age filter
            if (age.equalsIgnoreCase("All")){
                startAge=0;
                endAge=0;
            }else if (age.equalsIgnoreCase("0–15")){
                startAge=0;
                endAge=15;
            }else if (age.equalsIgnoreCase("16–20")){
                startAge=16;
                endAge=20;
            }else if (age.equalsIgnoreCase("21–25")){
                startAge=21;
                endAge=25;
            }else if (age.equalsIgnoreCase("26–30")){
                startAge=26;
                endAge=30;
            }else if (age.equalsIgnoreCase("31–35")){
                startAge=31;
                endAge=35;
            }else if (age.equalsIgnoreCase("36–40")){
                startAge=36;
                endAge=40;
            }else if (age.equalsIgnoreCase("41–45")){
                startAge=41;
                endAge=45;
            }else if (age.equalsIgnoreCase("46–50")){
                startAge=46;
                endAge=50;
            }else {
                // Every unmatched label gives 51 to 200, e.g. an over-50 entry or one whose dash
                // differs from those listed.
                startAge=51;
                endAge=200;
            }
            // The extra keys must match those read in SearchResultActivity.initialization; sex and
            // country carry the raw spinner text, which the results screen compares with "Both"
            // and "All".
            Intent intent=new Intent(SearchActivity.this,SearchResultActivity.class);
            intent.putExtra("startAge", startAge);
            intent.putExtra("endAge",endAge);
            intent.putExtra("sex",spnSex.getSelectedItem().toString());
            intent.putExtra("country",spnCountry.getSelectedItem().toString());
            startActivity(intent);
        }
        // A separate if rather than else-if; the clicked view can equal at most one of the two
        // fields.
        if (view==ivShare){
            Utils.shareMessage(this,getString(R.string.share_message));
        }
    }
}
