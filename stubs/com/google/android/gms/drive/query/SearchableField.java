// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.drive.query;

public class SearchableField {

    public static final SearchableField TITLE = new SearchableField();
}
