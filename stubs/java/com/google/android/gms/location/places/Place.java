// Stand-in for the old Places API's Place (play-services-places is not available here):
// the stand-in's place is just a name.
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getName();
}
