package com.evnotra.crazy.entity;

import java.io.Serializable;

/**
 * A row of the local database.
 */
public interface DBEntity extends Serializable {
}
