/*
 * Shows a full-screen grid of a cycle's stored photos, with a header and footer row and a
 * participant count from the server. onCreate reads the cycle, lets the layout draw under a
 * transparent status bar, and sets up a four-column grid in which the first and last positions
 * span the whole row. Each onResume subscribes to the photo records: the first emission creates
 * the adapter and requests the summary, and later emissions reload the data.
 */
package com.evnotra.babytracker.ui.babyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.BabyPhoto;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.SummaryPage;
import com.evnotra.lib.bznettools.ErrorObserver;

import java.util.List;

public class UploadPreviewActivity extends BaseActivity {
  private static final String CYCLE = "cycle";

  public static void launch(Context context, int cycle) {
    Intent intent = new Intent(context, UploadPreviewActivity.class);
    // A non-activity context needs the new-task flag to start an activity.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra(CYCLE, cycle);
    context.startActivity(intent);
  }

  @BindView(R.id.lrv_1) RecyclerView lrv1;
  private int cycle;
  private UploadPreviewAdapter uploadPreviewAdapter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    cycle = getIntent().getIntExtra(CYCLE, 0);
    hideStatusBar();
    initUI();
  }

  private void initUI() {
    lrv1.addItemDecoration(new UploadPreviewItemDecoration());
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // first and last items take the full row
        if (position == 0 || position == (uploadPreviewAdapter.getItemCount() - 1)) {
          return gridLayoutManager.getSpanCount();
        }
        else {
          return 1;
        }
      }
    });
    lrv1.setLayoutManager(gridLayoutManager);
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadDate();
    // On the first resume the adapter is still null, so the summary is requested from onNext
    // instead.
    if (uploadPreviewAdapter != null) requestSummaryPage();
  }

  private void loadDate() {
    RecordRepository.getInstance(this)
        .observePhotos(cycle)
        .subscribe(new ErrorObserver<List<BabyPhoto>>() {
          @Override
          public void onNext(List<BabyPhoto> list) {
            super.onNext(list);
            if (uploadPreviewAdapter == null) {
              uploadPreviewAdapter = new UploadPreviewAdapter(UploadPreviewActivity.this, cycle, list);
              lrv1.setAdapter(uploadPreviewAdapter);
              requestSummaryPage();
            } else {
              uploadPreviewAdapter.loadData(list);
            }
          }
        });
  }

  private void requestSummaryPage() {
    ApiFactory.getSummaryPage(this, 0, "babyphoto", 2, 4).subscribe(new ToastErrorListener() {
      @Override
      @SuppressLint("SetTextI18n")
      public void onNext(Object object) {
        super.onNext(object);
        // The count is shown in the adapter as the headcount followed by a participant label.
        SummaryPage summaryPage = (SummaryPage) object;
        uploadPreviewAdapter.setHeadCount(summaryPage.card_info.headcount + "人已参加");
      }
    });
  }

  private void hideStatusBar() {
    // Applies only on API 21 and later; older versions keep the default status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().getDecorView()
          .setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
  }

  @Override
  protected int getLayoutResouce() {
    return R.layout.activity_upload_preview;
  }
}
