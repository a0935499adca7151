/*
 * Builds the home screen: an auto-cycling image slider, a horizontal row of latest releases, a
 * vertical list of hottest chapters and a banner ad. onCreateView inflates and wires the views. If
 * a network is up, it then starts GetLatestManga and GetHotManga, and the refresh button repeats
 * that same pair. GetHotManga fetches the first page of hot chapters off the main thread and keeps
 * only English entries that pass a genre filter. It fills both the hottest list and the shared
 * Utility slider list, then calls SlidersImage. Taps on list items leave the tab and slug in
 * static Utility fields and open MangaDetailActivity.
 */
package com.minobex.geekomics.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.minobex.geekomics.R;
import com.minobex.geekomics.activities.AllMangaActivity;
import com.minobex.geekomics.activities.MangaDetailActivity;
import com.minobex.geekomics.activities.SearchActivity;
import com.minobex.geekomics.activities.SliderAdapterExample;
import com.minobex.geekomics.adapter.MangaHotHomeAdapter;
import com.minobex.geekomics.model.MangaLatestHottest;
import com.minobex.geekomics.utility.ClickListener;
import com.minobex.geekomics.utility.RecyclerTouchListener;
import com.minobex.geekomics.utility.Utility;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only some of the views are declared here. The lists, loading views, slider adapter, HTTP client
 * and the its_english and its_hentai flags it also uses are inherited, so GetHotManga and the
 * listeners share that state with the superclass.
 */
public class HomeFragment extends HomeFragmentUtils
{

    AdView mAdView;
    ImageView search_btn, refresh_btn;
    TextView view_hottest_manga, view_genres_list, view_alllatest_manga;
    CardView cv_slider_mainActivity;
    SliderView sliderView;

    LinearLayout adbanner_container_home;

    /**
     * Private preferences store whose boolean key firstcheck decides whether the startup notice
     * appears; it is assigned before important_message can run, since the dialog's negative button
     * writes through it.
     */
    SharedPreferences prefs = null;

    FrameLayout bannerContainer;

    /**
     * Slider card height in pixels, computed once per view from the screen height.
     */
    int height;
    int width;



    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_home,container,false);

        prefs = getActivity().getSharedPreferences("com.minobex.geekomics", Context.MODE_PRIVATE);

        // A missing key reads as true, so the notice shows on every view creation until the user
        // picks the negative button, which stores false.
        if (prefs.getBoolean("firstcheck", true))
        {
            important_message();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen height divided by 1.6 and truncated: a 1920-pixel-tall display gives a 1200-pixel
        // slider card.
        this.height = (int) (displayMetrics.heightPixels / 1.6);
        this.width = displayMetrics.widthPixels / 2;


        slider_loadingView = v.findViewById(R.id.slider_loadingView);
        slider_loadingView.setVisibility(View.VISIBLE);

        cv_slider_mainActivity = v.findViewById(R.id.cv_slider_mainActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, this.height);
        cv_slider_mainActivity.setLayoutParams(params);

        sliderView = v.findViewById(R.id.imageSlider);
        // Stored in an inherited field rather than a local, so code outside this method can reach
        // the same adapter.
        adapter = new SliderAdapterExample(getActivity());
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(3); //set scroll delay in seconds :
        // Auto cycling is turned on and started at once, while the slider list is still empty.
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();

        // These lists are recreated on every new view. The slider list is shared through Utility,
        // and GetHotManga refills it.
        Utility.sliderManga_array = new ArrayList<>();
        mangaLatest_array = new ArrayList<>();
        temp_genreArray = new ArrayList<>();
        mangahottest_array = new ArrayList<>();


        search_btn = v.findViewById(R.id.search_btn);
        search_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        refresh_btn = v.findViewById(R.id.refresh_btn);
        refresh_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Refresh reruns the same two loads as the first view creation and shows all three
                // spinners; without a connection only a toast appears and the current lists stay.
                if (isNetworkConnected())
                {
                    slider_loadingView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                    new GetLatestManga().execute();
                    genre_loadingView.setVisibility(View.VISIBLE);
                    new GetHotManga().execute();
                } else
                {
                    Utility.showToast(getActivity(), "Please check your internet connection.");
                }
            }
        });

        view_genres_list = v.findViewById(R.id.view_genres_list);
        view_genres_list.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // AllMangaActivity is started with no extras; the tab choice is left in the static
                // Utility.tab_id first, "2" here, "0" for latest and "1" for hottest.
                Utility.tab_id = "2";
                Intent intent = new Intent(getActivity(), AllMangaActivity.class);
                startActivity(intent);
            }
        });

        view_alllatest_manga = v.findViewById(R.id.view_alllatest_manga);
        view_alllatest_manga.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Utility.tab_id = "0";
                Intent intent = new Intent(getActivity(), AllMangaActivity.class);
                startActivity(intent);
            }
        });

        view_hottest_manga = v.findViewById(R.id.view_hottest_manga);
        view_hottest_manga.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Utility.tab_id = "1";
                Intent intent = new Intent(getActivity(), AllMangaActivity.class);
                startActivity(intent);
            }
        });

        recycler_latestRelease = v.findViewById(R.id.recycler_latestRelease);
        // Taps are caught by a touch listener on the RecyclerView, and position indexes
        // mangaLatest_array directly, so that list must stay in the same order as the rows shown.
        recycler_latestRelease.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recycler_latestRelease, new ClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                // An entry that had no md_comics has no slug to open.
                if (mangaLatest_array.get(position).getMd_comics_slug() == null) return;
                Utility.tab_id = "0";
                // The Intent carries no extras, so the slug and tab are handed over through static
                // Utility fields, which must be set before startActivity.
                Utility.manga_slug = mangaLatest_array.get(position).getMd_comics_slug();

                Intent intent = new Intent(getActivity(), MangaDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recycler_latestRelease.setLayoutManager(horizontalLayoutManager);


        recycler_hottest = v.findViewById(R.id.recycler_hottest);
        recycler_hottest.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recycler_hottest, new ClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                // An entry that had no md_comics has no slug to open.
                if (mangahottest_array.get(position).getMd_comics_slug() == null) return;
                Utility.tab_id = "1";
                Utility.manga_slug = mangahottest_array.get(position).getMd_comics_slug();

                Intent intent = new Intent(getActivity(), MangaDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));
        // A one-column grid lays out the hottest entries as a single vertical list.
        recycler_hottest.setLayoutManager(new GridLayoutManager(getActivity(), 1));


        // IronSource is initialised for banners before load_IrnSrc_mediumRect creates and loads
        // one; bannerContainer is found just before that call because the banner is added to it.
        IronSource.init(getActivity(), "IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);

        bannerContainer = v.findViewById(R.id.bannerContainer);
        load_IrnSrc_mediumRect();


        sorry_latest = v.findViewById(R.id.sorry_latest);

        loadingView = v.findViewById(R.id.loadingView);
        // setEnabled(false) only blocks input; visibility is what the loading code toggles.
        loadingView.setEnabled(false);

        sorry_hottest = v.findViewById(R.id.sorry_hottest);
        genre_loadingView = v.findViewById(R.id.genre_loadingView);
        genre_loadingView.setEnabled(false);

        // Loading starts only after every view the tasks touch, including loadingView,
        // genre_loadingView and sorry_hottest, has been found, since this block and GetHotManga
        // use them.
        if (isNetworkConnected())
        {
            slider_loadingView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            new GetLatestManga().execute();
            genre_loadingView.setVisibility(View.VISIBLE);
            new GetHotManga().execute();
        } else
        {
            Utility.showToast(getActivity(), "Please check your internet connection.");
        }


        return v;
    }

    private boolean isNetworkConnected()
    {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network gives false; otherwise the network's own connected state decides.
        return connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnected();
    }

    public void important_message()
    {
        // The dialog cannot be dismissed by back or outside taps, so the user must pick a button;
        // OK leaves the preference untouched and the notice returns next time.
        new AlertDialog.Builder(getActivity())
                .setTitle("Wait, Read This.")
                .setCancelable(false)
                .setMessage("1. This app working totally depends on internet, so before using please check your internet connection if its working properly.\n\n" +
                        "2. Sometime due to slow internet images take few sceonds to load.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .setNegativeButton("Do not Show this Again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // commit writes synchronously, so the flag is stored before the dialog
                        // closes.
                        prefs.edit().putBoolean("firstcheck", false).commit();
                        dialog.dismiss();
                    }

                })
                .show();
    }


    /**
     * Despite the method name, the layout is created with the standard BANNER size. It is attached
     * to bannerContainer before loading, and each call adds one more banner view.
     */
    public void load_IrnSrc_mediumRect()
    {
        final IronSourceBannerLayout banner = IronSource.createBanner(getActivity(), ISBannerSize.BANNER);
        bannerContainer.addView(banner);
        banner.setBannerListener(new BannerListener()
        {
            @Override
            public void onBannerAdLoaded()
            {
                // Success and failure both go through TrackEvent under the same screen name, told
                // apart only by the ad label.
                TrackEvent("home_frag", "iron_BannerLoaded");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError)
            {
                // A failure is only logged; the banner loads again when the view is next created.
                TrackEvent("home_frag", "iron_BannerLoaded_again");
            }

            @Override
            public void onBannerAdClicked()
            {

            }

            @Override
            public void onBannerAdLeftApplication()
            {

            }

            @Override
            public void onBannerAdScreenPresented()
            {

            }

            @Override
            public void onBannerAdScreenDismissed()
            {

            }
        });
        IronSource.loadBanner(banner, "DefaultBanner");
    }

    private void TrackEvent(String screenName, String adName)
    {
        // Every ad event is logged under the Firebase event name search_result, with the screen
        // and ad label as parameters.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("ads", adName);
        mFirebaseAnalytics.logEvent("search_result", params);
    }


    /**
     * As an AsyncTask, the request runs in doInBackground on a worker thread, while parsing and
     * view updates run in onPostExecute on the main thread; only the latter touches views.
     */
    public class GetHotManga extends AsyncTask<String, Void, String>
    {


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args)
        {
            String json = "";

            // Only the first page of results, ordered by hot, is requested.
            String url = Utility.api_url + "chapter?page=1&order=hot";

            try
            {
                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .addHeader("accept", "application/json")
                        .build();
                // The call blocks, which is allowed here because doInBackground runs off the main
                // thread; on an IOException json stays empty.
                Response response = client.newCall(request).execute();
                json = response.body().string();

            } catch (IOException e)
            {
                e.printStackTrace();
            }

            // An empty string from a failed request makes new JSONArray throw a JSONException
            // later, which shows sorry_hottest.
            return json;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            JSONObject jsonObject;
            // The hottest and slider lists are cleared so a refresh replaces them rather than
            // appending.
            mangahottest_array.clear();
            Utility.sliderManga_array.clear();

            sorry_hottest.setVisibility(View.GONE);


            try
            {
                // The whole parsed array, including entries that are filtered out below, is kept
                // in a static Utility field.
                Utility.hotmanga_jsonArrray = new JSONArray(result);

                for (int i = 0; i < Utility.hotmanga_jsonArrray.length(); i++)
                {
                    jsonObject = Utility.hotmanga_jsonArrray.getJSONObject(i);
                    MangaLatestHottest model = new MangaLatestHottest();

                    model.setHid(jsonObject.getString("hid"));

                    String language_lang = jsonObject.getString("lang");
                    // Only these eight codes, compared case-insensitively, count as English, and
                    // lang is stored only for them; any other code sets its_english to 0, so the
                    // entry is dropped below.
                    if (language_lang.equalsIgnoreCase("en") || //English
                            language_lang.equalsIgnoreCase("en_au") || //English (Australia)
                            language_lang.equalsIgnoreCase("en_ca") || //English (Canada)
                            language_lang.equalsIgnoreCase("en_gb") || //English (UK)
                            language_lang.equalsIgnoreCase("en_ie") || //English (Ireland)
                            language_lang.equalsIgnoreCase("en_in") || //English (India)
                            language_lang.equalsIgnoreCase("en_sg") || //English (Singapore)
                            language_lang.equalsIgnoreCase("en_za")) { //English (South Africa)

                        its_english = 1;
                        model.setLang(jsonObject.getString("lang"));

                    } else
                    {
                        its_english = 0;
                    }

                    // Entries without md_comics skip the cover, slug and genre steps, so an
                    // English one is still listed with no slug; the click handlers return early
                    // for such entries.
                    if (jsonObject.has("md_comics"))
                    {
                        JSONObject object = jsonObject.getJSONObject("md_comics");

                        model.setMd_comics_manga_id(object.getString("id"));
                        model.setMd_comics_title(object.getString("title"));
                        model.setMd_comics_slug(object.getString("slug"));
                        model.setMd_comics_last_chapter(object.getString("last_chapter"));


                        // getJSONArray and getString throw JSONException when a key is missing,
                        // which ends the whole parse in the catch below. The setter runs once per
                        // cover, so the model keeps the last cover's b2key.
                        JSONArray coverArray = object.getJSONArray("md_covers");
                        for (int j = 0; j < coverArray.length(); j++)
                        {
                            JSONObject coverObj = coverArray.getJSONObject(j);
                            model.setMd_covers_b2key_thumbnail(coverObj.getString("b2key"));
                        }


                        JSONArray genreArray = object.getJSONArray("genres");

                        // Each string is filled only if its id occurs in the genre list; otherwise
                        // it stays empty and fails the test below.
                        String genreId_Hentai = "";
                        String genreId_Holic = "";
                        for (int j = 0; j < genreArray.length(); j++) {
                            String genre_id = genreArray.getString(j);
                            if (genre_id.equalsIgnoreCase("251")) {
                                genreId_Hentai = genre_id;
                            }
                            if (genre_id.equalsIgnoreCase("257")) {
                                genreId_Holic = genre_id;
                            }
                        }

                        // When both ids are present, the flagging loop is skipped and the entry is
                        // not flagged. For example, genres 251 and 257 together keep an English
                        // entry, while 251 alone sets its_hentai and drops it.
                        if (genreId_Hentai.equalsIgnoreCase("251") && genreId_Holic.equalsIgnoreCase("257"))
                        {

                        }
                        else
                            {
                            // flag the entry if it carries any of the filtered genre ids
                            for (int k = 0; k < genreArray.length(); k++)
                            {
                                String genre_id = genreArray.getString(k);

                                if (genre_id.equalsIgnoreCase("2")   ||
                                        genre_id.equalsIgnoreCase("296") ||
                                        genre_id.equalsIgnoreCase("251") ||
                                        genre_id.equalsIgnoreCase("1")   ||
                                        genre_id.equalsIgnoreCase("254") ||
                                        genre_id.equalsIgnoreCase("320") ||
                                        genre_id.equalsIgnoreCase("311") ||
                                        genre_id.equalsIgnoreCase("287") ||
                                        genre_id.equalsIgnoreCase("270") ||
                                        genre_id.equalsIgnoreCase("275"))
                                {
                                    its_hentai = 1;
                                }
                            }
                        }




                    }

                    // Kept entries go into both lists, so the slider and the hottest list share
                    // the same model objects. The flag is reset only on the else path, but a kept
                    // entry already had it at 0, so it is 0 for the next entry either way.
                    if (its_hentai == 0 && its_english == 1)
                    {
                        mangahottest_array.add(model);
                        Utility.sliderManga_array.add(model);
                    }
                    else {
                        its_hentai = 0;
                    }

                }

            } catch (JSONException e)
            {
                // A parse failure stops the loop. Entries added before it stay, and the code below
                // still builds the adapter from them.
                genre_loadingView.setVisibility(View.GONE);
                sorry_hottest.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }


            // A new adapter is built on each run rather than updating the old one, so a refresh
            // swaps in the freshly cleared and refilled list.
            mangahottestAdapter = new MangaHotHomeAdapter(getActivity(), mangahottest_array);
            recycler_hottest.setAdapter(mangahottestAdapter);

            // The spinner is hidden on both success and failure.
            genre_loadingView.setVisibility(View.GONE);

            // Called only after Utility.sliderManga_array has been refilled, or partly filled if
            // parsing failed.
            SlidersImage();
        }
    }

}
