/*
 * Shows one title's detail screen for the slug held in Utility.manga_slug, which must be set
 * before launch. onCreate binds views, sets the favourite label from FavouriteMangaDatabase
 * through refresh_DB and, when online, starts GetMangaDetail. That task fetches the title's JSON
 * off the main thread, then in onPostExecute stores the raw text in Utility.mangaDetail, fills
 * name and status, applies a genre filter, loads cover images, and only then builds the pager and
 * tab strip. The favourite button toggles a database row and calls refresh_DB again to relabel
 * itself. FB_showInterstitial shows a countdown overlay, then tries the interstitial sources in a
 * fixed order.
 */
package com.minobex.geekomics.activities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.minobex.geekomics.R;
import com.minobex.geekomics.adapter.MangaDetailPagerAdapter;
import com.minobex.geekomics.admob.MetaInterstitial;
import com.minobex.geekomics.model.FavouriteModel;
import com.minobex.geekomics.model.GenreModel;
import com.minobex.geekomics.utility.FavouriteMangaDatabase;
import com.minobex.geekomics.utility.PagerSlidingTabStrip;
import com.minobex.geekomics.utility.Utility;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MangaDetailActivity extends MetaInterstitial {

    OkHttpClient client = new OkHttpClient();

    TextView d_manga_name, d_manga_status;
    ImageView d_main_bg, d_manga_image;
    KenBurnsView d_main_bg_trns;

    MangaDetailPagerAdapter mangaDetailPagerAdapter;
    ViewPager manga_detail_viewpager;

    ArrayList<GenreModel> temp_genreArray = null;

    Button btn_fav_manga;

    FavouriteMangaDatabase mangadb;

    /**
     * db_id and slug cache the matching favourites row (columns 0 and 3) as refresh_DB last found
     * it; img_url holds the last cover URL built in onPostExecute and is what gets saved as the
     * favourite's image.
     */
    String db_id, img_url = "", slug = "";

    CardView close_mangadetail;

    LinearLayout loadingView;
    RelativeLayout ad_waitLayout;

    PagerSlidingTabStrip strip;

    TextView textt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manga_detail);


        try {
            // Uses this class's override further down, which logs a "screen" event directly.
            Track_ScreenName("MangaDetailActivity");

            mangadb = new FavouriteMangaDatabase(this);

            temp_genreArray = new ArrayList<>();

            d_main_bg_trns = (KenBurnsView) findViewById(R.id.d_main_bg_trns);
            d_main_bg = (ImageView) findViewById(R.id.d_main_bg);
            d_manga_image = (ImageView) findViewById(R.id.d_manga_image);

            d_manga_name = (TextView) findViewById(R.id.d_manga_name);
            d_manga_status = (TextView) findViewById(R.id.d_manga_status);

            btn_fav_manga = (Button) findViewById(R.id.btn_fav_manga);
            // Enabled once the detail request has set this title's id and name.
            btn_fav_manga.setEnabled(false);

            // Sets the label before the detail request runs, so a title already in favourites
            // shows Remove From Favourites while the button is still disabled.
            refresh_DB();

            btn_fav_manga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The current label is the only record of state here: refresh_DB sets it, and
                    // this branch reads it back to choose between adding and deleting.
                    if ((btn_fav_manga.getText().toString()).equalsIgnoreCase("Add To Favourites")) {

                        // The button is enabled only after onPostExecute set Utility.manga_id
                        // and the name. img_url stays "" for a title with no covers.
                        mangadb.Add_FavManga(new FavouriteModel(
                                Utility.manga_id,
                                d_manga_name.getText().toString(),
                                Utility.manga_slug,
                                Utility.last_chapter_read,
                                img_url));
                        // Re-reads the database so the label follows whatever row is now stored
                        // for this slug.
                        refresh_DB();

                    } else {

                        // db_id becomes "" only after a delete on this screen, so a second delete
                        // attempt shows a toast instead of parsing an empty id.
                        if (db_id.equalsIgnoreCase("")) {
                            Utility.showToast(MangaDetailActivity.this, "Already removed");
                        } else {
                            mangadb.Delete_FavManga(Integer.parseInt(db_id));
                            // Both caches are cleared before refreshing because refresh_DB leaves
                            // them untouched when no row matches; without this, the old slug would
                            // still match and keep the Remove label.
                            db_id = "";
                            slug = "";
                            refresh_DB();
                        }
                    }

                }
            });

            close_mangadetail = (CardView) findViewById(R.id.close_mangadetail);
            close_mangadetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });

            loadingView = (LinearLayout) findViewById(R.id.loadingView);

            ad_waitLayout = (RelativeLayout)findViewById(R.id.ad_waitLayout);
            // swallows taps while the ad countdown overlay is shown
            ad_waitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            textt = findViewById(R.id.textt);

            manga_detail_viewpager = (ViewPager) findViewById(R.id.manga_detail_viewpager);
            strip = (PagerSlidingTabStrip) findViewById(R.id.strip);

            // An offline start finishes the screen at once with a toast and never sends the
            // request.
            if (isNetworkConnected()) {
                loadingView.setVisibility(View.VISIBLE);
                // loadingView stays visible until onPostExecute finishes parsing; a parse failure
                // closes the screen.
                new GetMangaDetail().execute();
            } else {
                finish();
                Utility.showToast(this, "Please check your internet connection.");
            }


        } catch (Exception e){
            e.printStackTrace();
        }
    }


    public class GetMangaDetail extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            String response="";

            // GET api_url + "comic/" + slug asking for JSON; the body is read in full as text
            // whatever the HTTP status, so an error body also reaches onPostExecute, which closes
            // the screen when the expected fields are missing.
            Request request = new Request.Builder()
                    .url(Utility.api_url + "comic/" + Utility.manga_slug)
                    .get()
                    .addHeader("accept", "application/json")
                    .build();

            try {
                // On IOException the result stays "". JSONObject rejects that, so onPostExecute
                // ends in its catch, which closes the screen with a toast.
                response = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                // Stored before parsing, so Utility.mangaDetail holds the raw text even when
                // parsing fails below; the pager built at the end is created only after this
                // assignment.
                Utility.mangaDetail = result;

                JSONObject jsonResponse = new JSONObject(result);
                JSONObject obj_comic = jsonResponse.getJSONObject("comic");
                Utility.manga_id = obj_comic.getString("id");
                d_manga_name.setText(obj_comic.getString("title"));
                btn_fav_manga.setEnabled(true);

                // Status "1" shows Ongoing; any other value, e.g. "2", shows Completed.
                if (obj_comic.getString("status").equalsIgnoreCase("1")) {
                    d_manga_status.setText("Ongoing");
                } else {
                    d_manga_status.setText("Completed");
                }

                // Only each genre's slug is kept in temp_genreArray; names are read again from
                // genreArray in the blocking loop.
                JSONArray genreArray = jsonResponse.getJSONArray("genres");
                for (int g = 0; g < genreArray.length(); g++) {
                    JSONObject genre_obj = genreArray.getJSONObject(g);

                    GenreModel genreModel = new GenreModel();
                    genreModel.setSlug(genre_obj.getString("slug"));

                    temp_genreArray.add(genreModel);

                }

                // Each stays "" unless its slug appears. Slugs [ecchi, martial-arts, smut] set
                // both and skip the whole name check, letting Smut through, while a title whose
                // genres are named Action and Smut leaves both "" and is closed by the loop below.
                String genre_compare_ecchi = "", genre_compare_martial = "";

                for (GenreModel genre_obj : temp_genreArray) {
                    if (genre_obj.getSlug().equals("ecchi")) {
                        genre_compare_ecchi = genre_obj.getSlug();
                    }
                    if (genre_obj.getSlug().equals("martial-arts")) {
                        genre_compare_martial = genre_obj.getSlug();
                    }
                }

                // titles tagged both ecchi and martial-arts are let through; otherwise blocked genres close the screen
                if (genre_compare_ecchi.equalsIgnoreCase("ecchi") &&
                        genre_compare_martial.equalsIgnoreCase("martial-arts")) {

                } else {
                    // Blocked genres are matched by display name, case-insensitively, not by slug.
                    // The first match closes the screen with one toast and fills nothing more.
                    for (int g = 0; g < genreArray.length(); g++) {
                        JSONObject genre_obj = genreArray.getJSONObject(g);
                        String genre = genre_obj.getString("name");
                        if (genre.equalsIgnoreCase("Adult") ||
                                genre.equalsIgnoreCase("Crossdressing") ||
                                genre.equalsIgnoreCase("Ecchi") ||
                                genre.equalsIgnoreCase("Gender Bender") ||
                                genre.equalsIgnoreCase("Incest") ||
                                genre.equalsIgnoreCase("loli") ||
                                genre.equalsIgnoreCase("Reverse Harem") ||
                                genre.equalsIgnoreCase("Sexual Violence") ||
                                genre.equalsIgnoreCase("Smut") ||
                                genre.equalsIgnoreCase("Yaoi") ||
                                genre.equalsIgnoreCase("Gyaru")) {
                                finish();
                            Utility.showToast(MangaDetailActivity.this, "Sorry, there seems to be an error!");
                            return;
                            }
                        }
                    }

                // Every cover overwrites img_url and reloads both images, so with three covers the
                // third one's URL is what stays shown and what a later favourite saves.
                JSONArray coverArray = obj_comic.getJSONArray("md_covers");
                for (int c = 0; c < coverArray.length(); c++) {
                    JSONObject cover_obj = coverArray.getJSONObject(c);

                    img_url = Utility.img_url + cover_obj.getString("b2key") + "?width=350";
                    Glide.with(MangaDetailActivity.this).load(img_url)
                            .fitCenter().into(d_main_bg_trns);
                    // Restarts the KenBurnsView pan-and-zoom for each newly requested cover.
                    d_main_bg_trns.restart();
                    Glide.with(MangaDetailActivity.this).load(img_url)
                            .fitCenter().into(d_manga_image);

                }

                // The loading overlay is hidden only on full success; the genre-block return above
                // leaves it up while the screen closes.
                loadingView.setVisibility(View.GONE);

                initilize_pagerAdapter();

            } catch (Exception e) {
                // Any exception from the parsing or view updates ends here; keeping the overlay
                // visible covers the partly filled views while finish() takes effect.
                loadingView.setVisibility(View.VISIBLE);
                e.printStackTrace();
                finish();
                Utility.showToast(MangaDetailActivity.this, "Sorry, there seems to be an error!");
            }
        }
    }

    /**
     * Looks up this slug only when the table has rows; on a match, column 0 becomes db_id and
     * column 3 slug. The label then compares Utility.manga_slug with slug case-insensitively:
     * equal gives Remove From Favourites, otherwise Add To Favourites. An analytics event is
     * logged on every call, including the first one from onCreate, not only on a user toggle.
     */
    public void refresh_DB(){

        if (mangadb.get_FavMangas_Count() > 0) {
            Cursor cursor = mangadb.getSLug(Utility.manga_slug);
            if (cursor.moveToFirst()) {
                db_id = cursor.getString(0);
                slug = cursor.getString(3);
            }
            // The cursor is closed whether or not it had a row.
            cursor.close();
        }

        if (Utility.manga_slug.equalsIgnoreCase(slug)) {
            TrackEvent("manga_detail_activity", "fav_added", slug);
            btn_fav_manga.setText("Remove From Favourites");
        } else {
            TrackEvent("manga_detail_activity", "fav_remove", slug);
            btn_fav_manga.setText("Add To Favourites");
        }
    }

    /**
     * Here it is called at the end of a successful onPostExecute, after Utility.mangaDetail is
     * set. Unselected tab text is black at size 14, the selected tab #497a6e at size 18, with an
     * indicator in the same colour.
     */
    public void initilize_pagerAdapter() {
        if (manga_detail_viewpager != null) {
            mangaDetailPagerAdapter = new MangaDetailPagerAdapter(getSupportFragmentManager());
            manga_detail_viewpager.setAdapter(mangaDetailPagerAdapter);
        }

        strip.setTextColor(Color.parseColor("#000000"));
        strip.setTabChoseTextColor(Color.parseColor("#497a6e"));
        strip.setTextSize(14);
        strip.setTabChoseTextSize(18);
        strip.setIndicatorColor(Color.parseColor("#497a6e"));
        strip.setIndicatorHeight(4);
        strip.setUnderlineHeight(2);
        strip.setShouldExpand(true);
        strip.setDividerColor(android.R.color.transparent);

        strip.setViewPager(manga_detail_viewpager);
    }

    /**
     * True only when there is an active network and it reports connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Shows the wait overlay, counts down 2.8 s with a tick each second, then shows the first
     * ready ad in this order: AdMob, Unity, IronSource, Facebook. A shown ad sets
     * chapter_list_loader to 1 and skips chapter_load here; with none ready the flag is 0, the
     * missing ads are requested again, chapter_load runs at once and a toast says no ad is
     * available.
     */
    public void FB_showInterstitial(){
        ad_waitLayout.setVisibility(View.VISIBLE);
        new CountDownTimer(2800, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so the first tick, near 2800 ms left, reads
                // 2 seconds.
                textt.setText("Ad Loading in : "+millisUntilFinished / 1000 +" seconds");
            }

            public void onFinish() {

                if (Utility.mInterstitialAd_gms != null) {
                    Utility.chapter_list_loader = 1;
                    Utility.mInterstitialAd_gms.show(MangaDetailActivity.this);
                    TrackEvent("manga_detail_act","admob_inetr","show");
                } else if (Utility.unityad_loaded.equalsIgnoreCase("1")) {
                    // Unity readiness is kept as a string flag: a show happens only on "1", and a
                    // fresh load further down only on "-1".
                    Utility.chapter_list_loader = 1;
                    show_unityInterstital();
                    TrackEvent("manga_detail_act","unity_inter","show");
                } else if (IronSource.isInterstitialReady()) {
                    Utility.chapter_list_loader = 1;
                    IronSource.showInterstitial("DefaultInterstitial");
                    TrackEvent("manga_detail_act","IronSource_inter","show");
                } else if (Utility.fb_interstitialAd != null &&
                        Utility.fb_interstitialAd.isAdLoaded()) {
                    Utility.chapter_list_loader = 1;
                    Utility.fb_interstitialAd.show();
                    TrackEvent("manga_detail_act","fb_inter","show");
                } else if (Utility.fb_interstitialAd != null &&
                        Utility.fb_interstitialAd.isAdInvalidated()) {
                    // A Facebook ad that exists but was invalidated falls back to IronSource, then
                    // Unity, before anything is reloaded.
                    TrackEvent("manga_detail_act","fb_inter","invalidate");
                    if (IronSource.isInterstitialReady()) {
                        Utility.chapter_list_loader = 1;
                        IronSource.showInterstitial("DefaultInterstitial");
                        TrackEvent("manga_detail_act","IronSource_inter","show");
                    } else if (Utility.unityad_loaded.equalsIgnoreCase("1")) {
                        Utility.chapter_list_loader = 1;
                        show_unityInterstital();
                        TrackEvent("manga_detail_act","unity_inter","show");
                    } else {
                        Utility.chapter_list_loader = 0;
                        fb_interstitialAd_load();
                        if (!IronSource.isInterstitialReady()) {
                            ironSource_load_interstitial();
                        }
                        if (Utility.unityad_loaded.equalsIgnoreCase("-1")) {
                            load_unityInterstital();
                        }

                        chapter_load(MangaDetailActivity.this);
                        Toast.makeText(MangaDetailActivity.this, "No ad at this moment.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utility.chapter_list_loader = 0;
                    // AdMob is reloaded only when no ad object is held; the Facebook ad is
                    // requested again every time this branch runs.
                    if (Utility.mInterstitialAd_gms == null)
                    google_Interstitil_load();
                    fb_interstitialAd_load();
                    if (!IronSource.isInterstitialReady()) {
                        ironSource_load_interstitial();
                    }
                    if (Utility.unityad_loaded.equalsIgnoreCase("-1")) {
                        load_unityInterstital();
                    }

                    chapter_load(MangaDetailActivity.this);
                    Toast.makeText(MangaDetailActivity.this, "No ad at this moment.", Toast.LENGTH_SHORT).show();
                }

                // The overlay is hidden after whichever branch ran, including when an ad was just
                // shown.
                ad_waitLayout.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared Facebook interstitial before the activity's own teardown.
        if (Utility.fb_interstitialAd != null) {
            Utility.fb_interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Overrides the inherited version and logs a "screen" event with screen_name as its only
     * parameter.
     */
    @Override
    public void Track_ScreenName(String screenName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        mFirebaseAnalytics.logEvent("screen", bundle);
    }

    /**
     * Every event from this screen, ad shows as well as favourite changes, is logged under the
     * single name fav_add_remove_name and told apart by the work and name parameters.
     */
    private void TrackEvent(String screen_name, String work, String name) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screen_name);
        bundle.putString("work", work);
        bundle.putString("name", name);
        mFirebaseAnalytics.logEvent("fav_add_remove_name", bundle);
    }
}
