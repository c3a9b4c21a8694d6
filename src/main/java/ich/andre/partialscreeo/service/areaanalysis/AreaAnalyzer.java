package ich.andre.partialscreeo.service.areaanalysis;

import core.app.shared.util.DataStore;

/**
 * Marker type for analyzers that can be stored through DataStore; it declares no methods of its
 * own.
 */
public interface AreaAnalyzer extends DataStore {}
