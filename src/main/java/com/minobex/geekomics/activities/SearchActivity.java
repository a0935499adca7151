/*
 * Shows a search screen that sends the typed query to the manga API on a background thread and
 * lists the results in a two-column grid. A button click checks the text and the network, shows
 * the loading view, and starts GetSearchtManga; its onPostExecute fills search_array on the main
 * thread and rebuilds the adapter. The grid's touch listener reads the same search_array, so a
 * tapped position always matches the list the adapter was built from. The chosen manga's slug is
 * handed over through the static Utility.manga_slug before MangaDetailActivity is opened.
 */
package com.minobex.geekomics.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minobex.geekomics.R;
import com.minobex.geekomics.adapter.MangaSearchAdapter;
import com.minobex.geekomics.model.SearchModel;
import com.minobex.geekomics.utility.ClickListener;
import com.minobex.geekomics.utility.RecyclerTouchListener;
import com.minobex.geekomics.utility.Utility;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    /**
     * Last query read from the text box; the background task reads this field rather than taking
     * the query as an execute argument.
     */
    String search_str = "";
    LinearLayout loadingView;
    TextView sorry_search;

    /**
     * Result list shared by the adapter, the tap handler and onPostExecute, which clears and
     * refills it on each search.
     */
    public ArrayList<SearchModel> search_array;

    public OkHttpClient client;

    public RecyclerView recycler_searchmanga;
    public MangaSearchAdapter mangasearchAdapter;

    EditText write_search;
    ImageView btn_search_manga;
    ImageView searchMain_bg;

    /**
     * One OkHttpClient per activity instance, reused for every search made on this screen.
     */
    public SearchActivity() {
        client = new OkHttpClient();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        try {
            Track_ScreenName("SearchActivity");

            searchMain_bg = findViewById(R.id.searchMain_bg);
            // The background image is only loaded when a URL is configured; an empty string leaves
            // the layout's default.
            if (Utility.search_bg_url.length() > 0){
                Glide.with(SearchActivity.this)
                        .load(Utility.search_bg_url)
                        .fitCenter()
                        .into(searchMain_bg);
            }
            write_search = findViewById(R.id.write_search);
            btn_search_manga = findViewById(R.id.btn_search_manga);
            btn_search_manga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs only after onCreate has returned, so loadingView, assigned
                    // further down, is already set by the time it is used here.
                    search_str = write_search.getText().toString();
                    if (search_str.equalsIgnoreCase("")) {
                        Utility.showToast(SearchActivity.this, "Enter text to search.");
                    } else{
                        // Without a connected network no request is made and the loading view
                        // stays hidden.
                        if (isNetworkConnected()) {
                            loadingView.setVisibility(View.VISIBLE);
                            TrackEvent("search_activity", search_str);
                            new GetSearchtManga().execute();
                        } else {
                            Utility.showToast(SearchActivity.this, "Please check your internet connection.");
                        }
                    }
                }
            });


            sorry_search = findViewById(R.id.sorry_search);

            loadingView = findViewById(R.id.loadingView);

            search_array = new ArrayList<>();
            recycler_searchmanga = findViewById(R.id.recycler_searchmanga);
            recycler_searchmanga.addOnItemTouchListener(new RecyclerTouchListener(SearchActivity.this, recycler_searchmanga, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Stores the slug in shared static state before starting the detail screen, so
                    // it must be set before startActivity.
                    Utility.manga_slug = search_array.get(position).getSlug();
                    Intent intent = new Intent(SearchActivity.this, MangaDetailActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            // Two results per row.
            recycler_searchmanga.setLayoutManager(new GridLayoutManager(SearchActivity.this, 2));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no active network at all, avoiding a call on a null NetworkInfo.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public class GetSearchtManga extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and returns the raw response body; on an IOException it returns
         * an empty string, which onPostExecute then fails to parse and treats as no results.
         */
        @Override
        protected String doInBackground(String... strings) {
            String data = "";
            try {
                // the search text is encoded so characters like '&' or '#' stay part of the query
                Request request = new Request.Builder()
                        .url(Utility.api_url + "search?page=1&limit=30&q=" + URLEncoder.encode(search_str, "UTF-8"))
                        .get()
                        .addHeader("accept", "application/json")
                        .build();
                Response response = client.newCall(request).execute();

                data = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            search_array.clear();
            sorry_search.setVisibility(View.GONE);
            try {
                // A top-level JSON array is expected; an empty or non-array body throws
                // JSONException and shows the "sorry" view.
                JSONArray responseObj = new JSONArray(response);
                for (int i1 = 0; i1 < responseObj.length(); i1++) {
                    JSONObject single_object = responseObj.getJSONObject(i1);

                    SearchModel search_model = new SearchModel();

                    // Every field is read with getString, so a missing key throws and stops the
                    // loop; models added before it stay in the list and are still shown.
                    search_model.setTitle(single_object.getString("title"));
                    search_model.setId(single_object.getString("id"));
                    search_model.setSlug(single_object.getString("slug"));
                    search_model.setRating(single_object.getString("rating"));
                    search_model.setRating_count(single_object.getString("rating_count"));
                    search_model.setFollow_count(single_object.getString("follow_count"));
                    search_model.setUser_follow_count(single_object.getString("user_follow_count"));

                    JSONArray md_titles = single_object.getJSONArray("md_titles");
                    // The setter is called once per title, in array order.
                    for (int i=0; i<md_titles.length(); i++) {
                        search_model.setMd_titles_title(md_titles.getString(i));
                    }

                    JSONArray md_covers_b2key = single_object.getJSONArray("md_covers");
                    // Each cover entry is an object whose b2key value is passed to the model, one
                    // call per entry in order.
                    for (int i=0; i<md_covers_b2key.length(); i++) {
                        JSONObject obj_b2key = md_covers_b2key.getJSONObject(i);
                        search_model.setMd_covers_mangaImg(obj_b2key.getString("b2key"));
                    }

                    search_array.add(search_model);

                }
            } catch (JSONException e) {
                loadingView.setVisibility(View.GONE);
                sorry_search.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
            // A new adapter is set after every search, whether parsing succeeded, failed part-way,
            // or found nothing.
            mangasearchAdapter = new MangaSearchAdapter(SearchActivity.this, search_array);
            recycler_searchmanga.setAdapter(mangasearchAdapter);
            loadingView.setVisibility(View.GONE);

        }
    }

    /**
     * Logs a "screen" analytics event carrying the given screen name.
     */
    public void Track_ScreenName(String str) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, str);
        firebaseAnalytics.logEvent("screen", bundle);
    }

    /**
     * Logs a "search_result" analytics event with the screen name and the query text under the
     * "searching" key.
     */
    private void TrackEvent(String screenName, String srch_text) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString("searching", srch_text);
        firebaseAnalytics.logEvent("search_result",bundle);
    }

}
