/*
 * Settings presenter that adds nothing to its base SettingContract.Prestener.
 */
package com.evnotra.babytracker.ui.setting.prestener;

import com.evnotra.babytracker.ui.setting.contract.SettingContract;

public class SettingPrestener extends SettingContract.Prestener {

}
