/*
 * Collects an age and two spinner choices, refuses an empty age, and saves the values as a new
 * user_data Parse object in the background. The screen closes only when the save succeeds.
 * onCreate binds the views first, then fills both spinners from shared string arrays minus their
 * first entry, then attaches the click handlers and requests a banner ad. Each resume reports the
 * screen to the tracker held by AppController.
 */
package garvodor.appdevelopmentcompany.co.garvodor;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.Arrays;

/**
 * Saves the user's age, sex and country as a user_data record.
 */
public class SubmitActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText etAge;
    private Spinner spnSex, spnCountry;
    private void loadAd() {
        AdView mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        assert mAdView != null;
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);

        // The view references must be bound first, because setEntries and onClick dereference the
        // spinner and text fields.
        setWidgetReference();
        setEntries(spnSex, R.array.sex);
        setEntries(spnCountry, R.array.country);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // setStatusBarColor exists only from API 21 (Lollipop) on, so older devices keep the
        // theme's default bar colour.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.BLACK);
        }
        loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(getClass().getName());
    }

    // The search screen's labels without "Both" and "All"
    private void setEntries(Spinner spinner, int arrayId) {
        // The array's first item is dropped: for labels {X, A, B} the spinner shows {A, B}. An
        // empty array makes copyOfRange(labels, 1, 0) throw, so each array needs at least one
        // item.
        String[] labels = getResources().getStringArray(arrayId);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Arrays.copyOfRange(labels, 1, labels.length)));
    }

    private void setWidgetReference() {
        etAge=findViewById(R.id.etAge);
        spnSex=findViewById(R.id.spnSex);
        spnCountry=findViewById(R.id.spnCountry);
    }

    @Override
    public void onClick(View view) {
        String age=etAge.getText().toString().trim();
        // The age is trimmed first, so input made only of spaces counts as empty and shows the
        // prompt instead of saving.
        if (age.isEmpty()){
            Toast.makeText(this, R.string.enter_age, Toast.LENGTH_SHORT).show();
            return;
        }
        ParseObject userData=new ParseObject("user_data");
        userData.put("age", Integer.parseInt(age));
        userData.put("sex", spnSex.getSelectedItem().toString());
        userData.put("country", spnCountry.getSelectedItem().toString());
        userData.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // This callback runs once the background save ends. A null exception means
                // success, so the saved message is shown and the activity finishes. On failure
                // only the error text is shown, and the form stays open for another try.
                Toast.makeText(SubmitActivity.this, e==null ? getString(R.string.saved) : e.getMessage(), Toast.LENGTH_SHORT).show();
                if (e==null)
                    finish();
            }
        });
    }
}
