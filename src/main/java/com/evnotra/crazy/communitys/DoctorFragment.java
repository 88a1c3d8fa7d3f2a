/*
 * Shows a pull-to-refresh list of science-hall articles, topped by a horizontal row of books. The
 * first time the fragment becomes visible for a user, it also shows a dialog recommending doctors
 * to follow. The first view creation posts loadData, which fetches the books and page 1 of the
 * articles. Pull-down repeats that, while reaching the bottom fetches the next article page until
 * an empty page arrives. isInPregn decides the article type and whether the book header shows, and
 * onResume reloads when it flips. cachedUid and hasCalledRecommendDoctorData limit the doctor
 * request to once per user.
 */
package com.evnotra.crazy.communitys;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.LessonDetailActivity;
import com.evnotra.crazy.adapter.OnButtonClickListener;
import com.evnotra.crazy.adapter.ScienceHallAdapter;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.entity.Books;
import com.evnotra.crazy.entity.RecommendDoctor;
import com.evnotra.crazy.entity.ScienceHallEntity;
import com.evnotra.crazy.fragments.dialog.RecommendDoctorDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.TypedRequestCallback;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoctorFragment extends Fragment {
    private OvulationPullDownView opvList;
    private View headerView;
    private BookAdapter bookAdapter;
    private ScienceHallAdapter articleAdapter;
    /**
     * The view can be created again while the fields survive, so only the first creation triggers
     * a load. Later views reuse the adapters already filled.
     */
    private boolean isFirstTimeCreateView = true;
    /**
     * Next article page to request when loading more. A refresh requests page 1 and, on success,
     * leaves this at 2.
     */
    private int pageIndex = 1;
    /**
     * Set once an empty page arrives; makes later load-more calls end at once without a request.
     */
    private boolean hasLoadAll = false;
    boolean isInPregn=false;
    /**
     * uid the doctor-dialog flag belongs to; captured in onCreate and updated whenever
     * setUserVisibleHint sees a different uid.
     */
    private int cachedUid;
    private boolean hasCalledRecommendDoctorData=false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cachedUid = SPUtil.getDefault().getUid();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.f_bbs_doctor, container, false);
        opvList = ViewUtil.findView(root, R.id.opv_list);
        setUpPullDwonView(opvList);
        if (isFirstTimeCreateView) {
            isFirstTimeCreateView = false;
            isInPregn = PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();
            // post defers loadData to the UI message queue, so it runs after onCreateView returns
            // and the list is attached.
            opvList.post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
        return root;
    }

    private void setUpPullDwonView(OvulationPullDownView opvList) {
        ListView listView = opvList.getListView();
        listView.setDividerHeight(1);
        headerView = getHeaderView(listView);
        // The header is added before setAdapter. The article adapter is kept across view
        // recreation, so rows already loaded stay.
        listView.addHeaderView(headerView);
        if (articleAdapter == null) {
            ArrayList<ScienceHallEntity.Item> datalist = new ArrayList<>();
            articleAdapter = new ScienceHallAdapter(getActivity(), datalist);
        }
        listView.setAdapter(articleAdapter);
        // Pauses image loading during touch scrolling and flinging, to keep scrolling smooth.
        listView.setOnScrollListener(new PauseOnScrollListener(com.evnotra.crazy.https.ImageLoader.getInstance(), true, true));
        // Scrolling to the bottom fires onMore, which loads the next page.
        opvList.setAutoLoadAtButtom(true);
        opvList.setOnPullDownListener(new OvulationPullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onMore() {
                loadArticleData(false);
            }
        });
    }

    @NonNull
    private View getHeaderView(ListView listView) {
        // Inflated against the list for layout params but not attached, because the ListView adds
        // it as a header itself.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.l_bbs_doctor_header, listView, false);
        RecyclerView rlvBook = ViewUtil.findView(headerView, R.id.rlv_book);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .HORIZONTAL, false);
        rlvBook.setLayoutManager(linearLayoutManager);
        if (bookAdapter == null) {
            ArrayList<Books> datalist = new ArrayList<>();
            bookAdapter = new BookAdapter(getActivity(), datalist);
        }
        rlvBook.setAdapter(bookAdapter);
        ViewUtil.findView(headerView, R.id.btn_allBook, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookListActivity.launch(getActivity());
            }
        });
        return headerView;
    }

    private void loadData() {
        loadBookData();
        loadArticleData(true);
    }

    //加载推荐书籍供妈妈阅读的
    private void loadBookData() {
        // No progress dialog is passed. It asks for top books with a limit of 100. Each result is
        // marked read if its id is in the locally stored set, then the list is sorted with
        // ReadiedComparator. A non-empty result replaces the book row, since refresh is true; an
        // empty one leaves the old books.
        new RequestTask(null).execute(getActivity(), new RequestCallback() {
                    @Override
                    public String requestHttp() {
                        Map<String, String> params = new ArrayMap<>(2);
                        params.put("is_top", "1");
                        params.put("limit", "100");
                        return HttpClient.getInstance(getActivity()).doGet(ApiUrls.BOOKS, params);
                    }
                    @Override
                    public void onSuccess(String json) {
                        ArrayList<Books> booksList = Books.fromJson(json);
                        Set<String> readBooks = SPUtil.getDefault().getReadBooks();
                        for (Books book : booksList) {
                            book.hasReadied = readBooks.contains(book.book_id);
                        }
                        Collections.sort(booksList, new Books.ReadiedComparator());
                        if (booksList.size() > 0) {
                            bookAdapter.addData(booksList, true);
                        }
                    }


                }
        );
    }

    /**
     * A refresh clears hasLoadAll first, so an earlier end of data does not block it. A load-more
     * after the end only closes the footer indicator.
     */
    private void loadArticleData(final boolean isRefresh) {
        if (isRefresh) {
            hasLoadAll = false;
        }
        if (hasLoadAll) {
            opvList.notifyDidMore();
        } else {
            new RequestTask(null).execute(getActivity(), new TypedRequestCallback<BaseFiled<ScienceHallEntity>>() {
                        @NonNull
                        @Override
                        public Type getType() {
                            return new TypeToken<BaseFiled<ScienceHallEntity>>() {
                            }.getType();
                        }

                        @Override
                        public String requestHttp() {
                            Map<String, String> params = new ArrayMap<>(2);
                            // A refresh always asks for page 1; load-more asks for pageIndex. The
                            // type is 2 while pregnant and 1 otherwise.
                            params.put("page", String.valueOf(isRefresh ? 1 : pageIndex));
                            params.put("type", isInPregn?"2":"1");
                            return HttpClient.getInstance(getActivity()).doGet(ApiUrls.SCIENCE_HALL, params);
                        }

                        @Override
                        public void onFinally() {
                            super.onFinally();
                            // Closes the indicator that matches the kind of request: the pull-down
                            // one for a refresh, the footer one for load-more.
                            if (isRefresh) {
                                opvList.refreshComplete();
                            } else {
                                opvList.notifyDidMore();
                            }
                        }

                        @Override
                        public void onSuccess(BaseFiled<ScienceHallEntity> filed) {
                            if (filed != null && filed.data != null) {
                                List<ScienceHallEntity.Item> list = filed.data.optList();
                                // Example: a refresh returns 10 items, which replace the rows and
                                // leave pageIndex at 2. Load-more fetches page 2 and moves it to
                                // 3. If page 3 is empty, hasLoadAll becomes true and the list
                                // shows its ending.
                                if (list.size() == 0) {
                                    hasLoadAll = true;
                                    opvList.setEnding(true);
                                } else {
                                    articleAdapter.addData(list, isRefresh);
                                    if (isRefresh) pageIndex = 1;
                                    pageIndex++;
                                }
                            }
                        }
                    }
            );
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // hasUserStateChanged also updates isInPregn, so it must run before the header decision
        // below.
        if (hasUserStateChanged()) {
            loadData();
        }
        if(isInPregn){
            opvList.getListView().removeHeaderView(headerView);
        }else{
            // The book header is re-added only while the list reports exactly one header, so
            // repeated resumes do not add it twice.
            if(opvList.getListView().getHeaderViewsCount()==1) {
                opvList.getListView().addHeaderView(headerView);
            }
        }
    }

    /**
     * Compares the current pregnancy state with the cached one, stores the current state and
     * reports whether it differed.
     */
    private boolean hasUserStateChanged() {
        boolean currentInPregnent = PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();
        boolean stateChange= currentInPregnent != isInPregn;
        isInPregn=currentInPregnent;
        return stateChange;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is reset before the visibility check. Example: user A saw the dialog; once the
        // uid becomes B's, cachedUid takes B and the next visible call requests again.
        if(hasUserChanged()){//先重置状态
            cachedUid=SPUtil.getDefault().getUid();
            hasCalledRecommendDoctorData=false;
        }
        if (isVisibleToUser && !hasCalledRecommendDoctorData) {
            hasCalledRecommendDoctorData = true;
            loadRecommendDoctorData();
        }
    }

    private boolean hasUserChanged() {
        return SPUtil.getDefault().getUid() != cachedUid;
    }

    /**
     * The request has no parameters. Results are dropped if the activity is gone or finishing,
     * since the dialog is shown through this fragment's child fragment manager.
     */
    private void loadRecommendDoctorData() {
        new RequestTask(null).execute(getActivity(),new TypedRequestCallback<BaseFiledList<RecommendDoctor>>() {
            @NonNull
            @Override
            public Type getType() {
                return new TypeToken<BaseFiledList<RecommendDoctor>>() {
                }.getType();
            }

            @Override
            public String requestHttp() {
                return HttpClient.getInstance(getActivity()).doGet(ApiUrls.RECOMMEND_DOCTORS, null);
            }

            @Override
            public void onSuccess(BaseFiledList<RecommendDoctor> filed) {
                super.onSuccess(filed);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (filed != null) {
                    showRecommandDoctorDialogIfNeeded(filed.data);
                }

            }
        });
    }

    /**
     * Shows the dialog only for a non-empty doctor list. The dialog's button value is treated as
     * an ArrayList of doctor ids and passed to followDoctors.
     */
    private void showRecommandDoctorDialogIfNeeded(List<RecommendDoctor> data) {
        if (ListUtils.isNotEmpty(data)) {
            RecommendDoctorDialogFragment fragment = RecommendDoctorDialogFragment.newInstance(data);
            fragment.setOnbuttonClickListener(new OnButtonClickListener() {
                @Override
                public void onButtonClick(Object values) {
                    onDoctorsSelected((ArrayList<Integer>) values);
                }

                private void onDoctorsSelected(ArrayList<Integer> doctorFollos) {
                    followDoctors(doctorFollos);
                }
            });
            ListUtils.showDialogFragment(getChildFragmentManager(), fragment, "RecommondDialog");
        }
    }

    /**
     * Does nothing for a null or empty list. It posts type 1 and the ids comma-joined, for example
     * [3, 8] becomes "3,8". A progress dialog shows while the request runs, and the response is
     * not read.
     */
    private void followDoctors(final ArrayList<Integer> doctorIds) {
        if (ListUtils.isNotEmpty(doctorIds)) {
            DefineProgressDialog progress = DialogUtils.createProgressDialog(getActivity(), "");
            new RequestTask(progress).execute(getActivity(),
                    new RequestCallback() {
                        @Override
                        public String requestHttp() {
                            Map<String, String> params = new ArrayMap<>(2);
                            params.put("type", "1");
                            params.put("cid", TextUtils.join(",", doctorIds));
                            return HttpClient.getInstance(getActivity()).doPost(ApiUrls.FOLLOW, params);
                        }
                    });
        }
    }

    /**
     * Horizontal book row. It copies the given list into its own ArrayList, so later changes only
     * happen through addData.
     */
    class BookAdapter extends RecyclerView.Adapter<BookVH> {

        private ArrayList<Books> datalist;
        private Context context;

        BookAdapter(Context context, List<Books> datalist) {
            this.context = context;
            this.datalist = new ArrayList<>();
            this.datalist.addAll(datalist);
        }

        @Override
        public BookVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bbs_doctor_book, parent, false);
            return new BookVH(view);
        }

        @Override
        public int getItemCount() {
            return datalist.size();
        }

        @Override
        public void onBindViewHolder(final BookVH holder, int position) {
            final Books book = datalist.get(position);
            ImageLoader.getInstance().load(book.getCover()).placeholder(R.drawable.lesson_cover_defaul_pic)
                    .error(R.drawable.lesson_cover_defaul_pic).fallback(R.drawable.lesson_cover_defaul_pic).into(holder
                    .coverImageview);
            holder.tagImageView.setVisibility(book.hasReadied ? View.VISIBLE : View.INVISIBLE);
            // A click marks the book read in three places: the visible tag, the model and the
            // stored set. The tag therefore survives rebinds and later loads before the lesson
            // opens.
            holder.coverImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.tagImageView.setVisibility(View.VISIBLE);
                    book.hasReadied = true;
                    SPUtil.getDefault().addReadBook(book.book_id);
                    StatisticsUtil.onEventBBSV4("医生有话说图书点击");
                    LessonDetailActivity.launch(context, book);
                }
            });
        }

        /**
         * With isRefresh the current books are replaced; otherwise the new ones are appended.
         * Either way the whole row is redrawn.
         */
        void addData(@NonNull List<Books> data, boolean isRefresh) {
            if (isRefresh) {
                datalist.clear();
            }
            datalist.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the read-tag and cover views of one book cell, so binding does not look them up
     * again.
     */
    private static class BookVH extends RecyclerView.ViewHolder {
        ImageView tagImageView;
        ImageView coverImageview;

        BookVH(View itemView) {
            super(itemView);
            tagImageView = ViewUtil.findView(itemView, R.id.iv_tag);
            coverImageview = ViewUtil.findView(itemView, R.id.iv_cover);
        }
    }


}
