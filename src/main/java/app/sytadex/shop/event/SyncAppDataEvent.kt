package app.sytadex.shop.event

//同步app相关数据如金币等
class SyncAppDataEvent
