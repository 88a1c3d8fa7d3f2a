package com.evnotra.crazy.entity;

import java.io.Serializable;

/**
 * 接口model基类: entities parsed from the server's JSON; they travel in Intents as Serializable.
 */
public interface JsonTag extends Serializable {
}
