/*
 * Holds one DpsDao per session, built from a cloned copy of the master's config so the identity
 * scope chosen for this session stays separate from other sessions.
 */
package com.evnotra.bury.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DpsDaoSession extends AbstractDaoSession {

    private final DaoConfig dpsDaoConfig;

    private final DpsDao dpsDao;

    public DpsDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?,?>>, DaoConfig>
            daoConfigMap
    ) {
        super(db);

        dpsDaoConfig = daoConfigMap.get(DpsDao.class).clone();
        dpsDaoConfig.initIdentityScope(type);

        dpsDao = new DpsDao(dpsDaoConfig, this);

        // Maps FlowRecord to this DAO for the session's generic entity methods.
        registerDao(FlowRecord.class, dpsDao);
    }
    
    public DpsDao getDpsDao() {
        return dpsDao;
    }

}
