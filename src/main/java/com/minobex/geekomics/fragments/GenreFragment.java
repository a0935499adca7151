/*
 * Shows manga genres from a remote API in a two-column grid and opens a genre listing when a tile
 * is tapped. onCreateView inflates the layout, wires the tap handler and the span layout, and,
 * when a network is up, starts GetGenresList. That task downloads JSON off the main thread, then
 * on the main thread drops a fixed set of genre names, picks a mipmap icon for each remaining
 * genre, inserts two null placeholder rows and installs a new adapter. mangagenre_array is shared
 * by the parser, the tap handler and the adapter, so positions 4 and 13 must agree in the span
 * lookup, the tap guard and the insertion step.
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
import com.minobex.geekomics.activities.GenreListActivity;
import com.minobex.geekomics.adapter.MangaGenreAdapter;
import com.minobex.geekomics.model.GenreModel;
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

public class GenreFragment extends Fragment {

    public RecyclerView recycler_genreManga;
    GridLayoutManager mLayoutManager;

    LinearLayout genre_loadingView;
    /**
     * Each completed load assigns a new adapter instance here instead of updating the existing
     * one.
     */
    public MangaGenreAdapter mangagenreAdapter;
    /**
     * Backing list for the grid. After a load it holds GenreModel entries plus null at index 4 and
     * index 13 when the list is long enough, so any code reading it by position must skip those
     * two indexes.
     */
    ArrayList<GenreModel> mangagenre_array;

    TextView sorry_genreMain;
    /**
     * One client per fragment instance, reused by every GetGenresList run started from this
     * fragment.
     */
    OkHttpClient client = new OkHttpClient();
    ImageView genre_bg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_genre, container, false);
        sorry_genreMain = view.findViewById(R.id.sorry_genreMain);
        genre_loadingView = view.findViewById(R.id.genre_loadingView);


        // Created before the tap handler and the task so both hold the same non-null list. Later
        // loads clear and refill this instance rather than replacing it.
        mangagenre_array = new ArrayList<>();
        recycler_genreManga = view.findViewById(R.id.recycler_genreManga);
        recycler_genreManga.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_genreManga, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Positions 4 and 13 hold empty full-width placeholder rows
                if (position != 4 && position != 13) {
                    // The slug goes into the static Utility.selected_genre_category rather than an
                    // intent extra, and it is set before startActivity. Because a placeholder sits
                    // at 4, tapping position 5 reads the genre that was parsed at index 4.
                    Utility.selected_genre_category = mangagenre_array.get(position).getSlug();
                    Intent mIntent = new Intent(getActivity(), GenreListActivity.class);
                    startActivity(mIntent);
                }
            }

            // Long presses are ignored.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        // Two columns. The lookup below widens positions 4 and 13 to both columns, so each
        // placeholder gets a row to itself.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        // With 20 genres the list holds 22 items. Positions 0-3 fill two rows, 4 takes a full row,
        // 5-12 fill four rows, 13 takes a full row and 14-21 fill four rows. Whenever position 4
        // or 13 exists it holds a null placeholder, because the insertion step places one there.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 4) {
                    return 2;
                }
                if (position == 13) {
                    return 2;
                } else {
                    return 1;

                }
            }
        });

        recycler_genreManga.setLayoutManager(mLayoutManager);

        // The download only starts when a network is reported. Otherwise a toast is shown and the
        // grid stays empty, and nothing in this fragment retries later.
        if (isNetworkConnected()) {
            // Shown here and hidden at the end of onPostExecute on both the success and the
            // parse-failure paths.
            genre_loadingView.setVisibility(View.VISIBLE);
            new GetGenresList().execute();
        } else {
            Utility.showToast(getActivity(), "Please check your internet connection.");
        }

        return view;
    }

    private boolean isNetworkConnected() {
        // getActivity() must be non-null here, which holds while the fragment is attached, as it
        // is during onCreateView.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, and isConnected
        // separates a connected network from one still connecting. Only the device's link is
        // checked, not whether the API server answers.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * A non-static inner class, so it reads and writes the fragment's fields directly. The String
     * parameters and the progress type are unused, and the result is the raw response body.
     */
    public class GetGenresList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Defaults to the empty string. After an IOException that value reaches onPostExecute,
            // where the JSONArray constructor rejects it and the sorry view is shown.
            String jsonString = "";
            try {
                // The URL is Utility.api_url with "genre" appended directly, so api_url needs its
                // own trailing separator for the path to form correctly.
                Request request = new Request.Builder()
                        .url(Utility.api_url + "genre")
                        .get()
                        .addHeader("accept", "application/json")
                        .build();

                // execute() blocks the background thread until the response arrives. The body is
                // read whatever the HTTP status code is.
                Response response = client.newCall(request).execute();
                // string() reads the whole body into memory and closes it.
                jsonString = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsonString;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A fragment left while the request ran has no resources to build its icons from.
            if (!isAdded()) {
                return;
            }

            // Clearing first keeps a second run from adding duplicates. It also removes the
            // placeholders from any earlier run before new ones are inserted.
            mangagenre_array.clear();
            // Hidden up front and shown again only in the JSONException handler.
            sorry_genreMain.setVisibility(View.GONE);


            try {
                // Expects a top-level array of objects, each with id, name and slug. getString
                // throws JSONException when a key is missing, which ends the whole loop and keeps
                // the entries already added.
                JSONArray genresArray = new JSONArray(s);
                for (int i = 0; i < genresArray.length(); i++) {
                    JSONObject innerObj = genresArray.getJSONObject(i);
                    // The model is filled in before the name filter, and it is simply discarded
                    // when the name falls into one of the skip branches.
                    GenreModel genreModel = new GenreModel();
                    genreModel.setId(innerObj.getString("id"));
                    genreModel.setName(innerObj.getString("name"));
                    genreModel.setSlug(innerObj.getString("slug"));


                    // These genres are skipped and not shown
                    if (innerObj.getString("name").equalsIgnoreCase("4-Koma")){
                        // Each branch in this chain is an empty statement, so a matching genre is
                        // never added to the list. Matching ignores case, so "adult" and "ADULT"
                        // are both dropped. To hide another genre, add a branch here.
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Adult")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Anthology")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Adaptation")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Award Winning")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Crossdressing")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Crime")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Delinquents")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Ecchi")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Fan Colored")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Full Color")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Gender Bender")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Genderswap")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Gyaru")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Harem")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Incest")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Loli")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Long Strip")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Mafia")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Magical Girls")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Mature")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Military")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Monster Girls")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Ninja")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Office Workers")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Official Colored")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("oneshot")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Police")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Philosophical")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Reverse Harem")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Sexual Violence")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Shota")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Smut")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Samurai")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Thriller")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Traditional Games")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("User Created")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Video Games")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Yaoi")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Yuri")){
                        ;
                    }else if (innerObj.getString("name").equalsIgnoreCase("Zombies")){
                        ;
                    }else {
                        // Icons are looked up by resource name at runtime in the mipmap type, and
                        // getIdentifier returns 0 when no resource has that name. Several genres
                        // share an icon: Adventure, Historical and Wuxia all resolve "manhua", and
                        // Ghosts and Tragedy both resolve "tragedy".
                        if (innerObj.getString("name").equalsIgnoreCase("action")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("action", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Adventure")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("manhua", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Aliens")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("animals", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Comedy")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("comedy", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Cooking")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("cooking", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Doujinshi")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("doujinshi", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Drama")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("drama", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Demons")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("demon", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Fantasy")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("fantasy", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Ghosts")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("tragedy", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Historical")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("manhua", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Horror")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("horror", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Isekai")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("isekai", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Wuxia")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("manhua", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Time Travel")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("time_travel", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Magic")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("isekai", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Music")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("webtoon", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Martial Arts")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("martial", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Monsters")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("animals", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Mystery")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("romance", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Tragedy")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("tragedy", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Mecha")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("mecha", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Medical")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("medical", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Psychological")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("psychological", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Post-Apocalyptic")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("time_travel", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Romance")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("shoujoai", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Reincarnation")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("mature", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("School life")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("highschool", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Seinen")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("seinen", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Shoujo")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("shoujo", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Shoujo ai")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("shoujoai", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Shounen")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("shounen", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Shounen ai")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("shounenai", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Slice of life")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("slicelife", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Sci-Fi")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("mecha", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Superhero")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("shounen", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Sports")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("sports", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Supernatural")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("fantasy", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Survival")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("survival", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Tragedy")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("tragedy", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Time Travel")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("time_travel", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Vampires")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("horror", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Villainess")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("doujinshi", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Virtual Reality")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("virtual_reality", "mipmap", getActivity().getPackageName()));
                        } else if (innerObj.getString("name").equalsIgnoreCase("Web Comic")) {
                            genreModel.setImg_resourseId(getResources().getIdentifier("webtoon", "mipmap", getActivity().getPackageName()));
                        } else {
                            // Names matched by neither chain get the "all" icon. Only these
                            // entries get categoryId "all". Recognised genres leave categoryId at
                            // whatever GenreModel holds by default.
                            genreModel.setImg_resourseId(getResources().getIdentifier("all", "mipmap", getActivity().getPackageName()));
                            genreModel.setCategoryId("all");
                        }
                        // Only genres that passed the skip chain reach this point, and they keep
                        // the order in which the server sent them.
                        mangagenre_array.add(genreModel);
                    }
                }
            } catch (JSONException e) {
                // Parsing stops at the first malformed entry. Entries already added stay in the
                // list, and execution continues past this block, so a partial grid can appear
                // under the sorry message.
                genre_loadingView.setVisibility(View.GONE);
                sorry_genreMain.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

            // Empty placeholder rows that span the full grid width
            if (mangagenre_array.size() > 3) {
                // size > 3 means at least four genres, so index 4 is at most the size. With
                // exactly four genres the null is appended at the end as position 4.
                mangagenre_array.add(4, null);
            }
            // Checked after the first insert, so the count already includes the placeholder at 4.
            // With 12 genres the list has 13 items and the null is appended as position 13. With
            // 11 genres the list has 12 items and no second placeholder is added.
            if (mangagenre_array.size() > 12) {
                mangagenre_array.add(13, null);
            }
            // The adapter receives the live list, including its null entries at 4 and 13.
            // Replacing the adapter each time discards any scroll position the old one had.
            mangagenreAdapter = new MangaGenreAdapter(getActivity(), mangagenre_array);
            recycler_genreManga.setAdapter(mangagenreAdapter);

            // Runs after both the normal path and the JSONException path, so the loading view
            // never stays visible once a response has been handled.
            genre_loadingView.setVisibility(View.GONE);
        }
    }

}
