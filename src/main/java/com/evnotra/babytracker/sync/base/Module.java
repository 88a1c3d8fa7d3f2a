/*
 * Lists the 15 synced record types, and each one picks its sync strategy and its slice of a
 * download. BBT, Weight, BabyPhoto and State get a DaySyncable, the other 11 get a MillisSyncable,
 * and getDownLoadData returns the matching field of SyncDownloadData. getDao finds the greenDAO
 * DAO by loading the entity class named after the constant. The lowercased constant name is also
 * the module string in uploads and in response matching. Renaming a constant therefore changes
 * what is sent to the server and which DAO is loaded.
 */
package com.evnotra.babytracker.sync.base;

import android.content.Context;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.sync.entity.SyncDownloadData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Module - 同步相关的表
 * 同步时,进行逻辑处理
 * 待上传数据的查询
 * 解析Json对应不同的List
 */
public enum Module {
    /**
     * 照片(相册)
     */
    Album {
        // getSyncable builds a new instance on every call, so lastSyncTime is not shared between
        // calls or modules.
        @Override
        public Syncable getSyncable(Context context) {
            return new MillisSyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            // Returns the field itself as a raw List, so callers get the download object's own
            // list, not a copy.
            return data.album;
        }
    },
    /**
     * 产检
     */
    Antenatal {
        @Override
        public Syncable getSyncable(Context context) {
            return new MillisSyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.antenatal;
        }
    },
    /**
     * 体温
     */
    BBT {
        @Override
        public Syncable getSyncable(Context context) {
            // Day-keyed module: rows are matched by date_day, compared at day granularity.
            return new DaySyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.bbt;
        }
    },
    /**
     * hcg
     */
    HCG {
        @Override
        public Syncable getSyncable(Context context) {
            return new MillisSyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.hcg;
        }
    },
    /**
     * 体重
     */
    Weight {
        @Override
        public Syncable getSyncable(Context context) {
            return new DaySyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.weight;
        }
    },
    /**
     * 经期
     */
    Period {
        @Override
        public Syncable getSyncable(Context context) {
            return new MillisSyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.period;
        }
    },
    /**
     * 胎心
     */
    FetalHeart {
        @Override
        public Syncable getSyncable(Context context) {
            return new MillisSyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.fetalheart;
        }
    },
    /**
     * 宝宝照片
     */
    BabyPhoto {
        @Override
        public Syncable getSyncable(Context context) {
            return new DaySyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.babyphoto;
        }
    },
    /**
     * 胎动
     */
    FetalMovement {
        @Override
        public Syncable getSyncable(Context context) {
            return new MillisSyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.fetalmovement;
        }
    },
    /**
     * 心情
     */
    Emotion {
        @Override
        public Syncable getSyncable(Context context) {
            return new MillisSyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.emotion;
        }
    },
    /**
     * 状态
     */
    State {
        @Override
        public Syncable getSyncable(Context context) {
            return new DaySyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.state;
        }
    },
    /**
     * 用户
     */
    User {
        @Override
        public Syncable getSyncable(Context context) {
            return new MillisSyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.user;
        }
    },
    /**
     * 宝宝
     */
    Baby {
        @Override
        public Syncable getSyncable(Context context) {
            return new MillisSyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.baby;
        }
    },
    /**
     * 试纸
     */
    Lh_Strip {
        // The underscore needs the LhStrip mapping in getDao, while lh_strip, the lowercased name,
        // is the module string sent with uploads.
        @Override
        public Syncable getSyncable(Context context) {
            return new MillisSyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.lhStrip;
        }
    },
    /**
     * 超声
     */
    Ultrasound {
        @Override
        public Syncable getSyncable(Context context) {
            return new MillisSyncable(context, this);
        }

        @Override
        public List getDownLoadData(SyncDownloadData data) {
            return data.ultrasound;
        }
    };

    /**
     * Every constant overrides both abstract methods, so each constant has its own strategy and
     * data field.
     */
    public abstract Syncable getSyncable(Context context);

    public abstract List getDownLoadData(SyncDownloadData data);

    @Nullable
    public AbstractDao getDao() {
        try {
            // The entity class is found by reflection from the constant name, so constants must
            // keep the exact simple names of the classes in com.evnotra.babytracker.db.
            String tableName = this.name();
            // Only Lh_Strip is mapped; every other name is used unchanged, so FetalHeart loads
            // com.evnotra.babytracker.db.FetalHeart.
            if (Lh_Strip.name().equals(this.name())) {
                tableName = "LhStrip";
            }
            // The DAO session comes from the application instance rather than from a Context
            // passed by the caller.
            return RecordRepository.getDaoSession(TrackerApplication.getInstance())
                    .getDao(Class.forName("com.evnotra.babytracker.db." + tableName));
        } catch (ClassNotFoundException e) {
            // A missing entity class is printed, and null is returned instead of a DAO.
            e.printStackTrace();
            return null;
        }
    }
}
