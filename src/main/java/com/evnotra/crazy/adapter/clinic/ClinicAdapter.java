/*
 * Builds the clinic list from sections: each section's order field decides which list position it
 * takes, and its index in the section list decides what the row shows. getType maps a position to
 * that 1-based index; getItemViewType and getItemResource turn it into one of three layouts, and
 * getItemView fills the row. Health, problem, service and test-tube rows get a RecyclerView with a
 * child adapter fed from the shared Clinic object, while index 3 shows an advert. The section list
 * gives only titles, links and order.
 */
package com.evnotra.crazy.adapter.clinic;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.base.SimpleBaseAdapter;
import com.evnotra.crazy.entity.Advertise;
import com.evnotra.crazy.entity.Clinic;
import com.evnotra.crazy.utils.AdvertiseManager;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.views.AutoScrollADDisplayer;

import java.util.List;

public class ClinicAdapter extends SimpleBaseAdapter<Clinic.DataEntity.SectionEntity> {
    /**
     * Full response whose getData lists feed the child adapters and the problem tags.
     */
    private Clinic clinic;

    public ClinicAdapter(Context context, List<Clinic.DataEntity.SectionEntity> data, Clinic clinic) {
        super(context, data);
        this.clinic = clinic;
    }

    @Override
    public int getItemViewType(int position) {
        // Section index 2 (problem) uses view type 1, index 3 (advert) uses type 2, and every
        // other index, including 0 when no section matches, uses type 0. Example: a section at
        // list index 1 with order 1 gives getType(0) = 2, so position 0 is view type 1.
        int type = 0;
        switch (getType(position)) {
            case 2:
                type = 1;
                break;
            case 3:
                type = 2;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType can return, 0 to 2.
        return 3;
    }

    @Override
    public int getItemResource(int position) {
        // Type 0 rows share adapter_clinic, which HealthViewHolder binds for the health, service
        // and test-tube sections.
        int res = R.layout.adapter_clinic;
        switch (getItemViewType(position)) {
            case 1:
                res = R.layout.adapter_clinic_problem;
                break;

            case 2:
                res = R.layout.l_hospital_ad;
                break;


        }
        return res;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder, ViewGroup parent) {
        // type is the 1-based index of the section whose order equals position + 1, so
        // data.get(type - 1) is that same section; the case numbers are fixed section indexes, not
        // order values.
        int type = getType(position);
        final Clinic.DataEntity.SectionEntity entity = data.get(type - 1);
        switch (type) {

            case 1:
                getHealthView(entity,convertView);
                break;
            case 2:
                getProblemView(convertView);
                break;
            case 3:
                // Only the advert branch may swap the row view, replacing it with a blank View.
                convertView = getAdView(convertView,holder);
                break;
            case 4:
                getServiceView(entity,convertView);
                break;
            case 5:
                getTestTubeView(entity,convertView);
                break;
        }
        return convertView;
    }

    private View getTestTubeView(final Clinic.DataEntity.SectionEntity entity,View convertView) {

        // A new holder is bound on each call, so the child adapter and layout manager are rebuilt
        // every time the row is shown.
        HealthViewHolder holder = new HealthViewHolder(convertView);
        holder.rv.setAdapter(new TestTubeAdapter(context,clinic.getData().getShiguan()));
        holder.rv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        holder.rv.getLayoutParams().height = DensityUtil.dip2px(context, 200);
        holder.tvTitle.setText(entity.getTxt_name());

        setAllClick(entity, holder,"海外试管","全部");
        return convertView;
    }

    private void setAllClick( final Clinic.DataEntity.SectionEntity entity,
                              HealthViewHolder holder,final String eventAction,final String eventLabel) {
        // A null or empty link hides the 'all' text; otherwise a click logs a statistics event
        // with the given action and label and opens the link.
        if (TextUtils.isEmpty(entity.getLink())) {
            holder.tvAll.setVisibility(View.GONE);
        }else {
            holder.tvAll.setVisibility(View.VISIBLE);
            holder.tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("诊所",eventAction,eventLabel);
                    IntentUtil.openUrl(context,entity.getLink());
                }
            });
        }
    }

    private View getAdView(View convertView,ViewHolder holder) {

        // With no holder the row becomes a blank View; with one, an advert is requested only while
        // the displayer has no tag, and a null result also gives a blank View.
        if (holder==null){
            convertView = new View(context);
        }else{
            AutoScrollADDisplayer displayer = holder.getView(R.id.ad_displayer);
            Object adTag = displayer.getTag();
            // A non-null tag skips the request and returns convertView unchanged.
            if (adTag == null) {
                Advertise result = showAdvertise(displayer, "clinic");
                if (result == null) {
                    convertView = new View(context);
                }
            }
        }
        return convertView;
    }

    private View getProblemView(View convertView) {
        final List<Clinic.DataEntity.ProblemEntity> problem = clinic.getData().getProblem();
        ProblemViewHolder holder = new ProblemViewHolder(convertView);
        holder.rv.setAdapter(new ProblemAdapter(context,problem));
        holder.rv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        holder.tvTitle.setText("大家都在问");

        final List<Clinic.DataEntity.TagEntity> tags = clinic.getData().getTag();
        // Tags are added only when ll has exactly one child; after the first pass adds three it
        // holds four, so rebinding the same row view adds none again.
        if (holder.ll.getChildCount()==1){
            for (int i = 0; i < 3; i++) {
                // A final copy of i is needed for the anonymous listener, and each click reads the
                // tag at that index.
                final int finalI = i;
                View view = View.inflate(context, R.layout.item_tag, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_tag);
                textView.setText(tags.get(i).getName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openUrl(context,tags.get(finalI).getLink());
                    }
                });
                holder.ll.addView(view);
            }
        }

        return convertView;
    }

    private View getHealthView(final Clinic.DataEntity.SectionEntity entity, View convertView) {
        List<Clinic.DataEntity.HealthEntity> health = clinic.getData().getHealth();
        // A null health list leaves the row as inflated, with no adapter or title set.
        if (health == null) {
            return convertView;
        }
        HealthViewHolder holder = new HealthViewHolder(convertView);
        holder.rv.setAdapter(new HealthAdapter(context,health));
        holder.rv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        holder.rv.getLayoutParams().height = DensityUtil.dip2px(context, 80);
        holder.tvTitle.setText("高端医疗");

        setAllClick(entity, holder,"高端医疗","全部");
        return convertView;
    }

    /**
     * Always passes 0 with the given position key; the Advertise returned, or null, is what
     * getAdView uses to decide between the displayer and a blank View.
     */
    public Advertise showAdvertise(AutoScrollADDisplayer displayer,String position) {
        return AdvertiseManager.getInstance().showAdvertise(displayer, position, 0);
    }



    static class HealthViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_all)
        TextView tvAll;
        @BindView(R.id.rv)
        RecyclerView rv;

        HealthViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ProblemViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rv)
        RecyclerView rv;
        @BindView(R.id.ll)
        LinearLayout ll;

        ProblemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // 按 order 查找该位置对应的区块序号（从1开始），找不到返回0
    private int getType(int position) {
        // The loop does not stop at a match, so when two sections share an order the later one
        // wins; orders [2,1,2] give getType(1) = 3.
        int type = 0;
        for (int i = 0; i < data.size(); i++) {
            Clinic.DataEntity.SectionEntity entity = data.get(i);
            if (entity.getOrder() == position + 1) {
                type = i + 1;
            }
        }
        return type;
    }

    public View getServiceView(final Clinic.DataEntity.SectionEntity entity, View convertView) {
        List<Clinic.DataEntity.ServiceEntity> service = clinic.getData().getService();
        HealthViewHolder holder = new HealthViewHolder(convertView);
        holder.rv.setAdapter(new ServiceAdapter(context, service));
        // Items fill two horizontal grid rows, so the height is twice 244 dp to hold both.
        holder.rv.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
        holder.rv.getLayoutParams().height = DensityUtil.dip2px(context, 244 * 2);
        holder.tvTitle.setText(entity.getTxt_name());

        setAllClick(entity, holder,"推荐服务","全部");
        return convertView;
    }
}
