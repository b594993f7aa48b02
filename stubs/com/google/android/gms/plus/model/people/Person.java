// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.plus.model.people;

public interface Person {

    String getDisplayName();
}
