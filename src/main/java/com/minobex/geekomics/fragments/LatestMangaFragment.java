/*
 * Shows a two-column grid of recently released chapters, one page at a time, and opens a detail
 * screen for the tapped title. onCreateView builds the list from Utility.latestmanga_jsonArrray if
 * it is already set; otherwise, and each time a page button is pressed, GetLatestMangaFull fetches
 * the page named by page_no and parses it on the UI thread. Both parsers keep only
 * English-language entries that pass a genre-id filter. Both then insert null placeholders at
 * positions 2 and 7, which the span lookup widens to the full row. The tapped title's slug is
 * handed to MangaDetailActivity through the static Utility.manga_slug.
 */
package com.minobex.geekomics.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.geekomics.R;
import com.minobex.geekomics.activities.MangaDetailActivity;
import com.minobex.geekomics.adapter.MangaLatestVerticalAdapter;
import com.minobex.geekomics.model.MangaLatestHottest;
import com.minobex.geekomics.utility.ClickListener;
import com.minobex.geekomics.utility.RecyclerTouchListener;
import com.minobex.geekomics.utility.Utility;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestMangaFragment extends Fragment {
    /**
     * Shows the page number and is updated together with page_no by both page buttons.
     */
    TextView current_page_latest;
    public RecyclerView recycler_latestManga;
    public MangaLatestVerticalAdapter mangaLatestAdapter;
    ImageView mangaLatest_bg, btn_nextPage_latest, btn_backPage_latest;
    TextView sorry_latestMain;
    LinearLayout loadingView;
    GridLayoutManager mLayoutManager;
    /**
     * Holds the rows given to the adapter, null placeholders included, so adapter positions and
     * click positions index the same list.
     */
    ArrayList<MangaLatestHottest> mangaLatest_array;
    /**
     * The page to request, kept as a decimal string: the buttons parse it and the request URL
     * concatenates it. It starts at "1".
     */
    String page_no = "1";
    public OkHttpClient client = new OkHttpClient();
    /**
     * Per-entry flags shared by both parsing loops. its_english is reassigned for every entry.
     * its_hentai is set to 1 by a genre match and reset to 0 whenever an entry is dropped, so each
     * entry starts with it at 0.
     */
    int its_hentai = 0, its_english = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_latestmanga, container, false);
        current_page_latest = v.findViewById(R.id.current_page_latest);
        btn_backPage_latest = v.findViewById(R.id.btn_backPage_latest);
        btn_backPage_latest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: page "3" gives 2 and is used as is; page "2" gives 1 and page "1" gives
                // 0, and both are clamped to 1 with the button disabled.
                int current_index = (Integer.parseInt(page_no) - 1);
                if (current_index <= 1) {
                    current_index = 1;
                    page_no = "1";

                    btn_backPage_latest.setEnabled(false);
                    btn_backPage_latest.setAlpha(0.5f);

                }

                current_page_latest.setText(String.valueOf(current_index));
                page_no = String.valueOf(current_index);

                // page_no and the label change even when offline, so the next press counts on from
                // the new value.
                if (isNetworkConnected()) {
                    loadingView.setVisibility(View.VISIBLE);
                    new GetLatestMangaFull().execute();
                } else {
                    Utility.showToast(getActivity(), "Please check your internet connection.");
                }

            }
        });
        btn_nextPage_latest = v.findViewById(R.id.btn_nextPage_latest);
        btn_nextPage_latest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current_index = (Integer.parseInt(page_no) + 1);
                // Always true, because page_no never drops below 1, so any forward step re-enables
                // the back button.
                if (current_index > 0) {
                    btn_backPage_latest.setEnabled(true);
                    btn_backPage_latest.setAlpha(1.0f);
                }

                current_page_latest.setText(String.valueOf(current_index));
                page_no = String.valueOf(current_index);
                if (isNetworkConnected()) {
                    loadingView.setVisibility(View.VISIBLE);
                    new GetLatestMangaFull().execute();
                } else {
                    Utility.showToast(getActivity(), "Please check your internet connection.");
                }

            }
        });
        sorry_latestMain = v.findViewById(R.id.sorry_latestMain);
        loadingView = v.findViewById(R.id.loadingView);
        mangaLatest_array = new ArrayList<MangaLatestHottest>();
        recycler_latestManga = v.findViewById(R.id.recycler_latestManga);
        // Positions reported here index mangaLatest_array directly, so the list must stay the same
        // object the adapter shows.
        recycler_latestManga.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_latestManga, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Positions 2 and 7 can hold the null placeholders, and an item that had no
                // "md_comics" object has no slug, so they start no detail screen.
                if (position == 2 || position == 7 || mangaLatest_array.get(position).getMd_comics_slug() == null) {

                } else {
                    // The slug goes into a static field rather than the Intent.
                    Utility.manga_slug = mangaLatest_array.get(position).getMd_comics_slug();
                    Intent i = new Intent(getActivity(), MangaDetailActivity.class);
                    startActivity(i);
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Given the insertion rules, a list long enough to reach position 2 or 7 always
                // has a null placeholder there, so those rows take both columns.
                if (position == 2) {
                    return 2;
                } else if (position == 7) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        recycler_latestManga.setLayoutManager(mLayoutManager);

        // A cached array is rendered without any network call; only when it is null is page
        // page_no fetched.
        if (Utility.latestmanga_jsonArrray != null) {
            LatestManga();
        } else {
            if (isNetworkConnected()) {
                // The loading view is hidden again in onPostExecute, whether parsing succeeds or
                // fails.
                loadingView.setVisibility(View.VISIBLE);
                new GetLatestMangaFull().execute();
            } else {
                Utility.showToast(getActivity(), "Please check your internet connection.");
            }
        }

        return v;
    }

    /**
     * Builds rows from the cached array and appends to mangaLatest_array without clearing it,
     * relying on onCreateView having just created a new list.
     */
    public void LatestManga() {
        try {
            if (Utility.latestmanga_jsonArrray != null) {
                sorry_latestMain.setVisibility(View.GONE);
                for (int i = 0; i < Utility.latestmanga_jsonArrray.length(); i++) {

                    // getString and getJSONObject throw JSONException for a missing key; the catch
                    // below ends the whole loop, and titles already added are kept.
                    JSONObject popular = Utility.latestmanga_jsonArrray.getJSONObject(i);
                    MangaLatestHottest mangaLatestHottest = new MangaLatestHottest();
                    mangaLatestHottest.setHid(popular.getString("hid"));

                    // Case-insensitive match against eight English codes. For example, "EN_GB"
                    // passes and "es" fails. Only passing entries get their lang set.
                    if (popular.getString("lang").equalsIgnoreCase("en") || popular.getString("lang").equalsIgnoreCase("en_au") || popular.getString("lang").equalsIgnoreCase("en_ca") || popular.getString("lang").equalsIgnoreCase("en_gb") || popular.getString("lang").equalsIgnoreCase("en_ie") || popular.getString("lang").equalsIgnoreCase("en_in") || popular.getString("lang").equalsIgnoreCase("en_sg") || popular.getString("lang").equalsIgnoreCase("en_za")) {
                        its_english = 1;
                        mangaLatestHottest.setLang(popular.getString("lang"));
                    } else {
                        its_english = 0;
                    }


                    // Each iteration overwrites the chapter id, so the last element's
                    // md_chapter_id is kept; an empty array leaves it unset.
                    if (popular.has("md_images")) {
                        JSONArray md_images = popular.getJSONArray("md_images");
                        for (int mdi = 0; mdi < md_images.length(); mdi++) {
                            JSONObject md_imagesobj = md_images.getJSONObject(mdi);
                            mangaLatestHottest.setMd_images_md_chapter_id(md_imagesobj.getString("md_chapter_id"));
                        }
                    }
                    // Entries without md_comics skip the genre check, so their its_hentai stays 0.
                    // If English, they are kept with no slug, which the click handler checks for.
                    if (popular.has("md_comics")) {
                        JSONObject md_comicsobj = popular.getJSONObject("md_comics");
                        mangaLatestHottest.setMd_comics_manga_id(md_comicsobj.getString("id"));
                        mangaLatestHottest.setMd_comics_title(md_comicsobj.getString("title"));
                        mangaLatestHottest.setMd_comics_slug(md_comicsobj.getString("slug"));
                        mangaLatestHottest.setMd_comics_last_chapter(md_comicsobj.getString("last_chapter"));
                        // Once md_comics is present, md_covers and genres are required. As with
                        // chapter ids, the last cover's b2key wins.
                        JSONArray md_coversArray = md_comicsobj.getJSONArray("md_covers");
                        for (int ci = 0; ci < md_coversArray.length(); ci++) {
                            JSONObject md_covers = md_coversArray.getJSONObject(ci);
                            mangaLatestHottest.setMd_covers_b2key_thumbnail(md_covers.getString("b2key"));
                        }


                        JSONArray genre = md_comicsobj.getJSONArray("genres");

                        String genreHentai = "", genreAdult = "";
                        for (int g = 0; g < genre.length(); g++) {
                            String genre_list = genre.getString(g);

                            if (genre_list.equalsIgnoreCase("251")) {
                                genreHentai = genre_list;
                            }

                            if (genre_list.equalsIgnoreCase("257")) {
                                genreAdult = genre_list;
                            }
                        }

                        // Example: genres ["251","257"] skip the second scan and the entry is
                        // kept; ["251"] alone sets its_hentai and drops it; ["5"] is kept.
                        if (genreHentai.equalsIgnoreCase("251") && genreAdult.equalsIgnoreCase("257")) {
                            // titles carrying both genre ids are not filtered
                        } else {
                            for (int h = 0; h < genre.length(); h++) {
                                String genre_list = genre.getString(h);

                                // A single matching id marks the entry; later ids cannot clear the
                                // flag.
                                if (genre_list.equalsIgnoreCase("2") || genre_list.equalsIgnoreCase("296")
                                        || genre_list.equalsIgnoreCase("251") || genre_list.equalsIgnoreCase("1")
                                        || genre_list.equalsIgnoreCase("254") || genre_list.equalsIgnoreCase("320")
                                        || genre_list.equalsIgnoreCase("311") || genre_list.equalsIgnoreCase("287")
                                        || genre_list.equalsIgnoreCase("270") || genre_list.equalsIgnoreCase("275")) {
                                    its_hentai = 1;
                                }
                            }
                        }

                    }


                    // Resetting its_hentai here is what makes the flag start at 0 for the next
                    // entry.
                    if (its_hentai == 0 && its_english == 1)
                        mangaLatest_array.add(mangaLatestHottest);
                    else
                        its_hentai = 0;
                }
            } else {
                sorry_latestMain.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // Shows the empty-state text while keeping any rows parsed before the failure.
            sorry_latestMain.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }

        // A null placeholder goes in at index 2 only when at least two titles survived filtering,
        // so the titles before it stay at positions 0 and 1; a second one follows at 7, as in
        // GetLatestMangaFull.
        if (mangaLatest_array.size() > 1)
            mangaLatest_array.add(2, null);
        // Example: six surviving titles become seven entries after the first insert, so a second
        // null is appended at index 7. Five titles reach only six entries and get no second one.
        if (mangaLatest_array.size() > 6)
            mangaLatest_array.add(7, null);


        // A fresh adapter is attached on every rebuild instead of notifying the old one.
        mangaLatestAdapter = new MangaLatestVerticalAdapter(getActivity(), mangaLatest_array);
        recycler_latestManga.setAdapter(mangaLatestAdapter);
    }

    /**
     * Fetches one page on a background thread and rebuilds the grid on the UI thread. page_no is
     * read when doInBackground runs, so it reflects the last button press.
     */
    public class GetLatestMangaFull extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            try {

                // Example: with page_no "3" the URL is Utility.api_url +
                // "chapter?page=3&order=new", asking for JSON.
                Request request = new Request.Builder()
                        .url(Utility.api_url + "chapter?page=" + page_no + "&order=new")
                        .get()
                        .addHeader("accept", "application/json")
                        .build();

                Response response_ = client.newCall(request).execute();
                // On IOException the empty string is returned, which the JSONArray parse in
                // onPostExecute then rejects.
                response = response_.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Clearing first makes each fetched page replace the previous rows instead of adding
            // to them.
            mangaLatest_array.clear();
            sorry_latestMain.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            try {
                // An empty or non-array response throws here, so a failed request shows the
                // empty-state text and an empty grid.
                JSONArray latest = new JSONArray(response);
                for (int i = 0; i < latest.length(); i++) {
                    JSONObject popular = latest.getJSONObject(i);
                    MangaLatestHottest mangaLatestHottest = new MangaLatestHottest();
                    mangaLatestHottest.setHid(popular.getString("hid"));

                    // Same language and genre rules as LatestManga; a change to the filter has to
                    // be made in both loops to keep cached and fetched pages consistent.
                    if (popular.getString("lang").equalsIgnoreCase("en") || popular.getString("lang").equalsIgnoreCase("en_au") || popular.getString("lang").equalsIgnoreCase("en_ca") || popular.getString("lang").equalsIgnoreCase("en_gb") || popular.getString("lang").equalsIgnoreCase("en_ie") || popular.getString("lang").equalsIgnoreCase("en_in") || popular.getString("lang").equalsIgnoreCase("en_sg") || popular.getString("lang").equalsIgnoreCase("en_za")) {
                        its_english = 1;
                        mangaLatestHottest.setLang(popular.getString("lang"));
                    } else {
                        its_english = 0;
                    }


                    if (popular.has("md_images")) {
                        JSONArray md_images = popular.getJSONArray("md_images");
                        for (int mdi = 0; mdi < md_images.length(); mdi++) {
                            JSONObject md_imagesobj = md_images.getJSONObject(mdi);
                            mangaLatestHottest.setMd_images_md_chapter_id(md_imagesobj.getString("md_chapter_id"));
                        }
                    }
                    if (popular.has("md_comics")) {
                        JSONObject md_comicsobj = popular.getJSONObject("md_comics");
                        mangaLatestHottest.setMd_comics_manga_id(md_comicsobj.getString("id"));
                        mangaLatestHottest.setMd_comics_title(md_comicsobj.getString("title"));
                        mangaLatestHottest.setMd_comics_slug(md_comicsobj.getString("slug"));
                        mangaLatestHottest.setMd_comics_last_chapter(md_comicsobj.getString("last_chapter"));
                        JSONArray md_coversArray = md_comicsobj.getJSONArray("md_covers");
                        for (int ci = 0; ci < md_coversArray.length(); ci++) {
                            JSONObject md_covers = md_coversArray.getJSONObject(ci);
                            mangaLatestHottest.setMd_covers_b2key_thumbnail(md_covers.getString("b2key"));
                        }


                        JSONArray genre = md_comicsobj.getJSONArray("genres");

                        String genreHentai = "", genreAdult = "";
                        for (int g = 0; g < genre.length(); g++) {
                            String genre_list = genre.getString(g);

                            if (genre_list.equalsIgnoreCase("251")) {
                                genreHentai = genre_list;
                            }

                            if (genre_list.equalsIgnoreCase("257")) {
                                genreAdult = genre_list;
                            }
                        }

                        if (genreHentai.equalsIgnoreCase("251") && genreAdult.equalsIgnoreCase("257")) {
                            // titles carrying both genre ids are not filtered
                        } else {
                            for (int h = 0; h < genre.length(); h++) {
                                String genre_list = genre.getString(h);

                                if (genre_list.equalsIgnoreCase("2") || genre_list.equalsIgnoreCase("296")
                                        || genre_list.equalsIgnoreCase("251") || genre_list.equalsIgnoreCase("1")
                                        || genre_list.equalsIgnoreCase("254") || genre_list.equalsIgnoreCase("320")
                                        || genre_list.equalsIgnoreCase("311") || genre_list.equalsIgnoreCase("287")
                                        || genre_list.equalsIgnoreCase("270") || genre_list.equalsIgnoreCase("275")) {
                                    its_hentai = 1;
                                }
                            }
                        }

                    }


                    // The same keep-and-reset rule as LatestManga, leaving its_hentai at 0 for the
                    // next entry.
                    if (its_hentai == 0 && its_english == 1)
                        mangaLatest_array.add(mangaLatestHottest);
                    else
                        its_hentai = 0;
                }
            } catch (JSONException e) {
                sorry_latestMain.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // The placeholders are inserted after the catch, so they are added even after a
            // partial parse.
            if (mangaLatest_array.size() > 1)
                mangaLatest_array.add(2, null);

            if (mangaLatest_array.size() > 6)
                mangaLatest_array.add(7, null);

            // The grid is rebuilt even after a failure, so an empty or partly parsed page replaces
            // what was shown.
            mangaLatestAdapter = new MangaLatestVerticalAdapter(getActivity(), mangaLatest_array);
            recycler_latestManga.setAdapter(mangaLatestAdapter);
            loadingView.setVisibility(View.GONE);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network, and otherwise reports whether that
        // network says it is connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
