/*
 * Enumerates cycle phases plus an unknown value. Each constant overrides the abstract getName to
 * return its display label, so any new constant must supply its own getName body or the enum will
 * not compile.
 */
package com.evnotra.crazy.entity;

public enum ProStage {
    AnQuan{
        @Override
        public String getName() {
            return "安全期";
        }
    },//安全期
    PaiLuan{
        @Override
        public String getName() {
            return "排卵期";
        }
    },//排卵期
    HuaiYun{
        @Override
        public String getName() {
            return "怀孕期";
        }
    },//怀孕期
    YueJin{
        @Override
        public String getName() {
            return "月经期";
        }
    },//月经期
    UNKNOW{
        @Override
        public String getName() {
            return "未知";
        }
    };//未知
    public abstract String getName();
}
