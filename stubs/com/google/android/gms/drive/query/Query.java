// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;
import java.util.List;

public class Query {

    private final List<Filter> filters = new ArrayList<Filter>();

    /** True when the item passes every filter. */
    public boolean matches(Metadata m) {
        for (Filter f : filters) if (!f.accepts(m)) return false;
        return true;
    }

    public static class Builder {
        private final Query query = new Query();

        public Builder addFilter(Filter filter) {
            query.filters.add(filter);
            return this;
        }

        public Query build() { return query; }
    }
}
