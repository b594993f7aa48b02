// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.drive.query;

public class Filters {

    public static Filter eq(SearchableField field, Object value) { return new Filter(field, value); }
}
