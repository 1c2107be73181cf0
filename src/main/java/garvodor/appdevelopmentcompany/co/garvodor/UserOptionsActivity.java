/*
 * Menu screen with two buttons: one opens SubmitActivity and the other opens SearchActivity, each
 * through a new Intent with no extras. onCreate fills the button fields, attaches the listeners,
 * blackens the status bar on Lollipop and later, and loads a banner ad. Each resume reports a
 * screen view for analytics.
 */
package garvodor.appdevelopmentcompany.co.garvodor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class UserOptionsActivity extends AppCompatActivity {
    private Button btnSubmit, btnSearch;
    private void loadAd() {
        // Looks up ad_view in activity_user_options, so it is only called after setContentView.
        AdView mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        assert mAdView != null;
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_options);
        // Views must be looked up before bindWidgetEvent, which sets listeners on these fields.
        setWidgetReference();
        bindWidgetEvent();
        // setStatusBarColor exists only from API 21, hence the version check.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.BLACK);
        }
        loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the fully qualified class name as the screen, once per resume, including returns
        // from the submit or search screens.
        AppController.getInstance().trackScreenView(getClass().getName());
    }

    private void bindWidgetEvent() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserOptionsActivity.this,SubmitActivity.class));
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserOptionsActivity.this,SearchActivity.class));
            }
        });
    }

    private void setWidgetReference() {
        btnSearch=findViewById(R.id.btnSearch);
        btnSubmit=findViewById(R.id.btnSubmit);
    }
}
