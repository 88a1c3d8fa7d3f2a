package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 祈佑下单项目
 */
public class BlessAppEntity implements JsonTag {

    public static final long serialVersionUID = 1L;

    public static class Item {
        public String content; // content 祝福内容
        public String blessid; // blessid 祝福id
        public String nickname; // nickname 祝福人
        public int dateline;
    }

    public static class HighestDonation {
        public String nickname; // nickname 最高捐献人昵称
        public int total_fee; // total_fee 捐赠金额
    }

    public static class ContinueDay {
        public int series_day; // series_day 连续祈佑天数
    }

    public static class FirstBless {
        public String nickname; // nickname 发布人昵称
    }

    public static class FirstInfo { // 首祈，首捐
        public HighestDonation virtue; // virtue 最高捐献人
        public FirstBless bless; // bless 第一个发布人
    }

    public static class Setting {
        public int gongpin_1; // gongpin_1 供品1显示标识
        public int gongpin_2; // gongpin_2 供品2显示标识
        public int gongpin_3; // gongpin_3 供品3显示标识
        public int virtue_show_flag; // virtue_show_flag 功德是否显示

        /**
         * Takes the flag value itself, for example setting.gongpin_1, and is true only for 1; it
         * does not read the fields of the Setting.
         */
        public boolean isShow(int gongPinFalg) {
            return gongPinFalg == 1;
        }
    }

    public static class CustomSkin {
        public String name; // name 皮肤名称
        public String btn_backgroup; // btn_backgroup 按钮背景色
        public String gongpin_pic_1; // gongpin_pic_1 供品1图片
        public String gongpin_pic_2; // gongpin_pic_2 供品2图片
        public String gongpin_pic_3; // gongpin_pic_3 供品3图片
        public String shanggong_pic; // shanggong_pic 上供图片，按钮选中后，上供结束前的图片
        public String skin_pic; // skin_pic  背景图
        public String shangxiang_pic; // shangxiang_pic 上香背景图片
        public String virtue_pic; // virtue_pic 功德背景图片
        public String xianglu_pic; // xianglu_pic 香炉点完香后背景图片
        public String xuyuan_pic; // xuyuan_pic 筷、许愿内容背景图
    }

    public List<Item> list;
    public FirstInfo first; // first 首捐，首祈用户信息
    public int today_count; // today_count 今日祈佑人数
    public ContinueDay bless; // bless 连续祈佑天数
    /**
     * May come back empty, so callers must check it before reading the image urls.
     */
    public CustomSkin skin; // skin 皮肤（ 可能为空 empty($skin)）

    /**
     * 因对象可能为空，所以提供此方法供调用
     *
     * @return
     */
    public List<Item> optList() {
        return list == null ? new ArrayList<Item>() : list;
    }

}
