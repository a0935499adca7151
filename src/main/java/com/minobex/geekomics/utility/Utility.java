/*
 * Keeps the app's shared state in static fields that live as long as the process and are shared by
 * every instance. It holds cached API responses, lists for sliders, favourites, chapters and
 * pages, the selected manga's identifiers, navigation flags read by the ad callbacks, and loaded
 * ad objects. As an AppCompatActivity it also offers helpers for opening the chapter reader,
 * showing toasts, checking reachability and logging screen views.
 */
package com.minobex.geekomics.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minobex.geekomics.activities.MangaImageLoader;
import com.minobex.geekomics.model.ChaptersListModel;
import com.minobex.geekomics.model.FavouriteModel;
import com.minobex.geekomics.model.ImageLoaderModel;
import com.minobex.geekomics.model.MangaLatestHottest;
import com.minobex.geekomics.model.SliderItem;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utility extends AppCompatActivity {

    /**
     * Hosts of the manga API and of its images, each ending in "/". The Java properties api_url
     * and img_url point them elsewhere.
     */
    public static String api_url = System.getProperty("api_url", "https://api.comick.fun/");
    public static String img_url = System.getProperty("img_url", "https://meo.comick.pictures/");
    /**
     * Cached raw JSON responses, null until assigned.
     */
    public static JSONObject mangagenre_jsonresposnse;
    public static JSONArray hotmanga_jsonArrray;
    public static JSONArray latestmanga_jsonArrray;
    public static ArrayList<MangaLatestHottest> sliderManga_array;
    public static List<SliderItem> sliderItemList;
    public static List<FavouriteModel> favouriteList;
    public static ArrayList<ChaptersListModel> chapters_array;
    /**
     * Created when the class loads, so it is never null, unlike the other lists, which stay null
     * until assigned.
     */
    public static ArrayList<ImageLoaderModel> imgLoad_arr = new ArrayList<>();
    public static String selected_genre_category = "";
    public static String search_bg_url = "";
    public static String mlatest_bg_url = "";
    public static String manga_slug = "";
    public static String mangaDetail= "";
    public static String manga_id= "";
    public static String manga_Chap_hid= "";
    public static String tab_id= "0";
    public static String last_chapter_read = "0";
    /**
     * Set to 1 while a previous/next chapter switch waits behind an interstitial; the ad callbacks
     * perform the switch and reset it to 0.
     */
    public static int chapter_loader_screen = 0;
    /**
     * Likewise 1 while opening a chapter from the list waits for an ad.
     */
    public static int chapter_list_loader = 0;
    public static int image_loader_position = 0;
    /**
     * Kept as a string: "1" when a Unity interstitial is loaded, "-1" otherwise.
     */
    public static String unityad_loaded = "-1";
    public static InterstitialAd mInterstitialAd_gms;
    public static NativeAd nativeAds_genre;
    public static NativeAd nativeAds_latest;
    public static NativeAd nativeAds_hot;
    public static NativeAd nativeAds_chapter;

    public static NativeAdView adView_genre;
    public static NativeAdView adView_latest;
    public static NativeAdView adView_hot;
    public static NativeAdView adView_chapter;

    public static com.facebook.ads.InterstitialAd fb_interstitialAd = null;


    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The context only addresses the Intent; the launch goes through this instance's own
     * startActivity, so this instance must be a running activity.
     */
    public  void chapter_load(Context context){
        Intent in = new Intent(context, MangaImageLoader.class);
        startActivity(in);
    }



    public  static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


    /**
     * Resolves a fixed public hostname through DNS, and an UnknownHostException, as when there is
     * no network, gives false. Android rejects network access on the main thread, so call this
     * from a background thread.
     */
    public boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("www.google.com");
            return !ipAddr.equals("");
        } catch (UnknownHostException e) {
            return false;
        }
    }


    /**
     * Logs a custom "screen" event with the name under "screen_name", fetching the analytics
     * instance on each call instead of using mFirebaseAnalytics.
     */
    public void Track_ScreenName(String screen_name){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("screen_name", screen_name);
        firebaseAnalytics.logEvent("screen", params);
    }


}
