/*
 * Fetches one page of up to 50 manga for Utility.selected_genre_category from Utility.api_url with
 * OkHttp and shows it in a single-column list. Back and next arrows step page_no and fetch again.
 * Each fetch runs GetGenresDetail: doInBackground returns the raw response body, and onPostExecute
 * parses the JSON array into GenreModel items, drops entries that carry any listed genre id, adds
 * null placeholders at positions 2 and 7, and installs a new adapter. The loading view is shown
 * before each fetch and hidden once parsing ends.
 */
package com.minobex.geekomics.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.geekomics.R;
import com.minobex.geekomics.adapter.MangaGenreDetailAdapter;
import com.minobex.geekomics.model.GenreModel;
import com.minobex.geekomics.utility.ClickListener;
import com.minobex.geekomics.utility.RecyclerTouchListener;
import com.minobex.geekomics.utility.Utility;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenreListActivity extends Utility {

    RecyclerView recycler_genreDetail;
    TextView sorry_genreDetail;
    MangaGenreDetailAdapter mangaGenreDetailAdapter;
    GridLayoutManager mLayoutManager;
    public ArrayList<GenreModel> genredetailArrayList;
    /**
     * The page number is kept as text because it goes straight into the query string and into
     * current_page_genre.
     */
    String page_no = "1";
    /**
     * Flag shared across one entry's genre loop: set to 1 when a listed id matches, and cleared
     * again once that entry has been skipped.
     */
    int its_hentai = 0;
    public OkHttpClient client = new OkHttpClient();

    TextView current_page_genre;
    LinearLayout genre_loadingView;
    ImageView btn_nextPage_genre, btn_backPage_genre;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genre_list);

        try {
            Track_ScreenName("GenreListActivity");

            current_page_genre = (TextView) findViewById(R.id.current_page_genre);

            btn_backPage_genre = (ImageView) findViewById(R.id.btn_backPage_genre);
            btn_backPage_genre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // On page 2 this gives 1, which disables the back arrow; on page 1 it gives 0,
                    // which is clamped to 1. On page 3 it gives 2, and the arrow stays as it was.
                    int decrement = Integer.parseInt(page_no) - 1;

                    if (decrement <= 1) {
                        decrement = 1;
                        page_no = "1";
                        btn_backPage_genre.setEnabled(false);
                        btn_backPage_genre.setAlpha(0.5f);
                    }

                    current_page_genre.setText(String.valueOf(decrement));
                    page_no = String.valueOf(decrement);

                    if (isNetworkConnected()) {
                        genre_loadingView.setVisibility(View.VISIBLE);
                        new GetGenresDetail().execute();
                    } else {
                        Utility.showToast(GenreListActivity.this, "Please check your internet connection.");
                    }
                }
            });

            btn_nextPage_genre = (ImageView) findViewById(R.id.btn_nextPage_genre);
            btn_nextPage_genre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int increment = Integer.parseInt(page_no) + 1;

                    // page_no never drops below 1, so the next page is at least 2 and this branch
                    // always re-enables the back arrow.
                    if (increment > 0) {
                        btn_backPage_genre.setEnabled(true);
                        btn_backPage_genre.setAlpha(1.0f);
                    }

                    current_page_genre.setText(String.valueOf(increment));
                    page_no = String.valueOf(increment);

                    if (isNetworkConnected()) {
                        genre_loadingView.setVisibility(View.VISIBLE);
                        new GetGenresDetail().execute();
                    } else {
                        Utility.showToast(GenreListActivity.this, "Please check your internet connection.");
                    }
                }
            });

            // Looked up after the arrow listeners are attached but before either can be clicked,
            // so the listeners see the view assigned.
            genre_loadingView = (LinearLayout) findViewById(R.id.genre_loadingView);
            sorry_genreDetail = (TextView) findViewById(R.id.sorry_genreDetail);

            genredetailArrayList = new ArrayList<GenreModel>();
            recycler_genreDetail = (RecyclerView) findViewById(R.id.recycler_genreDetail);
            recycler_genreDetail.addOnItemTouchListener(new RecyclerTouchListener(this, recycler_genreDetail, new ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    // Positions 2 and 7 hold the null placeholders added in onPostExecute, so
                    // reading a slug from them would throw.
                    if (position == 2 || position == 7) {
                        // do nothing
                    } else {
                        Utility.manga_slug = genredetailArrayList.get(position).getSlug();

                        Intent i = new Intent(GenreListActivity.this, MangaDetailActivity.class);
                        startActivity(i);
                    }
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));

            mLayoutManager = new GridLayoutManager(this, 1);
            recycler_genreDetail.setLayoutManager(mLayoutManager);

            // First fetch, for page 1; with no network only a toast appears and the list stays
            // empty.
            if (isNetworkConnected()) {
                genre_loadingView.setVisibility(View.VISIBLE);
                genre_loadingView.setEnabled(false);
                new GetGenresDetail().execute();
            } else {
                Utility.showToast(GenreListActivity.this, "Please check your internet connection.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no active network, so the null check has
        // to come before isConnected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onBackPressed() {
        Utility.nativeAds_genre = null;
        Utility.adView_genre = null;

        super.onBackPressed();
    }

    public class GetGenresDetail extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String data = "";
            try {
                // With page_no "3", the query ends in "&page=3&limit=50"; the genre value is
                // inserted as it stands, without encoding.
                Request request = new Request.Builder()
                        .url(Utility.api_url + "search?genres=" + Utility.selected_genre_category + "&page=" + page_no + "&limit=50")
                        .get()
                        .addHeader("accept", "application/json")
                        .build();
                // Only IOException is caught; in that case data keeps its initial value, and
                // onPostExecute tries to parse that text.
                data = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The same list is reused for every page, so it is cleared before each parse; the
            // adapter is replaced further down.
            genredetailArrayList.clear();
            sorry_genreDetail.setVisibility(View.GONE);

            try {
                // If the body is not a JSON array, or an entry lacks one of the required keys,
                // JSONException jumps to the catch. The sorry message then shows, and entries
                // added before the failure are kept.
                JSONArray dataResults = new JSONArray(result);

                for (int i = 0; i < dataResults.length(); i++) {

                    JSONObject json = dataResults.getJSONObject(i);

                    GenreModel genreModel = new GenreModel();
                    genreModel.setSlug(json.getString("slug"));
                    genreModel.setTitle(json.getString("title"));
                    genreModel.setRating(json.getString("rating"));
                    genreModel.setBayesian_rating(json.getString("bayesian_rating"));
                    genreModel.setRating_count(json.getString("rating_count"));
                    genreModel.setFollow_count(json.getString("follow_count"));
                    genreModel.setDesc(json.getString("desc"));
                    genreModel.setLast_chapter(json.getString("last_chapter"));
                    genreModel.setTranslation_completed(json.getString("translation_completed"));
                    genreModel.setView_count(json.getString("view_count"));
                    genreModel.setUser_follow_count(json.getString("user_follow_count"));

                    if (json.has("md_covers")) {
                        JSONArray cover = json.getJSONArray("md_covers");
                        for (int p = 0; p < cover.length(); p++) {

                            // Each cover overwrites the previous key, so the model keeps the b2key
                            // of the last cover in the array.
                            genreModel.setMd_covers_thumb_b2key(cover.getJSONObject(p).getString("b2key"));

                        }
                    }

                    // entries carrying any of these genre ids are left out of the list
                    if (json.has("genres")) {
                        JSONArray genres = json.getJSONArray("genres");
                        for (int l = 0; l < genres.length(); l++) {

                            String genre = genres.getString(l);

                            if (genre.equalsIgnoreCase("2") || genre.equalsIgnoreCase("296")
                                    || genre.equalsIgnoreCase("251") || genre.equalsIgnoreCase("1")
                                    || genre.equalsIgnoreCase("254") || genre.equalsIgnoreCase("320")
                                    || genre.equalsIgnoreCase("311") || genre.equalsIgnoreCase("287")
                                    || genre.equalsIgnoreCase("270") || genre.equalsIgnoreCase("275")
                                    || genre.equalsIgnoreCase("243") || genre.equalsIgnoreCase("299")
                                    || genre.equalsIgnoreCase("253") || genre.equalsIgnoreCase("302")
                                    || genre.equalsIgnoreCase("276")) {
                                its_hentai = 1;
                            } else {
                                // Stores the whole genres array as text. It is set again for every
                                // id that is not listed, each time with the same value.
                                genreModel.setGenres(genres.toString());
                            }
                        }
                    }

                    // A skipped entry resets the flag so that the next entry starts from 0.
                    if (its_hentai == 0) {
                        genredetailArrayList.add(genreModel);
                    } else {
                        its_hentai = 0;
                    }
                }
            } catch (JSONException e) {
                sorry_genreDetail.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

            // With two items, the null goes at index 2, which is the end of the list. The second
            // placeholder needs more than six items after the first insert; with exactly seven, it
            // is appended at index 7.
            if (genredetailArrayList.size() > 1) {
                genredetailArrayList.add(2, null);
            }
            if (genredetailArrayList.size() > 6) {
                genredetailArrayList.add(7, null);
            }

            // A fresh adapter is built for every page instead of notifying the old one of the
            // changes.
            mangaGenreDetailAdapter = new MangaGenreDetailAdapter(GenreListActivity.this, genredetailArrayList);
            recycler_genreDetail.setAdapter(mangaGenreDetailAdapter);

            genre_loadingView.setVisibility(View.GONE);
        }
    }
}
