// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.drive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata> {

    final List<Metadata> items = new ArrayList<Metadata>();

    @Override
    public Iterator<Metadata> iterator() { return items.iterator(); }
}
