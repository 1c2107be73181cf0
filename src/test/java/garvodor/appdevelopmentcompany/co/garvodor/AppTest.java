/*
 * Drives the app's screens under Robolectric against the Parse backend: launching, submitting,
 * searching, paging, sharing, navigation, ads and analytics. Before each test, the user_data rows
 * are deleted so the test starts from an empty store. The click helper presses a view and starts
 * whatever activity it launched. The results helper waits for the loading dialog to close before
 * reading the list. The ad and analytics checks count the log lines written by AdView.loadAd and
 * Tracker.send.
 */
package garvodor.appdevelopmentcompany.co.garvodor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.support.v7.widget.Toolbar;
import android.widget.*;

import com.parse.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void deleteProfiles() throws ParseException {
        ParseObject.deleteAll(ParseQuery.getQuery("user_data").setLimit(1000).find());
    }

    Activity start(Intent intent) throws Exception {
        // Loads the target class from the intent's component, so the intent must be explicit.
        // setup() drives the activity through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    Activity launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // getNextStartedActivity consumes the launch it returns, so each click reads only the
        // screen that this click opened.
        return start(shadowOf(activity).getNextStartedActivity());
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, each time idling the main looper so that posted Parse callbacks
        // run, then sleeping 50 ms. That gives about 10 seconds before the final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    ListView results(Activity activity) throws Exception {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity.findViewById(R.id.rvSearchResult);
    }

    String rows(int startAge, int endAge, String sex, String country) throws Exception {
        ListAdapter adapter = results(start(new Intent(app, SearchResultActivity.class).putExtra("startAge", startAge)
                .putExtra("endAge", endAge).putExtra("sex", sex).putExtra("country", country))).getAdapter();
        String rows = "";
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is rendered through getView without a recycled view. Rows are joined as
            // "age, sex, country; ".
            rows += ((TextView) adapter.getView(i, null, null)).getText() + "; ";
        }
        return rows;
    }

    ParseObject profile(int age, String sex, String country) throws ParseException {
        ParseObject profile = new ParseObject("user_data");
        profile.put("age", age);
        profile.put("sex", sex);
        profile.put("country", country);
        profile.save();
        return profile;
    }

    @Test
    public void startScreenOpensSubmitAndSearch() throws Exception {
        Activity start = launch();
        assertTrue(start instanceof UserOptionsActivity);
        assertTrue(click(start, R.id.btnSubmit) instanceof SubmitActivity);
        assertTrue(click(start, R.id.btnSearch) instanceof SearchActivity);
    }

    @Test
    public void submittedProfileIsFoundThroughSearchButEmptyAgeIsRefused() throws Exception {
        Activity start = launch();
        Activity submit = click(start, R.id.btnSubmit);
        submit.findViewById(R.id.btnSubmit).performClick();
        assertEquals(app.getString(R.string.enter_age), ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.etAge)).setText("33");
        ((Spinner) submit.findViewById(R.id.spnSex)).setSelection(1);
        ((Spinner) submit.findViewById(R.id.spnCountry)).setSelection(3);
        submit.findViewById(R.id.btnSubmit).performClick();
        waitFor(submit::isFinishing);

        // The search indices sit one above the submit ones because the search arrays keep their
        // leading entry: sex 1 becomes 2 and country 3 becomes 4. Age index 5 sends the range
        // 31-35, which contains 33.
        Activity search = click(start, R.id.btnSearch);
        ((Spinner) search.findViewById(R.id.spnAge)).setSelection(5);
        ((Spinner) search.findViewById(R.id.spnSex)).setSelection(2);
        ((Spinner) search.findViewById(R.id.spnCountry)).setSelection(4);
        ListView list = results(click(search, R.id.btnSubmit));
        assertEquals("33, Female, Canada", ((TextView) list.getAdapter().getView(0, null, null)).getText());
    }

    @Test
    public void ageLabelsGiveTheirRanges() throws Exception {
        Activity search = click(launch(), R.id.btnSearch);
        Spinner spnAge = search.findViewById(R.id.spnAge);
        String ranges = "";
        Bundle extras = null;
        for (int i = 0; i < spnAge.getCount(); i++) {
            spnAge.setSelection(i);
            search.findViewById(R.id.btnSubmit).performClick();
            extras = shadowOf(search).getNextStartedActivity().getExtras();
            ranges += extras.getInt("startAge") + "-" + extras.getInt("endAge") + " ";
        }
        // Index 0 sends 0-0, and the result tests use 0-0 to mean no age filter.
        assertEquals("0-0 0-15 16-20 21-25 26-30 31-35 36-40 41-45 46-50 51-200 ", ranges);
        assertEquals("Both All", extras.getString("sex") + " " + extras.getString("country"));
    }

    @Test
    public void resultsShowMatchesNewestUpdateFirst() throws Exception {
        ParseObject updated = profile(20, "Male", "India");
        profile(40, "Female", "Canada");
        // Re-saving the first profile makes it the newest update, so it is expected first even
        // though it was created first.
        updated.put("age", 19);
        updated.save();
        assertEquals("19, Male, India; 40, Female, Canada; ", rows(0, 0, "Both", "All"));
        // An age range of 16-20 keeps only the 19-year-old, while Female or Canada alone keeps
        // only the second profile.
        assertEquals("19, Male, India; ", rows(16, 20, "Both", "All"));
        assertEquals("40, Female, Canada; ", rows(0, 0, "Female", "All"));
        assertEquals("40, Female, Canada; ", rows(0, 0, "Both", "Canada"));
    }

    @Test
    public void scrollingToTheEndLoadsNextPage() throws Exception {
        List<ParseObject> profiles = new ArrayList<>();
        // The 101 rows exceed one page of 100. The first load shows 100 rows, and selecting the
        // last row must fetch the one remaining row.
        for (int i = 0; i < 101; i++) {
            profiles.add(new ParseObject("user_data"));
        }
        ParseObject.saveAll(profiles);
        ListView list = results(start(new Intent(app, SearchResultActivity.class).putExtra("sex", "Both").putExtra("country", "All")));
        assertEquals(100, list.getAdapter().getCount());
        list.setSelection(99);
        waitFor(() -> list.getAdapter().getCount() == 101);
    }

    @Test
    public void nothingFoundShowsNotAvailable() throws Exception {
        // With the store emptied, the search finds no rows and shows the not_available toast. The
        // please_wait dialog must already be closed.
        assertEquals("", rows(0, 0, "Both", "All"));
        assertEquals(app.getString(R.string.not_available), ShadowToast.getTextOfLatestToast());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.please_wait), shadowOf(dialog).getMessage());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOpensChooserWithShareMessage() throws Exception {
        Activity search = click(launch(), R.id.btnSearch);
        search.findViewById(R.id.ivShare).performClick();
        // The started intent is the chooser, and the share intent sits inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void toolbarArrowLeavesScreen() throws Exception {
        for (int id : new int[] {R.id.btnSubmit, R.id.btnSearch}) {
            Activity screen = click(launch(), id);
            ((Toolbar) screen.findViewById(R.id.toolbar)).getChildAt(0).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void everyScreenLoadsBannerAd() throws Exception {
        click(launch(), R.id.btnSubmit);
        click(launch(), R.id.btnSearch);
        // Four screens are created: two launches plus Submit and Search. The count expects one
        // loadAd log per screen.
        assertEquals(4, ShadowLog.getLogsForTag("AdView").size());
    }

    @Test
    public void everyResumeTracksScreen() throws Exception {
        Robolectric.buildActivity(UserOptionsActivity.class).setup().pause().resume();
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Analytics");
        // setup() resumes once and pause().resume() resumes again, giving two screenview hits. The
        // second hit logs the activity's class name.
        assertEquals(2, hits.size());
        assertEquals("{hit=screenview} " + UserOptionsActivity.class.getName(), hits.get(1).msg);
    }
}
