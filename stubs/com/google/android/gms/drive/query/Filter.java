// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

/** Field equals value; the title is the only searchable field the project uses. */
public class Filter {

    private final Object value;

    Filter(SearchableField field, Object value) { this.value = value; }
    boolean accepts(Metadata m) { return value.equals(m.getTitle()); }
}
