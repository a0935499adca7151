/*
 * Shows a paged list of a comic's chapters, 200 per page, fetched from the API for
 * Utility.manga_id. onCreateView wires the previous and next page buttons, which move
 * chapter_pageNo and start a GetChaptersList task. The task downloads that page on a background
 * thread. Its onPostExecute then works out the page count into totalChaps, refills the shared
 * Utility.chapters_array, inserts null placeholders at positions 2 and 7, and attaches a new
 * adapter. Tapping a real row stores its hid and chapter number in Utility and asks
 * MangaDetailActivity to show an interstitial.
 */
package com.minobex.geekomics.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.geekomics.R;
import com.minobex.geekomics.activities.MangaDetailActivity;
import com.minobex.geekomics.adapter.MangaChaptersListAdapter;
import com.minobex.geekomics.model.ChaptersListModel;
import com.minobex.geekomics.utility.ClickListener;
import com.minobex.geekomics.utility.RecyclerTouchListener;
import com.minobex.geekomics.utility.Utility;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MangaChaptersListFragment extends Fragment {
    RecyclerView recycler_chaptersList;
    TextView current_chappage, total_chapPages;
    ImageView btn_prev_chapPage, btn_next_chapPage;
    Spinner scans_spinner;
    GridLayoutManager mLayoutManager;
    MangaChaptersListAdapter chaptersAdapter;
    LinearLayout loadingView;
    ArrayList<String> scan_slugs_array;
    TextView sorry_chapterList;
    OkHttpClient client = new OkHttpClient();

    /**
     * Raw "total" text from the last parsed response; it is the chapter count, not the page count.
     */
    String total_chapters = "";
    /**
     * Current page as 1-based decimal text, shared by both buttons and read by doInBackground when
     * it builds the URL; both buttons call Integer.parseInt on it, so it must stay numeric.
     */
    String chapter_pageNo = "1";
    /**
     * Number of 200-chapter pages from the last response, despite the name; it stays 0 until a
     * response has been parsed.
     */
    int totalChaps = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manga_chapters_list, container, false);

        sorry_chapterList = view.findViewById(R.id.sorry_chapterList);
        loadingView = view.findViewById(R.id.loadingView);
        current_chappage = view.findViewById(R.id.current_chappage);
        total_chapPages = view.findViewById(R.id.total_chapPages);

        btn_prev_chapPage = view.findViewById(R.id.btn_prev_chapPage);
        btn_prev_chapPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from page 2 gives prevPage 1, which disables this button at the first
                // page; any lower result is clamped to 1.
                int prevPage = Integer.parseInt(chapter_pageNo) - 1;
                if(prevPage<=1) {
                    prevPage = 1;
                    chapter_pageNo = "1";
                    btn_prev_chapPage.setEnabled(false);
                    btn_prev_chapPage.setAlpha(0.5F);
                }
                // Leaving the last page re-enables next; before the first response totalChaps is
                // 0, so this test is false.
                if(prevPage<totalChaps) {
                    btn_next_chapPage.setEnabled(true);
                    btn_next_chapPage.setAlpha(1.0F);
                }
                current_chappage.setText(String.valueOf(prevPage));
                chapter_pageNo = String.valueOf(prevPage);
                // Only button-driven loads check connectivity; the first load in onCreateView runs
                // without this check.
                if(isNetworkConnected()) {
                    loadingView.setVisibility(View.VISIBLE);
                    new GetChaptersList().execute();
                } else {
                    Utility.showToast(getActivity(), "Please check your internet connection.");
                }
            }
        });

        btn_next_chapPage = view.findViewById(R.id.btn_next_chapPage);
        btn_next_chapPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextPage is at least 1 whenever the current page is 0 or more, so previous is
                // re-enabled here; with totalChaps 3 on page 2, nextPage becomes 3 and next is
                // disabled.
                int nextPage = Integer.parseInt(chapter_pageNo) + 1;
                if(nextPage>0) {
                    btn_prev_chapPage.setEnabled(true);
                    btn_prev_chapPage.setAlpha(1.0F);
                }
                if(nextPage>=totalChaps) {
                    nextPage = totalChaps;
                    btn_next_chapPage.setEnabled(false);
                    btn_next_chapPage.setAlpha(0.5F);
                }
                current_chappage.setText(String.valueOf(nextPage));
                chapter_pageNo = String.valueOf(nextPage);
                if(isNetworkConnected()) {
                    loadingView.setVisibility(View.VISIBLE);
                    new GetChaptersList().execute();
                } else {
                    Utility.showToast(getActivity(), "Please check your internet connection.");
                }
            }
        });

        // The click handler below indexes this shared list by adapter position, and onPostExecute
        // clears and refills the same instance.
        Utility.chapters_array = new ArrayList<>();
        scan_slugs_array = new ArrayList<>();

        scans_spinner = view.findViewById(R.id.scans_spinner);

        recycler_chaptersList = view.findViewById(R.id.recycler_chaptersList);
        recycler_chaptersList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_chaptersList, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Positions 2 and 7 hold placeholder entries
                if(position!=2&&position!=7) {
                    // The chosen chapter is handed on through Utility's static fields rather than
                    // as arguments to the activity call.
                    Utility.manga_Chap_hid = Utility.chapters_array.get(position).getHid();
                    Utility.last_chapter_read = Utility.chapters_array.get(position).getChap_no();
                    ((MangaDetailActivity)getActivity()).FB_showInterstitial();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // A single-column grid stacks the rows vertically like a plain list.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycler_chaptersList.setLayoutManager(mLayoutManager);

        // The first page loads immediately, using the initial chapter_pageNo of "1".
        new GetChaptersList().execute();
        return view;
    }

    /**
     * True only when there is an active network that reports itself connected; getActivity() must
     * be non-null, so the fragment has to be attached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * doInBackground runs off the main thread and returns the response body as text; onPostExecute
     * runs on the main thread and updates the views.
     */
    public class GetChaptersList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String response;
            try {
                // limit=200 matches the divisor of 200 used to compute the page count; page
                // selects which slice comes back, and lang=en restricts the chapters to English.
                String url = Utility.api_url + "comic/" + Utility.manga_id + "/chapter?limit=200&page="+ chapter_pageNo +"&lang=en";
                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .addHeader("accept", "application/json")
                        .build();

                Response toresponse = client.newCall(request).execute();
                // The whole body is read as text and the HTTP status is not checked, so any body
                // goes on to JSON parsing.
                response = toresponse.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // An empty result makes new JSONObject throw in onPostExecute, which leads to the
                // sorry message.
                response = "";

            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Clearing first means a failed parse shows no rows from the previous page.
            Utility.chapters_array.clear();
            sorry_chapterList.setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(result);

                total_chapters = jsonObject.getString("total");
                // Examples: a total of 450 gives 2.25, so wholenum is 2 and there is a fraction,
                // giving 3 pages; 400 gives exactly 2 pages; 0 gives 0 pages.
                float totalpages = Float.parseFloat(total_chapters)/200;
                BigDecimal bdmChapPage = BigDecimal.valueOf(totalpages);
                int wholenum = bdmChapPage.intValue();

                // Any fraction adds a page for the remainder; an exact multiple of 200 is wholenum
                // pages.
                if(bdmChapPage.subtract(BigDecimal.valueOf(wholenum)).compareTo(BigDecimal.ZERO)>0) {
                    // Below 1 the whole part is 0, so this branch and wholenum + 1 both give 1; a
                    // total of 50 gives 0.25 and 1 page.
                    if(totalpages<1) {
                        totalChaps = 1;
                        total_chapPages.setText("Total Pages: " + totalChaps);
                    } else {
                        totalChaps = wholenum + 1;
                        total_chapPages.setText("Total Pages: " + totalChaps);
                    }
                } else {
                    totalChaps = wholenum;
                    total_chapPages.setText("Total Pages: " + totalChaps);
                }

                JSONArray jsonArray = jsonObject.getJSONArray("chapters");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonCatObject = jsonArray.getJSONObject(i);

                    ChaptersListModel chapterModel = new ChaptersListModel();
                    chapterModel.setChap_id(jsonCatObject.getString("id"));
                    chapterModel.setChap_no(jsonCatObject.getString("chap"));
                    String dateunformated = jsonCatObject.getString("updated_at");
                    // The date keeps only the text before "T"; updated_at must contain a "T",
                    // because an index of -1 would make substring throw an exception that the
                    // JSONException catch does not handle.
                    int index = dateunformated.indexOf("T");
                    String formateddeate = dateunformated.substring(0, index);
                    chapterModel.setDate(formateddeate);
                    chapterModel.setUp_count(jsonCatObject.getString("up_count"));
                    chapterModel.setDown_count(jsonCatObject.getString("down_count"));
                    chapterModel.setHid(jsonCatObject.getString("hid"));

                    if(jsonCatObject.has("md_groups")) {
                        JSONArray md_scans = jsonCatObject.getJSONArray("md_groups");
                        // Each group title is passed to setChapter_scan in array order; how
                        // several groups combine depends on that setter.
                        for(int ii=0; ii<md_scans.length(); ii++) {
                            JSONObject jsonscanObject = md_scans.getJSONObject(ii);
                            chapterModel.setChapter_scan(jsonscanObject.getString("title"));
                        }
                    }
                    Utility.chapters_array.add(chapterModel);
                }
            } catch (JSONException e) {
                // Chapters parsed before the error stay in the list, and the placeholder and
                // adapter steps below still run.
                loadingView.setVisibility(View.GONE);
                sorry_chapterList.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

            // A null goes in at index 2 when there are at least 2 entries, then at index 7 once
            // the list has more than 6 entries; 10 chapters become 12 entries, with chapters at
            // positions 0–1, 3–6 and 8–11.
            if(Utility.chapters_array.size()>1) {
                Utility.chapters_array.add(2, null);
            }
            if(Utility.chapters_array.size()>6) {
                Utility.chapters_array.add(7, null);
            }

            // A new adapter is built for every load instead of notifying the existing one.
            chaptersAdapter = new MangaChaptersListAdapter(getActivity(), Utility.chapters_array);
            recycler_chaptersList.setAdapter(chaptersAdapter);

            loadingView.setVisibility(View.GONE);
        }
    }
}
