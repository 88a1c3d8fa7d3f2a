/*
 * Two configurations, adult and fetal, one for each Mode value.
 */
package com.daltalix.processing;

/**
 * The configuration {@link Fhr} picks for each {@link Mode}.
 */
enum FhrModeConfig {
    FhrAdultConfig,
    FhrFetusConfig
}
