package app.sytadex.shop.event

//更新消息数
class UpdateMessageEvent
