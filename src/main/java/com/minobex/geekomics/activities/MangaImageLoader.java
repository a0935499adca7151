/*
 * Shows one manga chapter as a vertical list of page images fetched from a JSON API, with previous
 * and next chapter navigation behind an ad countdown. onCreate wires the views and, when a network
 * is present, runs GetChapterImages. That task reads the chapter key from the static
 * Utility.manga_Chap_hid, parses the pages and neighbour chapters, and installs a fresh
 * ImageLoaderrAdapter. The previous and next buttons set the previous/next flags, request a memory
 * trim and start FB_showInterstitial. After the countdown, either an ad is shown or
 * next_previuos_chapter copies the stored neighbour key into Utility.manga_Chap_hid and reloads. A
 * long press on a page opens a zoomable popup of that page, and Firebase Analytics records the
 * screen and each ad outcome.
 */
package com.minobex.geekomics.activities;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.minobex.geekomics.R;
import com.minobex.geekomics.adapter.ImageLoaderrAdapter;
import com.minobex.geekomics.admob.MetaInterstitial;
import com.minobex.geekomics.model.ImageLoaderModel;
import com.minobex.geekomics.utility.ClickListener;
import com.minobex.geekomics.utility.RecyclerTouchListener;
import com.minobex.geekomics.utility.TouchImageView;
import com.minobex.geekomics.utility.Utility;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ComponentCallbacks2 so onTrimMemory can be overridden; the ad helpers called below,
 * such as fb_interstitialAd_load and show_unityInterstital, are not declared here and so come from
 * the superclass chain.
 */
public class MangaImageLoader extends MetaInterstitial implements ComponentCallbacks2 {
    /**
     * Static reference to the most recently created instance, set in onCreate and returned by
     * getInstance; onDestroy does not clear it.
     */
    private static MangaImageLoader instance;
    RelativeLayout ad_waitLayout;
    TextView textt;
    /**
     * Page models in display order. After a load it also holds null placeholders at indexes 2 and
     * 7, so any index-based access must handle null.
     */
    ArrayList<ImageLoaderModel> imageLoaderarray;
    RecyclerView recycler_mangaImagesLoad;
    ImageLoaderrAdapter imageLoaderrAdapter;
    GridLayoutManager mLayoutManager;
    TextView scroll_enable , scroll_disable;
    CardView close_chapter;
    TextView chap_no, prev_chapNo, next_chapNo;
    ImageView prev_chapter, next_chapter;
    OkHttpClient client = new OkHttpClient();
    TextView sorry_manga_imageLoader;
    LinearLayout loadingView;
    /**
     * Direction flags for the pending chapter change: each button sets one to 1 and the other to 0
     * before the ad wait, and next_previuos_chapter reads them afterwards.
     */
    int previous = 0, next = 0;
    /**
     * o_width is scratch state for the page loop in onPostExecute and is overwritten for each
     * image.
     */
    int o_width = 0 , o_height = 0;
    /**
     * popup_img_url must be set before popup_ImageView is called, because the popup loads whatever
     * it holds; final_imageUrl is per-page scratch in the parse loop.
     */
    String popup_img_url = "" , final_imageUrl = "";
    String current_chap_id = "", current_chap_no = "", current_chap_hid = "";
    /**
     * Keys of the neighbouring chapters from the last parse that contained them. An empty hid
     * makes next_previuos_chapter do nothing for that direction.
     */
    String next_chap_id = "", next_chap_no = "", next_chap_hid = "";
    String prev_chap_id = "", prev_chap_no = "", prev_chap_hid = "";
    int total_chapters = 0;
    CardView close_popup;
    TouchImageView touchImageView_imagepopup;
    /**
     * Opened in onCreate and used again by the important_message dialog's negative button, so that
     * dialog must only be shown after prefs is set.
     */
    SharedPreferences prefs = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below, or they return null.
        setContentView(R.layout.activity_manga_image_loader);
        // Any exception during setup is only printed, which leaves the activity open with whatever
        // views were wired up before the failure.
        try {
            // Set first so getInstance returns this activity even if a later step throws into the
            // catch below.
            instance = this;
            Track_ScreenName("MangaImageLoader");

            prefs = getSharedPreferences("com.minobex.geekomics", Context.MODE_PRIVATE);
            // A missing key defaults to true, so the notice keeps appearing until the user picks
            // the negative button.
            if (prefs.getBoolean("firstrun", true)) {
                important_message();
            }

            imageLoaderarray = new ArrayList<>();

            recycler_mangaImagesLoad = (RecyclerView) findViewById(R.id.recycler_mangaImagesLoad);
            recycler_mangaImagesLoad.addOnItemTouchListener(new RecyclerTouchListener(MangaImageLoader.this, recycler_mangaImagesLoad, new ClickListener() {
                @Override
                public void onClick(View view, int position) {

                }

                @Override
                public void onLongClick(View view, final int position) {
                    // Skips the null placeholder rows inserted after loading, which have no image
                    // URL to show.
                    if (imageLoaderarray.get(position) != null) {
                        popup_img_url = imageLoaderarray.get(position).getFinalImg_url();
                        popup_ImageView();
                    }

                }
            }));
            // A span count of 1 makes the grid a single column, one page per row.
            mLayoutManager = new GridLayoutManager(MangaImageLoader.this, 1);
            recycler_mangaImagesLoad.setItemAnimator(null);
            recycler_mangaImagesLoad.setLayoutManager(mLayoutManager);

            scroll_enable = findViewById(R.id.scroll_enable);
            scroll_disable = findViewById(R.id.scroll_disable);

            close_chapter = (CardView) findViewById(R.id.close_chapter);
            close_chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MangaImageLoader.this.finish();
                }
            });
            chap_no = (TextView) findViewById(R.id.chap_no);
            prev_chapNo = (TextView) findViewById(R.id.prev_chapNo);
            next_chapNo = (TextView) findViewById(R.id.next_chapNo);

            prev_chapter = (ImageView) findViewById(R.id.prev_chapter);
            prev_chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    previous = 1;
                    next = 0;
                    // This level always reaches freeMemory before the ad wait starts.
                    onTrimMemory(TRIM_MEMORY_RUNNING_LOW);
                    FB_showInterstitial();
                }
            });
            next_chapter = (ImageView) findViewById(R.id.next_chapter);
            next_chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    previous = 0;
                    next = 1;
                    onTrimMemory(TRIM_MEMORY_RUNNING_LOW);
                    FB_showInterstitial();
                }
            });
            sorry_manga_imageLoader = (TextView) findViewById(R.id.sorry_manga_imageLoader);
            loadingView = (LinearLayout) findViewById(R.id.loadingView);
            ad_waitLayout=(RelativeLayout)findViewById(R.id.ad_waitLayout);
            // The empty listener makes the overlay clickable, so taps during the ad countdown are
            // consumed instead of reaching the reader beneath.
            ad_waitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            textt=(TextView)findViewById(R.id.textt);

            // Without a network the activity finishes at once and only the toast remains.
            if (isNetworkConnected()) {
                loadingView.setVisibility(View.VISIBLE);
                new GetChapterImages().execute();
            } else {
                finish();
                Utility.showToast(MangaImageLoader.this, "Please check your internet connection.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the last instance created by onCreate, or null before any has been created.
     */
    public static MangaImageLoader getInstance() {
        return instance;
    }

    public void important_message() {
        // The dialog is not cancelable, so it closes only through one of its two buttons; OK
        // leaves the flag untouched, so the notice returns on the next open.
        AlertDialog alertDialog = new AlertDialog.Builder(MangaImageLoader.this).setTitle("Wait, Read This.").setCancelable(false)
                .setMessage("1. Due to High resolution images sometimes it takes few secs to load images, so please wait few secs to load" +
                        "\n\n2. You can zoom in and zoom out images, if text is too small to read.")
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
                        prefs.edit().putBoolean("firstrun", false).commit();
                        dialog.dismiss();
                    }
                })
                .show();

    }

    public void popup_ImageView() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MangaImageLoader.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_image_view, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        close_popup = (CardView) dialogView.findViewById(R.id.close_popup);
        close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        ProgressBar loader_progress = (ProgressBar) dialogView.findViewById(R.id.loader_progress);
        touchImageView_imagepopup = (TouchImageView) dialogView.findViewById(R.id.touchImageView_imagepopup);
        // Glide delivers the decoded bitmap asynchronously. The dialog is shown below right away,
        // with the progress bar visible until onResourceReady runs.
        Glide.with(MangaImageLoader.this).asBitmap().load(popup_img_url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Sizes the view to the bitmap's pixel height; for example, a 1200-pixel-high page
                // gets a 1200-pixel-high view.
                touchImageView_imagepopup.getLayoutParams().height = resource.getHeight();
                touchImageView_imagepopup.setImageBitmap(resource);
                loader_progress.setVisibility(View.GONE);
                // The height is applied again after the next layout pass, and the listener then
                // removes itself so it runs only once.
                touchImageView_imagepopup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        touchImageView_imagepopup.getLayoutParams().height = resource.getHeight();
                        touchImageView_imagepopup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

        });

        alertDialog.show();
    }

    /**
     * A null active network means no connection; otherwise the network's isConnected state
     * decides.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            return false;
        }
        return cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Requests finalization and then two collections; the runtime may treat these only as hints.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Shows the wait overlay, counts down 2.8 seconds, and then tries ad sources in a fixed order.
     * The order is the Utility.mInterstitialAd_gms ad, then IronSource, then the source flagged by
     * Utility.unityad_loaded equal to "1", then the fb interstitial.
     */
    public void FB_showInterstitial(){


        ad_waitLayout.setVisibility(View.VISIBLE);
        // Ticks every second. millisUntilFinished/1000 is integer division, so about 2800 ms left
        // displays 2 and about 1800 ms displays 1.
        new CountDownTimer(2800,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textt.setText("Ad Loading in : " + millisUntilFinished / 1000 + " seconds");
            }

            @Override
            public void onFinish() {

                // Every branch that shows an ad sets Utility.chapter_loader_screen to 1 and does
                // not call next_previuos_chapter here. Only the no-ad branches set the flag to 0
                // and switch chapter directly.
                if (Utility.mInterstitialAd_gms != null) {
                    Utility.chapter_loader_screen =1;
                    Utility.mInterstitialAd_gms.show(MangaImageLoader.this);
                    TrackEvent("manga_image_loader","admob_inetr","show");
                }else {
                    if (IronSource.isInterstitialReady()){
                        Utility.chapter_loader_screen =1;
                        IronSource.showInterstitial("DefaultInterstitial");
                        TrackEvent("manga_image_loader","IronSource_inter","show");
                    }else if (Utility.unityad_loaded.equalsIgnoreCase("1")){
                        Utility.chapter_loader_screen =1;
                        show_unityInterstital();
                        TrackEvent("manga_image_loader","unity_inter","show");
                    }else  if(Utility.fb_interstitialAd!=null&&Utility.fb_interstitialAd.isAdLoaded()){
                        Utility.chapter_loader_screen =1;
                        Utility.fb_interstitialAd.show();
                        TrackEvent("manga_image_loader","fb_inter","show");
                    }else if (Utility.fb_interstitialAd!=null&&Utility.fb_interstitialAd.isAdInvalidated()) {
                        TrackEvent("manga_image_loader","fb_inter","invalidate");
                        if (IronSource.isInterstitialReady()){
                            Utility.chapter_loader_screen =1;
                            IronSource.showInterstitial("DefaultInterstitial");
                            TrackEvent("manga_image_loader","IronSource_inter","show");
                        }else if (Utility.unityad_loaded.equalsIgnoreCase("1")){
                            Utility.chapter_loader_screen =1;
                            show_unityInterstital();
                            TrackEvent("manga_image_loader","unity_inter","show");
                        }else {
                            // No ad is available: the flag is reset and the sources that are not
                            // ready start reloading, with a flag value of "-1" triggering
                            // load_unityInterstital. The screen then moves to the chosen chapter
                            // and tells the user.
                            Utility.chapter_loader_screen =0;
                            fb_interstitialAd_load();
                            if (!IronSource.isInterstitialReady()){
                                ironSource_load_interstitial();
                            }
                            if (Utility.unityad_loaded.equalsIgnoreCase("-1")) {
                                load_unityInterstital();
                            }
                            next_previuos_chapter();
                            Toast.makeText(MangaImageLoader.this,"No ad at this moment.",Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        // Same fallback as the invalidated case, but this path also reloads the
                        // gms ad when it is null.
                        Utility.chapter_loader_screen =0;

                        if (Utility.mInterstitialAd_gms == null){
                            google_Interstitil_load();
                        }
                        fb_interstitialAd_load();
                        if (!IronSource.isInterstitialReady()){
                            ironSource_load_interstitial();
                        }
                        if (Utility.unityad_loaded.equalsIgnoreCase("-1")) {
                            load_unityInterstital();
                        }
                        next_previuos_chapter();
                        Toast.makeText(MangaImageLoader.this,"No ad at this moment.",Toast.LENGTH_SHORT).show();
                    }
                }
                // Hidden after every branch, whether or not an ad was shown.
                ad_waitLayout.setVisibility(View.GONE);


            }
        }.start();



    }

    /**
     * After a button press exactly one of previous/next is 1, so at most one reload runs. The
     * neighbour hid is copied into Utility.manga_Chap_hid before GetChapterImages starts, because
     * doInBackground reads the key from there.
     */
    public void next_previuos_chapter() {
        if (previous == 1) {
            if (prev_chap_hid.length() > 0) {
                imageLoaderarray.clear();
                Utility.manga_Chap_hid = prev_chap_hid;
                if (isNetworkConnected()) {
                    loadingView.setVisibility(View.VISIBLE);
                    new GetChapterImages().execute();
                } else {
                    finish();
                    Utility.showToast(MangaImageLoader.this, "Please check your internet connection.");
                }
            }
        }

        if (next == 1) {
            if (next_chap_hid.length() > 0) {
                imageLoaderarray.clear();
                Utility.manga_Chap_hid = next_chap_hid;
                if (isNetworkConnected()) {
                    loadingView.setVisibility(View.VISIBLE);
                    new GetChapterImages().execute();
                } else {
                    finish();
                    Utility.showToast(MangaImageLoader.this, "Please check your internet connection.");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Drops the static Utility ad references used by this chapter screen before leaving.
        Utility.nativeAds_chapter=null;
        Utility.adView_chapter=null;
        super.onBackPressed();
    }

    /**
     * Fetches and parses one chapter. The key is read from Utility.manga_Chap_hid when
     * doInBackground runs, not when the task is created.
     */
    public class GetChapterImages extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Stays empty on IOException, which makes the JSONObject constructor in onPostExecute
            // throw and show the error text.
            String response = "";
            try {
                Request request = new Request.Builder()
                        .url(Utility.api_url + "chapter/" + Utility.manga_Chap_hid)
                        .get()
                        .addHeader("accept", "application/json")
                        .build();

                // The body is returned whatever the HTTP status; a body that doesn't parse as the
                // expected JSON takes the same JSONException path.
                Response returned_res = client.newCall(request).execute();
                response = returned_res.body().string();
            }catch (IOException e){
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Every load starts from an empty list, so pages from the previous chapter never
            // remain.
            imageLoaderarray.clear();
            sorry_manga_imageLoader.setVisibility(View.GONE);
            // Reset to an empty list on each load; adapter_refresh uses its size as the inserted
            // count.
            Utility.imgLoad_arr = new ArrayList<>();
            try {
                JSONObject jsonResponse = new JSONObject(result);
                JSONObject obj_chapter = jsonResponse.getJSONObject("chapter");
                current_chap_id = obj_chapter.getString("id");
                current_chap_no = obj_chapter.getString("chap");
                Utility.last_chapter_read=current_chap_no;
                chap_no.setText("Chapter " + current_chap_no);
                current_chap_hid = obj_chapter.getString("hid");

                JSONArray obj_md_images = obj_chapter.getJSONArray("md_images");
                for (int i = 0; i < obj_md_images.length(); i++) {
                    JSONObject obj_image = obj_md_images.getJSONObject(i);

                    ImageLoaderModel item = new ImageLoaderModel();
                    item.setMd_images_b2key(obj_image.getString("b2key"));
                    item.setWidth(obj_image.getString("w"));
                    item.setHeight(obj_image.getString("h"));
                    // Pages wider than 1000 px are requested at width 800; narrower ones at
                    // width/1.3, rounded. For example, 900 gives 692 and exactly 1000 gives 769.
                    o_width = Integer.parseInt(obj_image.getString("w"));
                    if(o_width>1000){
                        final_imageUrl = Utility.img_url + obj_image.getString("b2key") + "?width=" + 800 ;
                    }else {
                        final_imageUrl = Utility.img_url + obj_image.getString("b2key") + "?width=" + Math.round(o_width/1.3) ;
                    }
                    item.setFinalImg_url(final_imageUrl);
                    imageLoaderarray.add(item);
                }
                // A missing key and a JSON null are both treated as "no next chapter". The button
                // is then hidden with INVISIBLE, which keeps its layout space, and the earlier
                // next_chap_* values stay as they were.
                if(jsonResponse.has("next") && !jsonResponse.isNull("next")){
                    JSONObject obj_next_chapter = jsonResponse.getJSONObject("next");
                    next_chap_id = obj_next_chapter.getString("id");
                    next_chap_no = obj_next_chapter.getString("chap");
                    next_chapNo.setText("Chapter\n" + next_chap_no);
                    next_chap_hid = obj_next_chapter.getString("hid");
                    next_chapNo.setVisibility(View.VISIBLE);
                    next_chapter.setVisibility(View.VISIBLE);
                }else {
                    next_chapNo.setVisibility(View.INVISIBLE);
                    next_chapter.setVisibility(View.INVISIBLE);
                }
                // Same handling for the previous chapter and its prev_chap_* fields.
                if(jsonResponse.has("prev") && !jsonResponse.isNull("prev")){
                    JSONObject obj_prev_chapter = jsonResponse.getJSONObject("prev");
                    prev_chap_id = obj_prev_chapter.getString("id");
                    prev_chap_no = obj_prev_chapter.getString("chap");
                    prev_chapNo.setText("Chapter\n" + prev_chap_no);
                    prev_chap_hid = obj_prev_chapter.getString("hid");
                    prev_chapNo.setVisibility(View.VISIBLE);
                    prev_chapter.setVisibility(View.VISIBLE);
                }else {
                    prev_chapNo.setVisibility(View.INVISIBLE);
                    prev_chapter.setVisibility(View.INVISIBLE);
                }

                // When "chapters" is absent, total_chapters keeps its earlier value.
                if(jsonResponse.has("chapters")){
                    JSONArray obj_chapters = jsonResponse.getJSONArray("chapters");
                    total_chapters = obj_chapters.length();
                }

            } catch (JSONException e) {
                // On a parse failure, items parsed before the error stay in the list, and
                // execution continues to the placeholders and the adapter below.
                loadingView.setVisibility(View.GONE);
                sorry_manga_imageLoader.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

            // null entries mark extra slots handled by the adapter
            if (imageLoaderarray.size() > 1) {
                // With 10 pages, the insert at index 2 makes 11 rows and the insert at index 7
                // makes 12: p1, p2, null, p3 to p6, null, p7 to p10. With exactly 2 pages, this
                // insert appends at the end.
                imageLoaderarray.add(2, null);
            }
            if (imageLoaderarray.size() > 6) {
                // The size check runs after the first insert, so 6 pages become 7 rows and get a
                // trailing null at index 7, giving 8 in all.
                imageLoaderarray.add(7, null);
            }

            // A new adapter is built for each load instead of notifying the old one.
            imageLoaderrAdapter = new ImageLoaderrAdapter(MangaImageLoader.this, imageLoaderarray);
            recycler_mangaImagesLoad.setAdapter(imageLoaderrAdapter);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after a load has set imageLoaderrAdapter. It notifies Utility.imgLoad_arr.size()
     * rows inserted at Utility.image_loader_position, so while that list is the freshly reset
     * empty one, the count is 0.
     */
    public void adapter_refresh() {
        imageLoaderrAdapter.notifyItemRangeInserted(Utility.image_loader_position, Utility.imgLoad_arr.size());
    }

    @Override
    protected void onDestroy() {
        // Destroys the shared fb interstitial held in Utility when this activity is destroyed.
        if (Utility.fb_interstitialAd!=null){
            Utility.fb_interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void Track_ScreenName(String screenname) {
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MangaImageLoader.this);
        Bundle bundle=new Bundle();
        bundle.putString("screen_name",screenname);
        mFirebaseAnalytics.logEvent("screen",bundle);
    }

    @Override
    public void onTrimMemory(int level) {
        // Only the three running-state levels free memory; other levels, such as UI hidden or
        // background, do nothing here.
        if (level == TRIM_MEMORY_RUNNING_MODERATE || level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_RUNNING_CRITICAL) {
            freeMemory();
        }

    }

    /**
     * Combines system-wide figures from ActivityManager with this process's Runtime heap figures,
     * all in bytes. It logs the text at error level and returns the same text.
     */
    private String getMemoryInfo() {
        Runtime info = Runtime.getRuntime();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memory);


        String str = "Available Memory = " + memory.availMem + "\nTotal Memory = " + memory.totalMem + "\nRuntime Max Memory = " + info.maxMemory() + "\nRuntime Total Memory = " + info.totalMemory() + "\nRuntime Free Memory = " + info.freeMemory() + "\n";
        Log.e("memmory", str);
        return str;

    }

    /**
     * All three values go into one event named "fav_add_remove_name", whatever screen or ad source
     * is being reported.
     */
    private void TrackEvent( String screenName,String work,String name) {
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MangaImageLoader.this);
        Bundle bundle=new Bundle();
        bundle.putString("screen_name",screenName);
        bundle.putString("work",work);
        bundle.putString("name",name);
        mFirebaseAnalytics.logEvent("fav_add_remove_name",bundle);
    }
}
