/*
 * Builds the home screen's slider items and fetches the newest chapters list, filtering it before
 * it reaches a RecyclerView. SlidersImage turns up to six entries of the shared
 * Utility.sliderManga_array into SliderItem objects and hands them to the slider adapter, while
 * renewItems does the same for exactly six entries with fixed chapter text. GetLatestManga
 * requests page 1 ordered by new on a background thread, then on the UI thread parses the JSON
 * array, keeps English items that pass the genre check, and installs a fresh MangaLatestAdapter.
 * The adapters, RecyclerView and loading views are never assigned in this class, so they must be
 * set before these methods run.
 */
package com.minobex.geekomics.fragments;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.geekomics.activities.SliderAdapterExample;
import com.minobex.geekomics.adapter.MangaHotHomeAdapter;
import com.minobex.geekomics.adapter.MangaLatestAdapter;
import com.minobex.geekomics.model.GenreModel;
import com.minobex.geekomics.model.MangaLatestHottest;
import com.minobex.geekomics.model.SliderItem;
import com.minobex.geekomics.utility.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentUtils extends Fragment {

    //###Latest Manga
    public MangaLatestAdapter mangaLatestAdapter;
    public RecyclerView recycler_latestRelease;
    /**
     * Cleared and refilled by each GetLatestManga result; the adapter built there wraps this same
     * list.
     */
    public ArrayList<MangaLatestHottest> mangaLatest_array;
    LinearLayout loadingView;
    //###

    //###hottest manage
    public MangaHotHomeAdapter mangahottestAdapter;
    public ArrayList<MangaLatestHottest> mangahottest_array;
    public RecyclerView recycler_hottest;
    /**
     * Shown or hidden by the load results; sorry_latest is made visible only when the latest
     * response fails to parse.
     */
    LinearLayout genre_loadingView, slider_loadingView;
    TextView sorry_latest, sorry_hottest;
    ArrayList<GenreModel> temp_genreArray = null;
    //###

    public SliderAdapterExample adapter;
    /**
     * One client shared by every request this fragment makes.
     */
    public OkHttpClient client = new OkHttpClient();

    /**
     * Always builds six slides from entries 0 to 5 of Utility.sliderManga_array, so that list
     * needs at least six entries. The branches differ only in genre text: slides 0 and 2 get the
     * string ending in an extra Acton, slides 1, 3, 4 and 5 the shorter one.
     */
    public void renewItems() {
        List<SliderItem> sliderItemList = new ArrayList<>();
        //dummy data
        for (int i = 0; i < 6; i++) {
            SliderItem sliderItem = new SliderItem();
            if (i == 0) {
                sliderItem.setManga_name(Utility.sliderManga_array.get(i).getTitle());
                sliderItem.setManga_chap("Chapter 10");
                sliderItem.setManga_genre("Acton-Adventure-Magic-Fantasy-Martial Arts-Drama-Acton");
                sliderItem.setImageUrl_resourseId(Utility.sliderManga_array.get(i).getThumb_resourseId());

            } else if (i == 1) {
                sliderItem.setManga_name(Utility.sliderManga_array.get(i).getTitle());
                sliderItem.setManga_chap("Chapter 10");
                sliderItem.setManga_genre("Acton-Adventure-Magic-Fantasy-Martial Arts-Drama");
                sliderItem.setImageUrl_resourseId(Utility.sliderManga_array.get(i).getThumb_resourseId());

            } else if (i == 2) {
                sliderItem.setManga_name(Utility.sliderManga_array.get(i).getTitle());
                sliderItem.setManga_chap("Chapter 10");
                sliderItem.setManga_genre("Acton-Adventure-Magic-Fantasy-Martial Arts-Drama-Acton");
                sliderItem.setImageUrl_resourseId(Utility.sliderManga_array.get(i).getThumb_resourseId());

            } else if (i == 3) {
                sliderItem.setManga_name(Utility.sliderManga_array.get(i).getTitle());
                sliderItem.setManga_chap("Chapter 10");
                sliderItem.setManga_genre("Acton-Adventure-Magic-Fantasy-Martial Arts-Drama");
                sliderItem.setImageUrl_resourseId(Utility.sliderManga_array.get(i).getThumb_resourseId());

            } else {
                sliderItem.setManga_name(Utility.sliderManga_array.get(i).getTitle());
                sliderItem.setManga_chap("Chapter 10");
                sliderItem.setManga_genre("Acton-Adventure-Magic-Fantasy-Martial Arts-Drama");
                sliderItem.setImageUrl_resourseId(Utility.sliderManga_array.get(i).getThumb_resourseId());

            }
            sliderItemList.add(sliderItem);
        }
        adapter.renewItems(sliderItemList);
    }

    /**
     * Replaces Utility.sliderItemList with a new list on every call, so that shared field holds
     * the latest slides. The loop stops at six or at the source size, whichever comes first: 4
     * entries give 4 slides, 10 give 6. When the source is null or empty the adapter is left
     * alone, but the slider loading view is still hidden.
     */
    public void SlidersImage() {
        Utility.sliderItemList = new ArrayList<>();
        if (Utility.sliderManga_array != null && Utility.sliderManga_array.size() > 0) {
            // at most 6 slides
            for (int i = 0; i < 6 && i < Utility.sliderManga_array.size(); i++) {
                SliderItem sliderItem = new SliderItem();
                sliderItem.setManga_name(Utility.sliderManga_array.get(i).getMd_comics_title());
                // Chapter text comes from last_chapter, so a value of 57 shows as "Chapter 57".
                sliderItem.setManga_chap("Chapter " + Utility.sliderManga_array.get(i).getMd_comics_last_chapter());
                sliderItem.setManga_genre("Acton-Adventure-Magic-Fantasy-Martial Arts-Drama");
                // The background and the URL both take the cover thumbnail key.
                sliderItem.setManga_bg(Utility.sliderManga_array.get(i).getMd_covers_b2key_thumbnail());
                sliderItem.setManga_url(Utility.sliderManga_array.get(i).getMd_covers_b2key_thumbnail());
                Utility.sliderItemList.add(sliderItem);
            }

            adapter.renewItems(Utility.sliderItemList);
        }
        slider_loadingView.setVisibility(View.GONE);

    }

    //###1 Latest Manga API GET
    public class GetLatestManga extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the UI thread and blocks on the call. On an IOException it returns the empty
         * string, which the JSON parse in onPostExecute rejects, so a network failure ends in the
         * sorry view.
         */
        protected String doInBackground(String... strings) {
            String apiResponse = "";
            try {
                Request request = new Request.Builder()
                        .url(Utility.api_url + "chapter?page=1&order=new")
                        .get()
                        .addHeader("accept", "application/json")
                        .build();

                Response response = client.newCall(request).execute();
                apiResponse = response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return apiResponse;
        }

        /**
         * Runs on the UI thread. The list is cleared first so each result replaces the previous
         * one; items added before a parse error stay, and the adapter is still rebuilt from them.
         */
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            mangaLatest_array.clear();
            sorry_latest.setVisibility(View.GONE);
            try {
                // Parse the API response into a JSONArray
                Utility.latestmanga_jsonArrray = new JSONArray(response);
                for (int i = 0; i < Utility.latestmanga_jsonArrray.length(); i++) {
                    temp_genreArray.clear();

                    JSONObject jsonObjectLatestManga = Utility.latestmanga_jsonArrray.getJSONObject(i);
                    // Retrieve data from each JSON object

                    MangaLatestHottest mangaLatestHottest = new MangaLatestHottest();
                    mangaLatestHottest.setHid(jsonObjectLatestManga.getString("hid"));

                    // Only the eight listed codes, compared ignoring case, set its_english to 1,
                    // and the lang is stored on the model only then.
                    String lang = jsonObjectLatestManga.getString("lang");
                    if (lang.equalsIgnoreCase("en") || lang.equalsIgnoreCase("en_au") || lang.equalsIgnoreCase("en_ca") || lang.equalsIgnoreCase("en_gb") || lang.equalsIgnoreCase("en_ie") || lang.equalsIgnoreCase("en_in") || lang.equalsIgnoreCase("en_sg") || lang.equalsIgnoreCase("en_za")) {
                        its_english = 1;
                        mangaLatestHottest.setLang(jsonObjectLatestManga.getString("lang"));
                    } else {
                        its_english = 0;
                    }

                    // An item without md_comics gets no title, slug or cover and is never flagged
                    // by genre, so it is kept whenever it is English.
                    if (jsonObjectLatestManga.has("md_comics")) {
                        JSONObject mdComics = jsonObjectLatestManga.getJSONObject("md_comics");
                        mangaLatestHottest.setMd_comics_manga_id(mdComics.getString("id"));
                        mangaLatestHottest.setMd_comics_title(mdComics.getString("title"));
                        mangaLatestHottest.setMd_comics_slug(mdComics.getString("slug"));
                        mangaLatestHottest.setMd_comics_last_chapter(mdComics.getString("last_chapter"));

                        JSONArray mdCovers = mdComics.getJSONArray("md_covers");
                        // Each cover overwrites the thumbnail, so the last cover's b2key is kept;
                        // an empty md_covers leaves it unset.
                        for (int j = 0; j < mdCovers.length(); j++) {
                            JSONObject mdCover = mdCovers.getJSONObject(j);
                            mangaLatestHottest.setMd_covers_b2key_thumbnail(mdCover.getString("b2key"));
                        }

                        // First pass only records whether both 251 and 257 appear among the genre
                        // ids.
                        String genre251 = "", genre257 = "";
                        JSONArray genresArray = mdComics.getJSONArray("genres");
                        for (int k = 0; k < genresArray.length(); k++) {
                            String genreId = genresArray.getString(k);
                            if (genreId.equalsIgnoreCase("251"))
                                genre251 = genreId;
                            if (genreId.equalsIgnoreCase("257"))
                                genre257 = genreId;
                        }

                        // When both are present the item is exempt from the genre check; otherwise
                        // any id from the list below sets its_hentai. Example: genres [251, 257]
                        // pass, while [251, 30] are flagged.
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
                        mangaLatest_array.add(mangaLatestHottest);
                    } else {
                        // Resetting here keeps its_hentai at 0 at the start of every item: it only
                        // turns 1 inside an item, and this branch is taken whenever it does.
                        its_hentai = 0;
                    }
                }
            } catch (JSONException e) {
                // On a parse error the loading view is hidden and the sorry message shown; the
                // adapter below is still replaced.
                loadingView.setVisibility(View.GONE);
                sorry_latest.setVisibility(View.VISIBLE);

                e.printStackTrace();
            }

            // A new adapter wraps mangaLatest_array on every result instead of notifying the old
            // one.
            mangaLatestAdapter = new MangaLatestAdapter(getActivity(), mangaLatest_array);
            recycler_latestRelease.setAdapter(mangaLatestAdapter);
            loadingView.setVisibility(View.GONE);

        }
    }
//###

    int its_hentai = 0;
    int its_english = 0;

    /**
     * Long toast using the host activity as context.
     */
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

}
