package app.sytadex.shop.lvb.bean;

/**
 * An audience member entering or leaving a live room, as the room listener reports it. No caller
 * reads a field of it yet, so it declares none.
 */
public class AudienceInfo {
}
