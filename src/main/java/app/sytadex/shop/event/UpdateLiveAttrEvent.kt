/*
 * Holds no data; only the class itself tells its meaning.
 */
package app.sytadex.shop.event

class UpdateLiveAttrEvent
//直播属性管理
