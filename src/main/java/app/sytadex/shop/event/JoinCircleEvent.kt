package app.sytadex.shop.event

/**
 * join is non-null, so one event type reports both true and false.
 */
class JoinCircleEvent(val join: Boolean)
