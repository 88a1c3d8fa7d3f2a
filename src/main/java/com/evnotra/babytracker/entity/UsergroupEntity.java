package com.evnotra.babytracker.entity;

/**
 * The user group of a post's author (PostAuthorList.ListEntity.usergroup).
 */
public class UsergroupEntity implements JsonTag {
}
