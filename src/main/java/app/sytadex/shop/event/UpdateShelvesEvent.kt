package app.sytadex.shop.event

//更新上架列表
class UpdateShelvesEvent
