/*
 * Shows a paged list of hot chapters in a single-column grid and opens a detail screen for a
 * tapped entry. onCreateView wires the page buttons, the item click handler and the layout, then
 * either rebuilds the list from the JSON cached in Utility.hotmanga_jsonArrray or, with a network,
 * starts GetHotManga. GetHotManga fetches the page named by page_no, caches the parsed array,
 * keeps English items that pass the genre check and installs a new MangaHotAdapter; HotManga does
 * the same from the cache without a request. Both paths insert null placeholders at positions 2
 * and 7, which the click handler skips. The buttons change page_no before each fetch reads it.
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
import com.minobex.geekomics.adapter.MangaHotAdapter;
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

public class HotMangaFragment extends Fragment {

    public MangaHotAdapter mangahottestAdapter;
    public RecyclerView recycler_hottest;
    /**
     * Kept items plus null placeholders; the click handler indexes it by adapter position, so it
     * must match what the adapter shows.
     */
    public ArrayList<MangaLatestHottest> mangahottest_array;
    LinearLayout loadingView;
    TextView current_page, sorry_hot;
    ImageView mangahot_bg, btn_nextPage, btn_backPage;
    GridLayoutManager mLayoutManager;
    /**
     * Page number held as a string and parsed on each button press; it starts at 1 and the back
     * button never sets it below 1.
     */
    String page_no = "1";

    /**
     * Per-item flags shared by GetHotManga and HotManga; both reset its_hentai when an item is
     * rejected.
     */
    int its_hentai = 0;
    int its_english = 0;
    OkHttpClient client = new OkHttpClient();

    /**
     * sorry_hot, the list and the RecyclerView are all set up before HotManga, which runs
     * synchronously at the end, uses them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hotmanga, container, false);

        current_page = rootView.findViewById(R.id.current_page);
        btn_backPage = rootView.findViewById(R.id.btn_backPage);
        btn_backPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: from page 3 this gives 2 and loads page 2; from page 2 it gives 1,
                // which also disables and dims the back button; from page 1 it gives 0, which is
                // clamped to 1, so page 1 is fetched again.
                int previous_page = Integer.parseInt(page_no) - 1;
                if (previous_page <= 1) {
                    page_no = "1";
                    previous_page = 1;
                    btn_backPage.setEnabled(false);
                    btn_backPage.setAlpha(0.5f);
                } else {
                    page_no = String.valueOf(previous_page);
                }
                current_page.setText(String.valueOf(previous_page));
                page_no = String.valueOf(previous_page);
                // The fetch reads page_no when it runs, so it is set first; with no network the
                // page label still changes while the list keeps the old page.
                if (isNetworkConnected()) {
                    loadingView.setVisibility(View.VISIBLE);

                    new GetHotManga().execute();
                } else {
                    Utility.showToast(getActivity(), "Please check your internet connection.");
                }
            }
        });
        btn_nextPage = rootView.findViewById(R.id.btn_nextPage);
        btn_nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forward has no upper bound here. page_no is at least 1, so the check below holds
                // on every press and re-enables the back button, e.g. page 1 goes to 2 with back
                // active.
                int current_page_no = Integer.parseInt(page_no) + 1;
                if (current_page_no > 0) {
                    btn_backPage.setEnabled(true);
                    btn_backPage.setAlpha(1f);
                }
                current_page.setText(String.valueOf(current_page_no));
                page_no = String.valueOf(current_page_no);
                if (isNetworkConnected()) {
                    loadingView.setVisibility(View.VISIBLE);

                    new GetHotManga().execute();
                } else {
                    Utility.showToast(getActivity(), "Please check your internet connection.");
                }
            }
        });
        sorry_hot = rootView.findViewById(R.id.sorry_hot);

        loadingView = rootView.findViewById(R.id.loadingView);
        mangahottest_array = new ArrayList<>();

        recycler_hottest = rootView.findViewById(R.id.recycler_hottest);
        recycler_hottest.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_hottest, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Positions 2 and 7 are where null placeholders are inserted, so there is no slug
                // to open there. This check has to stay in step with those inserts. An item that
                // had no md_comics has no slug either.
                if (position == 2 || position == 7 || mangahottest_array.get(position).getMd_comics_slug() == null) {

                } else {
                    // The slug travels through the shared Utility.manga_slug field rather than the
                    // Intent, so it is set before the activity starts.
                    Utility.manga_slug = mangahottest_array.get(position).getMd_comics_slug();
                    Intent intent = new Intent(getActivity(), MangaDetailActivity.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Span count 1 makes the grid a single column.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycler_hottest.setLayoutManager(mLayoutManager);

        // A cached array from an earlier fetch is reused, so the list is rebuilt without a
        // request.
        if (Utility.hotmanga_jsonArrray != null) {
            HotManga();
        } else {
            if (isNetworkConnected()) {
                loadingView.setVisibility(View.VISIBLE);

                new GetHotManga().execute();
            } else {
                Utility.showToast(getActivity(), "Please check your internet connection.");
            }
        }

        return rootView;
    }

    //###HOT MANGA API GET
    public class GetHotManga extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Blocks on the call off the UI thread and reads page_no at that moment. An IOException
         * yields the empty string, which fails to parse and shows the sorry view.
         */
        protected String doInBackground(String... strings) {
            String apiHotestResponse = "";
            try {
                Request request = new Request.Builder()
                        .url(Utility.api_url + "chapter?page=" + page_no + "&order=hot")
                        .get()
                        .addHeader("accept", "application/json")
                        .build();

                Response response = client.newCall(request).execute();
                apiHotestResponse = response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return apiHotestResponse;
        }

        /**
         * The list is cleared first so each page replaces the last; items added before a parse
         * error stay.
         */
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            mangahottest_array.clear();
            sorry_hot.setVisibility(View.GONE);
            try {
                // Parse the API response into a JSONArray
                Utility.hotmanga_jsonArrray = new JSONArray(response);

                for (int i = 0; i < Utility.hotmanga_jsonArrray.length(); i++) {

                    JSONObject jsonObjectHotestManga = Utility.hotmanga_jsonArrray.getJSONObject(i);
                    // Retrieve data from each JSON object

                    MangaLatestHottest mangaLatestHottest = new MangaLatestHottest();
                    mangaLatestHottest.setHid(jsonObjectHotestManga.getString("hid"));

                    String lang = jsonObjectHotestManga.getString("lang");
                    // Only these eight codes, ignoring case, count as English; the lang is stored
                    // only for them.
                    if (lang.equalsIgnoreCase("en") || lang.equalsIgnoreCase("en_au") || lang.equalsIgnoreCase("en_ca") || lang.equalsIgnoreCase("en_gb") || lang.equalsIgnoreCase("en_ie") || lang.equalsIgnoreCase("en_in") || lang.equalsIgnoreCase("en_sg") || lang.equalsIgnoreCase("en_za")) {
                        its_english = 1;
                        mangaLatestHottest.setLang(jsonObjectHotestManga.getString("lang"));
                    } else {
                        its_english = 0;
                    }

                    if (jsonObjectHotestManga.has("md_comics")) {
                        JSONObject mdComics = jsonObjectHotestManga.getJSONObject("md_comics");
                        mangaLatestHottest.setMd_comics_manga_id(mdComics.getString("id"));
                        mangaLatestHottest.setMd_comics_title(mdComics.getString("title"));
                        mangaLatestHottest.setMd_comics_slug(mdComics.getString("slug"));
                        mangaLatestHottest.setMd_comics_last_chapter(mdComics.getString("last_chapter"));

                        JSONArray mdCovers = mdComics.getJSONArray("md_covers");
                        // Each cover overwrites the thumbnail, so the last cover's b2key wins.
                        for (int j = 0; j < mdCovers.length(); j++) {
                            JSONObject mdCover = mdCovers.getJSONObject(j);
                            mangaLatestHottest.setMd_covers_b2key_thumbnail(mdCover.getString("b2key"));
                        }

                        String genre251 = "", genre257 = "";
                        JSONArray genresArray = mdComics.getJSONArray("genres");
                        for (int k = 0; k < genresArray.length(); k++) {
                            String genreId = genresArray.getString(k);
                            if (genreId.equalsIgnoreCase("251"))
                                genre251 = genreId;
                            if (genreId.equalsIgnoreCase("257"))
                                genre257 = genreId;
                        }

                        // Items carrying both 251 and 257 skip the genre check; otherwise any
                        // listed id flags the item. Example: [251, 257, 2] is kept, [251] is
                        // dropped.
                        if (genre251.equalsIgnoreCase("251") && genre257.equalsIgnoreCase("257")) {

                        } else {
                            for (int k = 0; k < genresArray.length(); k++) {
                                String genreId = genresArray.getString(k);
                                if (genreId.equalsIgnoreCase("2") || genreId.equalsIgnoreCase("296") || genreId.equalsIgnoreCase("251") || genreId.equalsIgnoreCase("1") || genreId.equalsIgnoreCase("254") || genreId.equalsIgnoreCase("320") || genreId.equalsIgnoreCase("311") || genreId.equalsIgnoreCase("287") || genreId.equalsIgnoreCase("270") || genreId.equalsIgnoreCase("275")) {
                                    its_hentai = 1;
                                }
                            }
                        }
                    }

                    // skip hentai and non-English manga
                    if (its_hentai == 0 && its_english == 1) {
                        mangahottest_array.add(mangaLatestHottest);
                    } else {
                        // Rejecting an item returns its_hentai to 0 for the next one; for kept
                        // items it is already 0.
                        its_hentai = 0;
                    }

                }

            } catch (JSONException e) {
                // On a parse error the sorry view shows; the placeholders and adapter below still
                // run over whatever was kept.
                loadingView.setVisibility(View.GONE);
                sorry_hot.setVisibility(View.VISIBLE);

                e.printStackTrace();
            }
            // null placeholders at positions 2 and 7, skipped on click
            if (mangahottest_array.size() > 1)
                mangahottest_array.add(2, null);
            // The second insert is checked after the first has grown the list. Example: 10 kept
            // items become 11 with a null at 2, then 12 with a null at 7; 6 items become 7, then 8
            // with the null at the end; 1 item gets none.
            if (mangahottest_array.size() > 6)
                mangahottest_array.add(7, null);

            // Each result gets a new adapter over the same list.
            mangahottestAdapter = new MangaHotAdapter(getActivity(), mangahottest_array);
            recycler_hottest.setAdapter(mangahottestAdapter);
            loadingView.setVisibility(View.GONE);

        }
    }

    /**
     * Rebuilds the list from the cached array, and it differs from GetHotManga in several ways.
     * The genre list is applied with no 251-and-257 exemption. The last md_images chapter id is
     * recorded. loadingView is left alone, since this path never shows it.
     */
    public void HotManga() {
        // The list is not cleared here; the only call shown is in onCreateView right after the
        // list is created, so it starts empty.
        try {
            if (Utility.hotmanga_jsonArrray != null) {
                sorry_hot.setVisibility(View.GONE);
                for (int i = 0; i < Utility.hotmanga_jsonArrray.length(); i++) {

                    JSONObject jsonObjectHotestManga = Utility.hotmanga_jsonArrray.getJSONObject(i);
                    // Retrieve data from each JSON object

                    MangaLatestHottest mangaLatestHottest = new MangaLatestHottest();
                    mangaLatestHottest.setHid(jsonObjectHotestManga.getString("hid"));

                    String lang = jsonObjectHotestManga.getString("lang");
                    if (lang.equalsIgnoreCase("en") || lang.equalsIgnoreCase("en_au") || lang.equalsIgnoreCase("en_ca") || lang.equalsIgnoreCase("en_gb") || lang.equalsIgnoreCase("en_ie") || lang.equalsIgnoreCase("en_in") || lang.equalsIgnoreCase("en_sg") || lang.equalsIgnoreCase("en_za")) {
                        its_english = 1;
                        mangaLatestHottest.setLang(jsonObjectHotestManga.getString("lang"));
                    } else {
                        its_english = 0;
                    }

                    // Each md_images entry overwrites the chapter id, so the last one is kept.
                    if (jsonObjectHotestManga.has("md_images")) {
                        JSONArray mdChapters = jsonObjectHotestManga.getJSONArray("md_images");
                        for (int j = 0; j < mdChapters.length(); j++) {
                            JSONObject mdChapter = mdChapters.getJSONObject(j);
                            mangaLatestHottest.setMd_images_md_chapter_id(mdChapter.getString("md_chapter_id"));

                        }
                    }

                    if (jsonObjectHotestManga.has("md_comics")) {
                        JSONObject mdComics = jsonObjectHotestManga.getJSONObject("md_comics");
                        mangaLatestHottest.setMd_comics_manga_id(mdComics.getString("id"));
                        mangaLatestHottest.setMd_comics_title(mdComics.getString("title"));
                        mangaLatestHottest.setMd_comics_slug(mdComics.getString("slug"));
                        mangaLatestHottest.setMd_comics_last_chapter(mdComics.getString("last_chapter"));

                        JSONArray mdCovers = mdComics.getJSONArray("md_covers");
                        for (int j = 0; j < mdCovers.length(); j++) {
                            JSONObject mdCover = mdCovers.getJSONObject(j);
                            mangaLatestHottest.setMd_covers_b2key_thumbnail(mdCover.getString("b2key"));
                        }

                        // Example: genres [251, 257] are dropped on this path but kept by
                        // GetHotManga; [30] is kept by both.
                        JSONArray genresArray = mdComics.getJSONArray("genres");
                        for (int k = 0; k < genresArray.length(); k++) {
                            String genreId = genresArray.getString(k);
                            if (genreId.equalsIgnoreCase("2") || genreId.equalsIgnoreCase("296") || genreId.equalsIgnoreCase("251") || genreId.equalsIgnoreCase("1") || genreId.equalsIgnoreCase("254") || genreId.equalsIgnoreCase("320") || genreId.equalsIgnoreCase("311") || genreId.equalsIgnoreCase("287") || genreId.equalsIgnoreCase("270") || genreId.equalsIgnoreCase("275"))
                                its_hentai = 1;

                        }
                    }

                    // skip hentai and non-English manga
                    if (its_hentai == 0 && its_english == 1) {
                        mangahottest_array.add(mangaLatestHottest);
                    } else {
                        // Same reset as in GetHotManga, so the next item starts unflagged.
                        its_hentai = 0;
                    }


                }
            } else {
                // Reached only when the cache is null; onCreateView calls this method only when it
                // is not.
                sorry_hot.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            sorry_hot.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
        // Same placeholder inserts as GetHotManga, so the click handler's skipped positions 2 and
        // 7 hold on this path too.
        if (mangahottest_array.size() > 1)
            mangahottest_array.add(2, null);
        if (mangahottest_array.size() > 6)
            mangahottest_array.add(7, null);

        mangahottestAdapter = new MangaHotAdapter(getActivity(), mangahottest_array);
        recycler_hottest.setAdapter(mangahottestAdapter);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline;
     * getActivity() is used, so the fragment must be attached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
