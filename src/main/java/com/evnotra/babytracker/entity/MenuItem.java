/*
 * Describes one entry of a feature menu: a numeric type, a label, a drawable resource id and a
 * flag that marks the entry as new. The MENU_ constants are the type ids, and each static factory
 * builds an item with a fixed label and icon for one of them. Callers tell items apart by getType,
 * while name and icon are for display.
 */
package com.evnotra.babytracker.entity;

import com.evnotra.babytracker.R;

/**
 * 菜单对象
 */
public class MenuItem {

	/**
	 * Type ids run from 1 to 27 and are all distinct. A new entry needs an unused value and, to be
	 * built like the others, a matching factory below.
	 */
	public final static int MENU_SMBNZ=1; 
	public final static int MENU_CJJH=2;
	public final static int MENU_BBT=3;
	public final static int MENU_PHOTO=4;
	public final static int MENU_PAPER=5;
	public final static int MENU_YOGA=6;
	public final static int MENU_CANOT_EAT=7;
	public final static int MENU_MORE=8;
	public final static int MENU_HCG=9;
	public final static int MENU_WHITE_NOISE=10;
	public final static int MENU_SPEAK_TO_BABY=11;
	public final static int MENU_WEIGHT=12;
	public final static int MENU_BREATH=13;
	public final static int MENU_ANTENATAL_TRAINING=14;
	public final static int MENU_WISH_LIST=15;
	public final static int MENU_BABY_MOVE_COUNT=16;
	public final static int MENU_CONTRACTIONS=17;
	public final static int MENU_PRGNCY_GIFT_LIST=18;
	public final static int MENU_WAITING_PACKET=19;
	public final static int MENU_VACCINE=20;
	public final static int MENU_RECOVERY=21;
	public final static int MENU_NEW_BORN=22;
	public final static int MENU_EARLY_EDCATION=23;
	public final static int MENU_JSDYC=24;
	public final static int MENU_SGTZ=25;
	public final static int MENU_JBQ=26;
	public final static int MENU_TXY=27;
	
	/**
	 * Package-private and false on construction; it is not a constructor argument, and only setNew
	 * or code in the same package changes it.
	 */
	boolean isNew=false;
	
	String name;
	int icon;
	int type;
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}


	/**
	 * @return the icon
	 */
	public int getIcon() {
		return icon;
	}
	

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * The argument order is type, name, icon; each argument is stored unchanged.
	 */
	public MenuItem(int type, String name,int icon) {
		this.name=name;
		this.icon=icon;
		this.type=type;
	}


	/**
	 * @return the isNew
	 */
	public boolean isNew() {
		return isNew;
	}


	/**
	 * @param isNew the isNew to set
	 */
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	/**
	 * Every factory creates a new object on each call, so calling setNew on one returned item does
	 * not affect items from later calls.
	 */
	public static MenuItem getCanotEat(){
		MenuItem item = new MenuItem(MENU_CANOT_EAT, "什么不能吃",R.drawable.currency_icon_smbnc);
		return item;
	}
	
	public static MenuItem getBBT(){
		MenuItem item = new MenuItem(MENU_BBT, "基础体温",R.drawable.currency_icon_jctw);
		return item;
	}
	
	public static MenuItem getHCG(){
		MenuItem item = new MenuItem(MENU_HCG, "HCG孕酮",R.drawable.currency_icon_hcg);
		return item;
	}
	public static MenuItem getCJJH(){
		MenuItem item = new MenuItem(MENU_CJJH, "产检计划",R.drawable.currency_icon_cjjh);
		return item;
	}
	public static MenuItem getWhiteNoise(){
		MenuItem item = new MenuItem(MENU_WHITE_NOISE, "白噪声助眠",R.drawable.currency_icon_bzszm);
		return item;
	}
	public static MenuItem getSpeakToBaby(){
		MenuItem item = new MenuItem(MENU_SPEAK_TO_BABY, "说给宝宝听",R.drawable.currency_icon_sgbbt);
		return item;
	}
	public static MenuItem getPhoto(){
		MenuItem item = new MenuItem(MENU_PHOTO, "会动的孕肚照",R.drawable.currency_icon_hddydz);
		return item;
	}
	public static MenuItem getPaper(){
		MenuItem item = new MenuItem(MENU_PAPER, "萌贴纸",R.drawable.currency_icon_mtz);
		return item;
	}
	public static MenuItem getWeight(){
		MenuItem item = new MenuItem(MENU_WEIGHT, "体重管理",R.drawable.currency_icon_mmtz);
		return item;
	}
	/**
	 * Uses the same type and icon as getWeight but a different label, so code that switches on
	 * getType treats both items the same way.
	 */
	public static MenuItem getMMTZ(){
		MenuItem item = new MenuItem(MENU_WEIGHT, "妈妈体重",R.drawable.currency_icon_mmtz);
		return item;
	}
	public static MenuItem getBreath(){
		MenuItem item = new MenuItem(MENU_BREATH, "呼吸习练",R.drawable.currency_icon_hxxl);
		return item;
	}
	public static MenuItem getAntenatalTraining(){
		MenuItem item = new MenuItem(MENU_ANTENATAL_TRAINING, "胎教",R.drawable.currency_icon_tj);
		return item;
	}
	
	public static MenuItem getWishList(){
		MenuItem item = new MenuItem(MENU_WISH_LIST, "许愿树", R.drawable.currency_icon_xyd);
		return item;
	}
	
	public static MenuItem getBabyMoveCount(){
		MenuItem item = new MenuItem(MENU_BABY_MOVE_COUNT, "数胎动", R.drawable.currency_icon_std);
		return item;
	}
	public static MenuItem getYoga(){
		MenuItem item = new MenuItem(MENU_YOGA, "孕产瑜伽",R.drawable.currency_icon_ycyj);
		return item;
	}

	public static MenuItem getContractions(){
		MenuItem item = new MenuItem(MENU_CONTRACTIONS, "数宫缩",R.drawable.currency_icon_sgs);
		return item;
	}
	
	public static MenuItem getPrgncyGiftList(){
		MenuItem item = new MenuItem(MENU_PRGNCY_GIFT_LIST, "怀孕必备清单",R.drawable.currency_icon_hybbqd);
		return item;
	}
	public static MenuItem getWaitingPacket(){
		MenuItem item = new MenuItem(MENU_WAITING_PACKET, "待产包",R.drawable.currency_icon_dcb);
		return item;
	}
	
	/**
	 * Type MENU_MORE is the view-all entry, built the same way as the feature entries.
	 */
	public static MenuItem getMore(){
		MenuItem item = new MenuItem(MENU_MORE, "查看全部",R.drawable.currency_icon_gd);
		return item;
	}
	
	public static MenuItem getSMBNZ() {
		MenuItem item = new MenuItem(MENU_SMBNZ, "什么不能做", R.drawable.currency_icon_smbnz);
		return item;
	}
	public static MenuItem getVaccine() {
		MenuItem item = new MenuItem(MENU_VACCINE, "疫苗接种", R.drawable.currency_icon_ymjz);
		return item;
	}
	public static MenuItem getRecovery() {
		// Shares its drawable with getYoga but keeps its own type, MENU_RECOVERY.
		MenuItem item = new MenuItem(MENU_RECOVERY, "产后恢复", R.drawable.currency_icon_ycyj);
		return item;
	}
	public static MenuItem getNewBorn() {
		MenuItem item = new MenuItem(MENU_NEW_BORN, "新生儿购买清单", R.drawable.currency_icon_xsegwqd);
		return item;
	}
	public static MenuItem getEarlyEdcation() {
		MenuItem item = new MenuItem(MENU_EARLY_EDCATION, "早教", R.drawable.currency_icon_zj);
		return item;
	}
	public static MenuItem getJSDYC() {
		MenuItem item = new MenuItem(MENU_JSDYC, "解锁第一次", R.drawable.currency_icon_jsdyc);
		return item;
	}
	public static MenuItem getSGTZ() {
		MenuItem item = new MenuItem(MENU_SGTZ, "身高体重", R.drawable.currency_icon_sgtz);
		return item;
	}
	public static MenuItem getJBQ() {
		MenuItem item = new MenuItem(MENU_JBQ, "计步器", R.drawable.currency_icon_jbq);
		return item;
	}
	public static MenuItem getTXY() {
		MenuItem item = new MenuItem(MENU_TXY, "乖呀胎心仪", R.drawable.currency_icon_txy);
		return item;
	}
}
