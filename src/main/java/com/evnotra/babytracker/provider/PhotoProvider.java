/*
 * Adds no behavior; all file sharing logic comes from FileProvider.
 */
package com.evnotra.babytracker.provider;

import android.support.v4.content.FileProvider;

public class PhotoProvider extends FileProvider {
}
