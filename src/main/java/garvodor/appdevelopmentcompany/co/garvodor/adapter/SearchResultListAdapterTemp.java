/*
 * Backs a list view with Parse user_data objects and turns each one into a single text line such
 * as "33, Female, Canada". Callers swap in the whole list through updateAdapter, which triggers a
 * redraw. The row position doubles as the item id.
 */
package garvodor.appdevelopmentcompany.co.garvodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.parse.ParseObject;

import garvodor.appdevelopmentcompany.co.garvodor.R;

import java.util.ArrayList;

/**
 * Shows the age, sex and country of each user_data record in a row.
 */
public class SearchResultListAdapterTemp extends BaseAdapter {
    private ArrayList<ParseObject> parseObjects;
    private final Context context;

    public SearchResultListAdapterTemp(ArrayList<ParseObject> parseObjects, Context context) {
        this.parseObjects = parseObjects;
        this.context = context;
    }

    /**
     * Replaces the list reference rather than appending to it, so callers must pass the full set
     * of rows to show.
     */
    public void updateAdapter(ArrayList<ParseObject> parseObjects) {
        this.parseObjects = parseObjects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return parseObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return parseObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused and only a fresh one is inflated. The row layout's root must be
        // a TextView, because it is cast directly below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_search_result, parent, false);
        }
        ParseObject parseObject = parseObjects.get(position);
        ((TextView) view).setText(parseObject.getInt("age") + ", " + parseObject.getString("sex") + ", " + parseObject.getString("country"));
        return view;
    }
}
