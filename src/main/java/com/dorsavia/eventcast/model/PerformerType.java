/*
 * Maps one row of the PerformerTypes table to an object through ORMLite, which fills the annotated
 * fields by column name when reading and writes them back when saving. The COLUMN_ constants hold
 * each column name once, and both the field annotations and any query code use them, so changing a
 * constant renames the column everywhere. ORMLite builds instances through the implicit
 * no-argument constructor, so any constructor added here must come with an explicit no-argument
 * one.
 */
package com.dorsavia.eventcast.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PerformerTypes")
public class PerformerType {

    /**
     * Public so query builders can name the same columns the annotations map instead of repeating
     * string literals.
     */
    public static final String COLUMN_ID            = "id";
    public static final String COLUMN_FEATUREDCONTENTTYPE    = "featuredContentType";
    public static final String COLUMN_ICONNAME        = "iconName";
    public static final String COLUMN_PLURALTITLE        = "pluralTitle";
    public static final String COLUMN_SORTORDER             = "sortOrder";
    public static final String COLUMN_TITLE        = "title";
    public static final String COLUMN_UNIQUEICONURL        = "uniqueIconUrl";
    public static final String COLUMN_REMOVED = "removed";


    /**
     * Marked as the id column without generation, so the value comes from the caller or the source
     * data and must be unique; two objects with the same id are saved to one row.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private int id;

    @DatabaseField(columnName = COLUMN_FEATUREDCONTENTTYPE)
    private String featuredContentType;

    @DatabaseField(columnName = COLUMN_ICONNAME)
    private String iconName;

    @DatabaseField(columnName = COLUMN_PLURALTITLE)
    private String pluralTitle;

    /**
     * A primitive, so a type that was never given a sort order holds 0.
     */
    @DatabaseField(columnName = COLUMN_SORTORDER)
    private int sortOrder;

    @DatabaseField(columnName = COLUMN_TITLE)
    private String title;

    @DatabaseField(columnName = COLUMN_UNIQUEICONURL)
    private String uniqueIconUrl;

    /**
     * Stored as its own column and read back like any other field; nothing in this class filters
     * rows on it.
     */
    @DatabaseField(columnName = COLUMN_REMOVED)
    private boolean removed;

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }


    /**
     * Returns the title, so wherever the object is turned into text its title shows; the title is
     * null until it is set or loaded.
     */
    public String toString() {
        return title;
    }


    /**
     * Getters and Setters
     */
    public String getFeaturedContentType() {
        return featuredContentType;
    }

    public void setFeaturedContentType(String featuredContentType) {
        this.featuredContentType = featuredContentType;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPluralTitle() {
        return pluralTitle;
    }

    public void setPluralTitle(String pluralTitle) {
        this.pluralTitle = pluralTitle;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUniqueIconUrl() {
        return uniqueIconUrl;
    }

    public void setUniqueIconUrl(String uniqueIconUrl) {
        this.uniqueIconUrl = uniqueIconUrl;
    }
}
