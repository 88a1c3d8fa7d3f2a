/*
 * Binds each Baby record to one row of the baby list. The avatar is loaded from its URL when one
 * is set, and the name and birth date are filled in. The sex value picks a gender icon and name
 * color, and tapping the row opens EditBabyInfoFragment for that record. The adapter starts with
 * an empty list; BabyInfoFragment supplies the rows later through replaceAll.
 */
package com.evnotra.babytracker.ui.lifestage;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.Baby;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Collections;

public class BabyInfoAdapter extends SimpleRecyclerviewAdapter<Baby> {

  public BabyInfoAdapter(Context context) {
    super(context, Collections.emptyList());
  }

  @Override
  protected void onBindHolder(CustomViewHolder holder, int position) {
    Baby item = getItem(position);

    RoundedImageView rivAvatar = holder.getView(R.id.riv_avatar);
    TextView tvName = holder.getView(R.id.tv_name);
    TextView tvBirthday = holder.getView(R.id.tv_birthday);
    ImageView ivGender = holder.getView(R.id.iv_gender);

    String avatarUrl = item.getAvatar();
    if (!TextUtils.isEmpty(avatarUrl)) {
      ImageLoader.with(context).load(avatarUrl).into(rivAvatar);
    }
    tvName.setText(item.getName());
    // The dateline is in Unix seconds, as EditBabyInfoFragment stores it, and is shown as
    // yyyy-MM-dd after the 出生于 prefix.
    tvBirthday.setText("出生于" + DateUtils2.formatTimestamp("yyyy-MM-dd", item.getDateline()));

    // Only sex values 1 and 2 set an icon and a name color; any other value sets neither.
    if (1 == item.getSex()) {  // 男宝宝
      ivGender.setImageResource(R.drawable.babyfile_icon_boy);
      tvName.setTextColor(0xFF32B5FF);
    } else if (2 == item.getSex()) {  // 女宝宝
      ivGender.setImageResource(R.drawable.babyfile_icon_girl);
      tvName.setTextColor(0xFFFF5F94);
    }

    // The row passes its own Baby to the editor, which then opens in edit mode with the delete
    // button shown.
    holder.itemView.setOnClickListener(v -> {
      EditBabyInfoFragment.launch(context, item);
    });
  }

  @Override
  public int getItemResource(int viewType) {
    return R.layout.life_stage_baby_info_item;
  }

}
