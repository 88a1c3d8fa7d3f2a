/*
 * Builds one DAO per entity for a single session and exposes them through getters. The constructor
 * first clones each DAO's configuration from the map DaoMaster built and gives each clone its own
 * identity scope. It then creates each DAO from its clone and registers it under its entity class,
 * so the session's generic methods can find it. Because the configurations are cloned, two
 * sessions on the same database keep separate entity caches while sharing the SQLiteDatabase. All
 * fields are final and set once in the constructor.
 */
package com.evnotra.crazy.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity of the crazy database.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master configurations; each one holds this session's
     * identity scope for its entity.
     */
    private final DaoConfig bscanDaoConfig;
    private final DaoConfig calendarDaoConfig;
    private final DaoConfig commonMessageDaoConfig;
    private final DaoConfig detailMessageDaoConfig;
    private final DaoConfig draftPostDaoConfig;
    private final DaoConfig earlyPregnancyDaoConfig;
    private final DaoConfig hormoneDaoConfig;
    private final DaoConfig initPersonalDaoConfig;
    private final DaoConfig ovarianReserveDaoConfig;
    private final DaoConfig ovulationDaoConfig;
    private final DaoConfig pregnancyDaoConfig;
    private final DaoConfig prenatalDaoConfig;
    private final DaoConfig quoteDaoConfig;
    private final DaoConfig restReportDaoConfig;
    private final DaoConfig semenDaoConfig;
    private final DaoConfig sexDaoConfig;
    private final DaoConfig temperatureDaoConfig;
    private final DaoConfig testKitDaoConfig;
    private final DaoConfig thyroidDaoConfig;
    private final DaoConfig todoDaoConfig;

    /**
     * Created after the configurations because each DAO constructor takes its configuration and
     * this session.
     */
    private final BscanDao bscanDao;
    private final CalendarDao calendarDao;
    private final CommonMessageDao commonMessageDao;
    private final DetailMessageDao detailMessageDao;
    private final DraftPostDao draftPostDao;
    private final EarlyPregnancyDao earlyPregnancyDao;
    private final HormoneDao hormoneDao;
    private final InitPersonalDao initPersonalDao;
    private final OvarianReserveDao ovarianReserveDao;
    private final OvulationDao ovulationDao;
    private final PregnancyDao pregnancyDao;
    private final PrenatalDao prenatalDao;
    private final QuoteDao quoteDao;
    private final RestReportDao restReportDao;
    private final SemenDao semenDao;
    private final SexDao sexDao;
    private final TemperatureDao temperatureDao;
    private final TestKitDao testKitDao;
    private final ThyroidDao thyroidDao;
    private final TodoDao todoDao;

    /**
     * Every DAO class used below must be a key of daoConfigMap, or get returns null and clone
     * throws NullPointerException; DaoMaster's constructor registers all of them.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Passes the shared database to AbstractDaoSession; every DAO built below works on this
        // same database.
        super(db);

        // Cloning keeps the identity scope set up on the next line out of the master's map, so
        // another session created from the same DaoMaster does not see this session's cached
        // entities.
        bscanDaoConfig = daoConfigMap.get(BscanDao.class).clone();
        // Creates the cache for the chosen type; with IdentityScopeType.None the DAO gets no
        // cache.
        bscanDaoConfig.initIdentityScope(type);

        calendarDaoConfig = daoConfigMap.get(CalendarDao.class).clone();
        calendarDaoConfig.initIdentityScope(type);

        // CommonMessageDao gets its own clone too, so CommonMessage objects loaded in this session
        // are cached only here.
        commonMessageDaoConfig = daoConfigMap.get(CommonMessageDao.class).clone();
        commonMessageDaoConfig.initIdentityScope(type);

        detailMessageDaoConfig = daoConfigMap.get(DetailMessageDao.class).clone();
        detailMessageDaoConfig.initIdentityScope(type);

        draftPostDaoConfig = daoConfigMap.get(DraftPostDao.class).clone();
        draftPostDaoConfig.initIdentityScope(type);

        earlyPregnancyDaoConfig = daoConfigMap.get(EarlyPregnancyDao.class).clone();
        earlyPregnancyDaoConfig.initIdentityScope(type);

        hormoneDaoConfig = daoConfigMap.get(HormoneDao.class).clone();
        hormoneDaoConfig.initIdentityScope(type);

        initPersonalDaoConfig = daoConfigMap.get(InitPersonalDao.class).clone();
        initPersonalDaoConfig.initIdentityScope(type);

        ovarianReserveDaoConfig = daoConfigMap.get(OvarianReserveDao.class).clone();
        ovarianReserveDaoConfig.initIdentityScope(type);

        ovulationDaoConfig = daoConfigMap.get(OvulationDao.class).clone();
        ovulationDaoConfig.initIdentityScope(type);

        pregnancyDaoConfig = daoConfigMap.get(PregnancyDao.class).clone();
        pregnancyDaoConfig.initIdentityScope(type);

        prenatalDaoConfig = daoConfigMap.get(PrenatalDao.class).clone();
        prenatalDaoConfig.initIdentityScope(type);

        quoteDaoConfig = daoConfigMap.get(QuoteDao.class).clone();
        quoteDaoConfig.initIdentityScope(type);

        restReportDaoConfig = daoConfigMap.get(RestReportDao.class).clone();
        restReportDaoConfig.initIdentityScope(type);

        semenDaoConfig = daoConfigMap.get(SemenDao.class).clone();
        semenDaoConfig.initIdentityScope(type);

        sexDaoConfig = daoConfigMap.get(SexDao.class).clone();
        sexDaoConfig.initIdentityScope(type);

        temperatureDaoConfig = daoConfigMap.get(TemperatureDao.class).clone();
        temperatureDaoConfig.initIdentityScope(type);

        testKitDaoConfig = daoConfigMap.get(TestKitDao.class).clone();
        testKitDaoConfig.initIdentityScope(type);

        thyroidDaoConfig = daoConfigMap.get(ThyroidDao.class).clone();
        thyroidDaoConfig.initIdentityScope(type);

        // This is the last configuration; a new entity needs a clone and an initIdentityScope call
        // like these before its DAO is built below.
        todoDaoConfig = daoConfigMap.get(TodoDao.class).clone();
        todoDaoConfig.initIdentityScope(type);

        // Each DAO is created with its cloned configuration and registered under its entity class.
        // Without registerDao, session-level calls such as insert or load for that class would
        // find no DAO.
        bscanDao = new BscanDao(bscanDaoConfig, this);
        registerDao(Bscan.class, bscanDao);
        calendarDao = new CalendarDao(calendarDaoConfig, this);
        registerDao(Calendar.class, calendarDao);
        // From here on, CommonMessage objects passed to the session's generic methods go through
        // this DAO.
        commonMessageDao = new CommonMessageDao(commonMessageDaoConfig, this);
        registerDao(CommonMessage.class, commonMessageDao);
        detailMessageDao = new DetailMessageDao(detailMessageDaoConfig, this);
        registerDao(DetailMessage.class, detailMessageDao);
        draftPostDao = new DraftPostDao(draftPostDaoConfig, this);
        registerDao(DraftPost.class, draftPostDao);
        earlyPregnancyDao = new EarlyPregnancyDao(earlyPregnancyDaoConfig, this);
        registerDao(EarlyPregnancy.class, earlyPregnancyDao);
        hormoneDao = new HormoneDao(hormoneDaoConfig, this);
        registerDao(Hormone.class, hormoneDao);
        initPersonalDao = new InitPersonalDao(initPersonalDaoConfig, this);
        registerDao(InitPersonal.class, initPersonalDao);
        ovarianReserveDao = new OvarianReserveDao(ovarianReserveDaoConfig, this);
        registerDao(OvarianReserve.class, ovarianReserveDao);
        ovulationDao = new OvulationDao(ovulationDaoConfig, this);
        registerDao(Ovulation.class, ovulationDao);
        pregnancyDao = new PregnancyDao(pregnancyDaoConfig, this);
        registerDao(Pregnancy.class, pregnancyDao);
        prenatalDao = new PrenatalDao(prenatalDaoConfig, this);
        registerDao(Prenatal.class, prenatalDao);
        quoteDao = new QuoteDao(quoteDaoConfig, this);
        registerDao(Quote.class, quoteDao);
        restReportDao = new RestReportDao(restReportDaoConfig, this);
        registerDao(RestReport.class, restReportDao);
        semenDao = new SemenDao(semenDaoConfig, this);
        registerDao(Semen.class, semenDao);
        sexDao = new SexDao(sexDaoConfig, this);
        registerDao(Sex.class, sexDao);
        temperatureDao = new TemperatureDao(temperatureDaoConfig, this);
        registerDao(Temperature.class, temperatureDao);
        testKitDao = new TestKitDao(testKitDaoConfig, this);
        registerDao(TestKit.class, testKitDao);
        thyroidDao = new ThyroidDao(thyroidDaoConfig, this);
        registerDao(Thyroid.class, thyroidDao);
        todoDao = new TodoDao(todoDaoConfig, this);
        // Registration is the last step of construction, so the getters below return DAOs that are
        // already wired to this session.
        registerDao(Todo.class, todoDao);
    }

    /**
     * Each getter returns the session's single DAO instance every time rather than creating a new
     * one.
     */
    public BscanDao getBscanDao() {
        return bscanDao;
    }

    public CalendarDao getCalendarDao() {
        return calendarDao;
    }

    /**
     * Returns the DAO whose bindValues and readEntity map CommonMessage objects to rows and back.
     */
    public CommonMessageDao getCommonMessageDao() {
        return commonMessageDao;
    }

    public DetailMessageDao getDetailMessageDao() {
        return detailMessageDao;
    }

    public DraftPostDao getDraftPostDao() {
        return draftPostDao;
    }

    public EarlyPregnancyDao getEarlyPregnancyDao() {
        return earlyPregnancyDao;
    }

    public HormoneDao getHormoneDao() {
        return hormoneDao;
    }

    public InitPersonalDao getInitPersonalDao() {
        return initPersonalDao;
    }

    public OvarianReserveDao getOvarianReserveDao() {
        return ovarianReserveDao;
    }

    public OvulationDao getOvulationDao() {
        return ovulationDao;
    }

    public PregnancyDao getPregnancyDao() {
        return pregnancyDao;
    }

    public PrenatalDao getPrenatalDao() {
        return prenatalDao;
    }

    public QuoteDao getQuoteDao() {
        return quoteDao;
    }

    public RestReportDao getRestReportDao() {
        return restReportDao;
    }

    public SemenDao getSemenDao() {
        return semenDao;
    }

    public SexDao getSexDao() {
        return sexDao;
    }

    public TemperatureDao getTemperatureDao() {
        return temperatureDao;
    }

    public TestKitDao getTestKitDao() {
        return testKitDao;
    }

    public ThyroidDao getThyroidDao() {
        return thyroidDao;
    }

    /**
     * Like the other getters, returns the instance built in the constructor, so its cache belongs
     * to this session's scope.
     */
    public TodoDao getTodoDao() {
        return todoDao;
    }

}
