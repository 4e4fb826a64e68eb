package tracking

/** Shows the tracked analytics events on a debug screen; the analytics logger is handed one. */
class TrackingEventViewer
