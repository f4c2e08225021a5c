package app.sytadex.shop.event

//我的帖子
class MyPublishPostEvent
