package com.evnotra.babytracker.entity;

import java.io.Serializable;

/**
 * 接口model基类
 *
 */
public interface JsonTag extends Serializable {

}
