package app.sytadex.shop.bean

/**
 * 热点标签类
 */
class HotBean(val id: String, val keyword: String, val tag: String)
