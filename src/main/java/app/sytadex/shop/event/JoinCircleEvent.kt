package app.sytadex.shop.event

/**
 * join is non-null, so one event type reports both true and false; circleId names the circle.
 */
class JoinCircleEvent(val join: Boolean, val circleId: Int)
