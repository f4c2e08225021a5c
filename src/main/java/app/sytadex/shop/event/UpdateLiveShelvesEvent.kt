package app.sytadex.shop.event

//更新直播间商品上架列表
class UpdateLiveShelvesEvent
