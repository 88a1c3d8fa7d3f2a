/*
 * Holds one downloaded sync batch: a public list for each record type from the db package, plus
 * pulltime. The lists stay null until they are assigned, and toString joins some of them for
 * logging.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.db.Bscan;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.EarlyPregnancy;
import com.evnotra.crazy.db.Hormone;
import com.evnotra.crazy.db.OvarianReserve;
import com.evnotra.crazy.db.Ovulation;
import com.evnotra.crazy.db.Pregnancy;
import com.evnotra.crazy.db.Prenatal;
import com.evnotra.crazy.db.RestReport;
import com.evnotra.crazy.db.Semen;
import com.evnotra.crazy.db.Sex;
import com.evnotra.crazy.db.Temperature;
import com.evnotra.crazy.db.TestKit;
import com.evnotra.crazy.db.Thyroid;
import com.evnotra.crazy.db.Todo;

import java.util.List;

public class SyncDownloadData implements JsonTag {


	private static final long serialVersionUID = 1L;
	/**
	 * Field names do not follow their element types: page holds Ovulation, bchao holds Bscan, aa
	 * holds Sex, other holds Calendar and antenatal holds Prenatal.
	 */
	public List<Ovulation> page;
	public List<TestKit> testkit;
	public List<Bscan> bchao;
	public List<Todo> task;
	public List<Sex> aa;
	public List<Temperature> temperature;
	public List<Calendar> other;
	public List<Hormone> hormone;
	public List<EarlyPregnancy> earlypregnancy;
	public List<Pregnancy> pregnancy;
	/**
	 * The only non-list value. It defaults to 0 when never assigned.
	 */
	public int pulltime;
	public List<Semen> semen;
	public List<Prenatal> antenatal;
	public List<Thyroid> thyroid;
	public List<RestReport> restreport;
	public List<OvarianReserve> ovarianreserve;

	@Override
	public String toString() {
		// Prints temperature first and leaves out semen, antenatal, thyroid and ovarianreserve.
		// restreport appears under the label restReport.
		return "SyncDownloadData [temperature=" + temperature + ", page="
				+ page + ", testkit=" + testkit + ", bchao=" + bchao + ", task="
				+ task + ", aa=" + aa + ", other=" + other + ", hormone="
				+ hormone + ", earlypregnancy=" + earlypregnancy
				+ ", pregnancy=" + pregnancy + ", restReport=" + restreport
				+ ", pulltime=" + pulltime + "]";
	}
}
