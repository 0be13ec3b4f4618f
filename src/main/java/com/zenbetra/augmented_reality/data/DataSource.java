/*
 * Abstract supplier of markers; a subclass builds the list that getMarkers returns.
 */
package com.zenbetra.augmented_reality.data;

import com.zenbetra.augmented_reality.ui.Marker;

import java.util.List;

/**
 * A source of the markers that the AR view shows.
 */
public abstract class DataSource {

    public abstract List<Marker> getMarkers();
}
