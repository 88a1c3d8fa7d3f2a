/*
 * Holds one instance of each of the seventeen DAOs for a single unit of work, all sharing the
 * database passed in by DaoMaster. The constructor clones each DaoConfig from the master's map,
 * gives the clone its own identity scope of the requested type, builds the DAO on that clone and
 * registers it under its entity class. Because the configs are copies, entity caches stay separate
 * between sessions. clear empties every cache at once, and the getters return the same DAO
 * instances for the session's whole life.
 */
package com.evnotra.forum.dao;

import com.evnotra.babytracker.db.Album;
import com.evnotra.babytracker.db.Antenatal;
import com.evnotra.babytracker.db.BBT;
import com.evnotra.babytracker.db.Baby;
import com.evnotra.babytracker.db.BabyPhoto;
import com.evnotra.babytracker.db.Emotion;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.db.FetalMovement;
import com.evnotra.babytracker.db.HCG;
import com.evnotra.babytracker.db.LhStrip;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.State;
import com.evnotra.babytracker.db.Ultrasound;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.Weight;
import com.evnotra.babytracker.db.babyinfo.BabyHeightWeight;
import com.evnotra.babytracker.db.babyinfo.BabyInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

	/**
	 * Per-session copies of the master's configs; each holds this session's identity scope, which
	 * clear empties.
	 */
	private final DaoConfig albumDaoConfig;
	private final DaoConfig antenatalDaoConfig;
	private final DaoConfig babyDaoConfig;
	private final DaoConfig babyHeightWeightDaoConfig;
	private final DaoConfig babyInfoDaoConfig;
	private final DaoConfig babyPhotoDaoConfig;
	private final DaoConfig bBTDaoConfig;
	private final DaoConfig emotionDaoConfig;
	private final DaoConfig fetalHeartDaoConfig;
	private final DaoConfig fetalMovementDaoConfig;
	private final DaoConfig hCGDaoConfig;
	private final DaoConfig lhStripDaoConfig;
	private final DaoConfig periodDaoConfig;
	private final DaoConfig stateDaoConfig;
	private final DaoConfig ultrasoundDaoConfig;
	private final DaoConfig userDaoConfig;
	private final DaoConfig weightDaoConfig;

	/**
	 * Built once in the constructor and never replaced, so every getter returns the same object
	 * for as long as the session lives.
	 */
	private final AlbumDao albumDao;
	private final AntenatalDao antenatalDao;
	private final BabyDao babyDao;
	private final BabyHeightWeightDao babyHeightWeightDao;
	private final BabyInfoDao babyInfoDao;
	private final BabyPhotoDao babyPhotoDao;
	private final BBTDao bBTDao;
	private final EmotionDao emotionDao;
	private final FetalHeartDao fetalHeartDao;
	private final FetalMovementDao fetalMovementDao;
	private final HCGDao hCGDao;
	private final LhStripDao lhStripDao;
	private final PeriodDao periodDao;
	private final StateDao stateDao;
	private final UltrasoundDao ultrasoundDao;
	private final UserDao userDao;
	private final WeightDao weightDao;

	public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		// The database handle is shared with DaoMaster and with every other session created from
		// it; only the configs are copied.
		super(db);

		// Cloning keeps the master's config untouched so initIdentityScope affects only this
		// session. A DAO class missing from the map makes get return null and the clone call throw
		// a NullPointerException.
		albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
		albumDaoConfig.initIdentityScope(type);

		antenatalDaoConfig = daoConfigMap.get(AntenatalDao.class).clone();
		antenatalDaoConfig.initIdentityScope(type);

		babyDaoConfig = daoConfigMap.get(BabyDao.class).clone();
		babyDaoConfig.initIdentityScope(type);

		babyHeightWeightDaoConfig = daoConfigMap.get(BabyHeightWeightDao.class).clone();
		babyHeightWeightDaoConfig.initIdentityScope(type);

		babyInfoDaoConfig = daoConfigMap.get(BabyInfoDao.class).clone();
		babyInfoDaoConfig.initIdentityScope(type);

		babyPhotoDaoConfig = daoConfigMap.get(BabyPhotoDao.class).clone();
		babyPhotoDaoConfig.initIdentityScope(type);

		bBTDaoConfig = daoConfigMap.get(BBTDao.class).clone();
		bBTDaoConfig.initIdentityScope(type);

		emotionDaoConfig = daoConfigMap.get(EmotionDao.class).clone();
		emotionDaoConfig.initIdentityScope(type);

		fetalHeartDaoConfig = daoConfigMap.get(FetalHeartDao.class).clone();
		fetalHeartDaoConfig.initIdentityScope(type);

		fetalMovementDaoConfig = daoConfigMap.get(FetalMovementDao.class).clone();
		fetalMovementDaoConfig.initIdentityScope(type);

		hCGDaoConfig = daoConfigMap.get(HCGDao.class).clone();
		hCGDaoConfig.initIdentityScope(type);

		lhStripDaoConfig = daoConfigMap.get(LhStripDao.class).clone();
		lhStripDaoConfig.initIdentityScope(type);

		periodDaoConfig = daoConfigMap.get(PeriodDao.class).clone();
		periodDaoConfig.initIdentityScope(type);

		stateDaoConfig = daoConfigMap.get(StateDao.class).clone();
		stateDaoConfig.initIdentityScope(type);

		ultrasoundDaoConfig = daoConfigMap.get(UltrasoundDao.class).clone();
		ultrasoundDaoConfig.initIdentityScope(type);

		userDaoConfig = daoConfigMap.get(UserDao.class).clone();
		userDaoConfig.initIdentityScope(type);

		weightDaoConfig = daoConfigMap.get(WeightDao.class).clone();
		weightDaoConfig.initIdentityScope(type);

		// The DAOs are built only after every config has its identity scope, because each DAO
		// takes its cache from the config it receives.
		albumDao = new AlbumDao(albumDaoConfig, this);
		antenatalDao = new AntenatalDao(antenatalDaoConfig, this);
		babyDao = new BabyDao(babyDaoConfig, this);
		babyHeightWeightDao = new BabyHeightWeightDao(babyHeightWeightDaoConfig, this);
		babyInfoDao = new BabyInfoDao(babyInfoDaoConfig, this);
		babyPhotoDao = new BabyPhotoDao(babyPhotoDaoConfig, this);
		bBTDao = new BBTDao(bBTDaoConfig, this);
		emotionDao = new EmotionDao(emotionDaoConfig, this);
		fetalHeartDao = new FetalHeartDao(fetalHeartDaoConfig, this);
		fetalMovementDao = new FetalMovementDao(fetalMovementDaoConfig, this);
		hCGDao = new HCGDao(hCGDaoConfig, this);
		lhStripDao = new LhStripDao(lhStripDaoConfig, this);
		periodDao = new PeriodDao(periodDaoConfig, this);
		stateDao = new StateDao(stateDaoConfig, this);
		ultrasoundDao = new UltrasoundDao(ultrasoundDaoConfig, this);
		userDao = new UserDao(userDaoConfig, this);
		weightDao = new WeightDao(weightDaoConfig, this);

		// Maps each entity class to its DAO so the generic session methods, such as insert or load
		// given an entity object or class, can find the right DAO.
		registerDao(Album.class, albumDao);
		registerDao(Antenatal.class, antenatalDao);
		registerDao(Baby.class, babyDao);
		registerDao(BabyHeightWeight.class, babyHeightWeightDao);
		registerDao(BabyInfo.class, babyInfoDao);
		registerDao(BabyPhoto.class, babyPhotoDao);
		registerDao(BBT.class, bBTDao);
		registerDao(Emotion.class, emotionDao);
		registerDao(FetalHeart.class, fetalHeartDao);
		registerDao(FetalMovement.class, fetalMovementDao);
		registerDao(HCG.class, hCGDao);
		registerDao(LhStrip.class, lhStripDao);
		registerDao(Period.class, periodDao);
		registerDao(State.class, stateDao);
		registerDao(Ultrasound.class, ultrasoundDao);
		registerDao(User.class, userDao);
		registerDao(Weight.class, weightDao);
	}

	public void clear() {
		// Emptying the caches leaves entity objects already handed out unchanged; later loads
		// build fresh objects from the database instead of returning cached ones.
		albumDaoConfig.clearIdentityScope();
		antenatalDaoConfig.clearIdentityScope();
		babyDaoConfig.clearIdentityScope();
		babyHeightWeightDaoConfig.clearIdentityScope();
		babyInfoDaoConfig.clearIdentityScope();
		babyPhotoDaoConfig.clearIdentityScope();
		bBTDaoConfig.clearIdentityScope();
		emotionDaoConfig.clearIdentityScope();
		fetalHeartDaoConfig.clearIdentityScope();
		fetalMovementDaoConfig.clearIdentityScope();
		hCGDaoConfig.clearIdentityScope();
		lhStripDaoConfig.clearIdentityScope();
		periodDaoConfig.clearIdentityScope();
		stateDaoConfig.clearIdentityScope();
		ultrasoundDaoConfig.clearIdentityScope();
		userDaoConfig.clearIdentityScope();
		weightDaoConfig.clearIdentityScope();
	}

	/**
	 * Each getter returns the DAO created in the constructor, bound to this session's identity
	 * scope rather than to another session's.
	 */
	public AlbumDao getAlbumDao() {
		return albumDao;
	}

	public AntenatalDao getAntenatalDao() {
		return antenatalDao;
	}

	public BabyDao getBabyDao() {
		return babyDao;
	}

	public BabyHeightWeightDao getBabyHeightWeightDao() {
		return babyHeightWeightDao;
	}

	public BabyInfoDao getBabyInfoDao() {
		return babyInfoDao;
	}

	public BabyPhotoDao getBabyPhotoDao() {
		return babyPhotoDao;
	}

	public BBTDao getBBTDao() {
		return bBTDao;
	}

	public EmotionDao getEmotionDao() {
		return emotionDao;
	}

	public FetalHeartDao getFetalHeartDao() {
		return fetalHeartDao;
	}

	public FetalMovementDao getFetalMovementDao() {
		return fetalMovementDao;
	}

	public HCGDao getHCGDao() {
		return hCGDao;
	}

	public LhStripDao getLhStripDao() {
		return lhStripDao;
	}

	public PeriodDao getPeriodDao() {
		return periodDao;
	}

	public StateDao getStateDao() {
		return stateDao;
	}

	public UltrasoundDao getUltrasoundDao() {
		return ultrasoundDao;
	}

	public UserDao getUserDao() {
		return userDao;
	}

	public WeightDao getWeightDao() {
		return weightDao;
	}


}
