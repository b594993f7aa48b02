// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.drive;

public final class DriveId {

    private static final String PREFIX = "DriveId:";
    private final String resourceId;

    /**
     * The resource id here is never null, unlike Google Play services, where an item not yet
     * committed has none.
     */
    DriveId(String resourceId) { this.resourceId = resourceId; }
    public String getResourceId() { return resourceId; }
    public String encodeToString() { return PREFIX + resourceId; }

    public static DriveId decodeFromString(String s) {
        if (!s.startsWith(PREFIX)) throw new IllegalArgumentException("Invalid DriveId: " + s);
        return new DriveId(s.substring(PREFIX.length()));
    }

    @Override
    public String toString() { return encodeToString(); }
}
