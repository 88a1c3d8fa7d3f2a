/*
 * Holds a name and calling code that have no setters and are read through the getters.
 */
package com.evnotra.lib.utilandview.dialog.areacodepicker;

import me.yokeyword.indexablerv.IndexableEntity;

/** A country or region and its calling code (assets/area_code.json), indexed by its name. */
public class CountryEntity implements IndexableEntity {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getFieldIndexBy() {
        // The name doubles as the index key the indexable list groups by.
        return name;
    }
}
