/*
 * Marker type for area analyzers; it adds nothing beyond DataStore.
 */
package ich.andre.partialscreeo.service.areaanalysis;

import app.util.DataStore;

public interface AreaAnalyzer extends DataStore {}
